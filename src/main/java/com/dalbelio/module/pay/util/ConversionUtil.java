/*
 * Builds the JSON body for a pay request. getJsonParam merges the caller's param JSON with the
 * action chosen by payType, plus token and version. buildPayParam Base64-encodes that text,
 * RC4-encrypts it with the proData key through NewRC4Util and Base64-encodes the result again. It
 * then wraps the result with the plain token and a source string. Both methods return null on any
 * exception.
 */
package com.dalbelio.module.pay.util;

import android.util.Base64;

import com.dalbelio.module.pay.data.PayProData;

import org.json.JSONObject;

public class ConversionUtil {
	/**
	 * 
	* @Title: buildPayParam
	* @Description: 	根据传入的参数判断 支付宝还是微信 生成对应的参数值
	* @param proData
	* @param payType 1 微信 2 支付宝
	* @return String    返回类型
	  {"token":"<token>","source":"Android<channelId><version>","data":"<data>"}
	 */
	public static String  buildPayParam(PayProData proData,int payType){
		String  token  = proData.getToken();
		String  rcKey = proData.getKey();
		JSONObject  object=new JSONObject();
		try {
			object.put("token", token);
			// If getJsonParam returns null, the next line throws, so buildPayParam returns null as
			// well.
			String  dataStr=getJsonParam(proData,payType);
			String  encodeStr=Base64.encodeToString(dataStr.getBytes(), Base64.DEFAULT); //Base64编码
			String  rcStr= NewRC4Util.encrypt(rcKey,encodeStr); //rc4加密
			// Base64.DEFAULT wraps long output with line breaks, so both encodeStr and the final
			// data may contain newlines.
			String  dataEnstr=new String(Base64.encodeToString( rcStr.getBytes(), Base64.DEFAULT));
			object.put("data", dataEnstr);
			String  platFrom="Android"+proData.getChannelId()+proData.getVersion();
			object.put("source",platFrom);
			return  object.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 
	* @Title: getJsonParam
	* @param proData
	* @param payType
	* @return String    返回类型  
	* token：用户登录的token数据
	action：接口的动作
	version：接口的版本号
	 */
	public static String  getJsonParam(PayProData proData,int payType){
		try {
			JSONObject json = null;
			// A null or blank param starts from an empty object; any other param must be JSON
			// object text, or the method returns null.
			if (proData.getParam() != null && proData.getParam().trim().length() > 0) {
				json = new JSONObject(proData.getParam());
			} else {
				json = new JSONObject();
			}
			// A payType other than 1 or 2 adds no action key.
			if (payType==1) {
				String  action= proData.getWxAction();
				json.put("action", action);
			}else if (payType==2) {
				String  action=proData.getAliAction();
				json.put("action", action);
			}
			// put replaces any token or version already present in param.
			json.put("token", proData.getToken());
			json.put("version", proData.getVersion());
			return  json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
		
	}

}
