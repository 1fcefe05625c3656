/*
 * Sends an ApiRequest over HTTP or TCP through CKNetworking and turns the response data into the
 * caller's Data type. interceptResponse parses the data first and keeps it in cachedData, so
 * onInterruptResponse and the later handleResponse get the same object without a second parse.
 * Cancelling clears the callback, after which responses are ignored.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;
import android.text.TextUtils;

import com.talrelia.cknetworking.socketmanager.CKNetworking;
import com.talrelia.cknetworking.socketmanager.NetCallback;
import com.talrelia.cknetworking.utils.JsonUtils;
import com.cytavel.corebundle.net.command.callback.ApiCallback;
import com.cytavel.corebundle.net.model.api.ApiRequest;
import com.cytavel.corebundle.net.model.api.ApiResponse;
import com.cytavel.corebundle.utils.AppInfo;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ApiRequestCommand<Data> extends AbstractApiCommandImpl<ApiResponse> {

    private ApiRequest request;
    private String apiUrl;
    private ApiCallback<Data> callback;

    private Data cachedData;

    public ApiRequestCommand(Context context,
                             ApiRequest request,
                             String apiUrl,
                             boolean allowNullData,
                             ApiCallback<Data> callback) {
        super(context, allowNullData, callback);
        this.request = request;
        this.apiUrl = apiUrl;
        this.callback = callback;
    }

    /**
     * Maps and lists are serialized back to JSON and parsed into the request's data class; String,
     * Boolean, Integer and Double pass through unchanged. Any other type, or a parse exception,
     * gives null.
     */
    private Data parseData(Object data) {
        if (null == data) {
            return null;
        }

        Object dataObject = null;
        if (data instanceof Map) {
            Map<String, Object> dataMap = (Map<String, Object>) data;
            try {
                dataObject = JsonUtils.fromJson(JsonUtils.toJson(dataMap), request.getDataClazz());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (data instanceof String || data instanceof Boolean
                || data instanceof Integer || data instanceof Double) {
            dataObject = data;
        } else if (data instanceof List) {
            List dataList = (List) data;

            try {
                JSONArray jsonArray = new JSONArray(JsonUtils.toJson(dataList));
                dataObject = JsonUtils.fromJson(jsonArray.toString(), request.getDataClazz());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The cast is unchecked, so a pass-through value of the wrong type fails only where the
        // caller uses it as Data.
        return (Data) dataObject;
    }

    @Override
    protected void sendRequest(NetCallback netCallback) {
        // A command cancelled before it runs sends nothing, and no callback is called.
        if (cancelled) {
            return;
        }

        //在每次请求之前给请求设置版本号
        request.setVersion(AppInfo.getVersion(context));

        // HTTP is used when it is forced or when the request has no token; otherwise the request
        // goes over TCP. An empty apiUrl on the HTTP path throws, and run reports that as -999999.
        if (request.isForceHttp() ||
                TextUtils.isEmpty(request.getToken())) {
            if (TextUtils.isEmpty(apiUrl)) {
                throw new NullPointerException("this is api command impl apiUrl is null !");
            }
            CKNetworking.client().submitHttpRequest(apiUrl, request, netCallback);
        } else {
            CKNetworking.client().submitTcpRequest(request, netCallback);
        }
    }

    @Override
    protected boolean interceptResponse(ApiResponse response) {
        // Reset first, so data parsed for an earlier response is never handed out for this one.
        cachedData = null;

        //这个判断下我们需要看是否是在Callback已结束之后的,如果是结束我们就直接return false
        if (null == callback || callback.isDestroy() || response == null) {
            return false;
        }

        Object data = response.getData();
        cachedData = parseData(data);

        // If the callback returns true, onResponse stops here, and handleResponse and the success
        // or failure notices are skipped.
        return callback.onInterruptResponse(response.getCode(), response.getMsg(), cachedData) ||
                super.interceptResponse(response);
    }

    @Override
    protected void handleResponse(ApiResponse response) {
        if (null == callback || callback.isDestroy()) {
            return;
        }
        Object data = response.getData();
        // 空数据处理
        if (data == null) {
            if (!this.allowNullData) {
                callback.onApiSuccess(null);
            } else {
                callback.onFailed(-1, "");
            }
            return;
        }
        // Reuses the result from interceptResponse; the data is parsed again only if cachedData is
        // null.
        Data returnData = cachedData;
        if (returnData == null) {
            returnData = parseData(data);
        }
        if (returnData != null) {
            callback.onApiSuccess(returnData);
        } else {
            // Data that is present but cannot be converted is reported as -99.
            callback.onFailed(-99, "");
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // With the callback null, interceptResponse and handleResponse ignore any response that
        // still arrives.
        callback = null;
    }
}
