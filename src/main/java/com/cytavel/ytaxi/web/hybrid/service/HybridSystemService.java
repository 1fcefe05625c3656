/*
 * Offers general device utilities to web pages. It dials the number in "tel", finishes the hosting
 * activity, and saves a Base64 image as a JPEG under DCIM/Camera. It also returns an id that is
 * generated once and kept in preferences, jumps to the main screen, and opens one of two
 * certification screens chosen by a page key. Failures are mostly logged with the TAG; only
 * savePicture and getSSID report failure to the JS callback.
 */
package com.cytavel.ytaxi.web.hybrid.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.basebundle.logger.Logger;
import com.cytavel.basebundle.prefs.PreferenceHelper;
import com.cytavel.basebundle.utils.AppUtils2;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.ytaxi.business.main.activity.MainActivity;
import com.cytavel.ytaxi.web.util.BitmapEncoder;
import com.res.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONObject;

@HybridService(name = "SystemUtil")
public class HybridSystemService extends BaseHybridService {

    private static final String TAG = "HybridSystemService";

    @HybridMethod
    public void call(JsCallProto call) {
        try {
            JSONObject object = new JSONObject(call.getModel());
            // A missing "tel" key throws JSONException, which is logged, and the page gets no
            // callback.
            String cordinate = object.getString("tel");
            AppUtils2.callPhone(getActivity(), cordinate);
        } catch (Exception e) {
            Logger.errorTagged(TAG, "h5 call phone error", e);
        }
    }

    @HybridMethod
    public void closeWebView() {
        try {
            // The activity is finished only when one is attached.
            if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
            // 捕获异常，不进行其他操作
        }
    }


    @HybridMethod
    public void savePicture(JsCallProto call) {
        FileOutputStream fos = null;
        try {
            JSONObject obj = new JSONObject(call.getModel());
            String base64Data = obj.getString("base64Data");
            Bitmap bitmap = BitmapEncoder.fromBase64(base64Data);
            if (bitmap != null) {
                // mkdir creates only the Camera folder itself; if it can't be made, opening the
                // stream throws and the catch reports failure.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
                if (!file.exists()) {
                    file.mkdir();
                }
                // The file is named by the current time in milliseconds plus ".jpg".
                String fileName = System.currentTimeMillis() + ".jpg";
                File picFile = new File(file, fileName);
                fos = new FileOutputStream(picFile);
                // Quality 100 is the highest JPEG setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();

                Activity activity = getActivity();
                // The scan broadcast asks the media scanner to index the new file so it appears in
                // galleries.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(picFile)));
                // Success is shown only as a toast, so the JS callback is invoked only when saving
                // fails.
                MidToast.makeText(activity, activity.getResources().getString(R.string.bl_string_save_success), Toast
                        .LENGTH_SHORT).show();
            } else {
                getJsCallbackHandler().callbackFail(call.getCallbackId());
            }
        } catch (Exception e) {
            // Report the failure to the JS side and log it.
            getJsCallbackHandler().callbackFail(call.getCallbackId());
            Logger.errorTagged(TAG, "h5 savePicture error", e);
        } finally {
            // The stream is closed whether or not writing succeeded, and errors from close are
            // ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    //捕获异常，不进行其他操作
                }
            }
        }
    }

    @HybridMethod
    public void getSSID(JsCallProto call) {
        try {
            JSONObject result = new JSONObject();
            Activity activity = getActivity();
            // The id is made once and stored under "sp_app_ssid", so later calls return the same
            // value; a UUID's 36 characters minus its 4 dashes leave 32 hex characters.
            String ssid = PreferenceHelper.getInstance(activity).getString("sp_app_ssid");
            if (TextUtils.isEmpty(ssid)) {
                ssid = UUID.randomUUID().toString().replace("-", "");
                PreferenceHelper.getInstance(activity).putString2("sp_app_ssid", ssid);
            }
            result.put("ssid", ssid);
            getJsCallbackHandler().callbackOk(result, call.getCallbackId());
        } catch (Exception e) {
            getJsCallbackHandler().callbackFail(call.getCallbackId());
            Logger.errorTagged(TAG, "h5 getSSID error", e);
        }
    }

    @HybridMethod
    public void jumpToHome() {
        // Needs no model; it just starts MainActivity through its companion.
        MainActivity.Companion.start(getActivity());
    }

    @HybridMethod
    public void goToAppPage(JsCallProto call) {
        try {
            JSONObject data = new JSONObject(call.getModel());
            String page = data.getString("page");
            // getString makes both "page" and "query" required, and a missing one is logged by the
            // outer catch.
            String query = data.getString("query");
            String className = "";
            // Only "authPage" and "authProgress" map to a class; any other page, or an empty
            // query, leaves className or query empty and nothing is opened.
            if ("authPage".equals(page)) {
                className = "com.cytavel.ytaxi.business.certification.activity.CertificationActivity";
            } else if ("authProgress".equals(page)) {
                className = "com.cytavel.ytaxi.business.certification.activity.CertificationResultActivity";
            }
            if (!TextUtils.isEmpty(query) && !TextUtils.isEmpty(className)) {
                // A launch failure is caught here and printed, so it never reaches the outer
                // logger.
                try {
                    Intent intent = new Intent();
                    intent.putExtra("query", query);
                    intent.setClassName(getActivity(), className);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Logger.errorTagged(TAG, "h5 openPage error", e);
        }
    }
}
