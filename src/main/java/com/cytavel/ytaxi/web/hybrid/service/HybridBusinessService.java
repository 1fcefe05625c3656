/*
 * Handles JS calls for business features: it returns a stored tab value, and it runs a
 * photo-capture round trip. hitchTakePhotos starts CaptureActivity and passes it the call's model
 * and callback id. When the result comes back with the matching request code, onActivityResult
 * reads the path, callbackId, width and height from the result intent. uploadImageToWeb then
 * decodes the file, Base64-encodes it and sends it to that callback id.
 * navigateToInviteContactsActivity opens a contacts-invite screen from a JSON object and shows a
 * toast when a required key is missing.
 */
package com.cytavel.ytaxi.web.hybrid.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.basebundle.prefs.PreferenceHelper;
import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.ytaxi.web.business.driverauth.CaptureActivity;
import com.cytavel.ytaxi.web.util.BitmapEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@HybridService(name = "Business")
public class HybridBusinessService extends BaseHybridService {
    private static final String TAG = "EasyBikeBusinessUtils";
    private String IS_FIRST_REQUIRE_LOAD_CONTACTS_PERMISSION = "is_first_load_contacts_permission";

    /**
     * Request code that onActivityResult matches to recognise the capture result.
     */
    public static final int CODE_REAQUEST_HITCH_PHOTOS = 0x7D1;
    public static final String PAGE_INVITE_FRIENDS_LIST = "friendListPage";

    @HybridMethod
    public void getCurCityBikeType(JsCallProto call) {
        // Reads "last_tab_items" from the "sp_last_tab" preferences; if nothing was ever stored,
        // the null default is what the callback receives.
        String lastTab = PreferenceHelper.getInstance(getActivity(), "sp_last_tab").getString("last_tab_items", null);
        getJsCallbackHandler().callbackOk(lastTab, call.getCallbackId());
    }

    public void getRideHistory(JsCallProto call) {
    }

    /**
     * U 拼车拍照认证
     */
    @HybridMethod
    public void hitchTakePhotos(JsCallProto call) {
        try {
            // The callback id rides along in the launch intent so it can be read back from the
            // result intent later; if launching throws, the exception is swallowed and no callback
            // is sent.
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("params", call.getModel());
            intent.putExtra("callbackId", call.getCallbackId());
            startActivityForResult(intent, CODE_REAQUEST_HITCH_PHOTOS);
        } catch (Exception e) {
            // ignore
        }
    }

    private void navigateToInviteContactsActivity(JSONObject object) {
        Activity act = getActivity();
        try {
            Intent intent = new Intent();
            intent.setClassName(act, "com.cytavel.userbundle.business.contact.InvitePhoneContactActivity");

            // getString throws JSONException when "source" or "shareConfig" is absent, which lands
            // in the toast branch; the two optInt values fall back to 40 and 3.
            intent.putExtra("source", object.getString("source"));
            intent.putExtra("sharePro", object.getString("shareConfig"));
            intent.putExtra("userInviteMaxQueryPhones",object.optInt("userInviteMaxQueryPhones",40));
            intent.putExtra("maxRepeatQueryNums",object.optInt("maxRepeatQueryNums",3));
            act.startActivity(intent);

        } catch (JSONException e) {
            Toast toast = MidToast.makeText(act, R.string.network_error, Toast.LENGTH_SHORT);
            // MidToast.makeText can yield null here, so the toast is shown only when one was
            // built.
            if (toast != null) {
                toast.show();
            }
        }
    }

    private void uploadImageToWeb(String photoPath, int width, int height, String callbackId) {
        try {
            getActivity();
            Bitmap decodeFile = BitmapFactory.decodeFile(photoPath);
            String strFromBitmap = BitmapEncoder.toBase64(decodeFile);
            // An empty encoding sends nothing back, and any exception during decoding or encoding
            // also ends without a callback.
            if (!TextUtils.isEmpty(strFromBitmap)) {

                JSONObject object = new JSONObject();
                object.put("photoStr", strFromBitmap);
                // Width and height pass through as the ints CaptureActivity returned.
                object.put("width", width);
                object.put("height", height);
                getJsCallbackHandler().callbackOk(object, callbackId);

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CODE_REAQUEST_HITCH_PHOTOS:
                // A cancelled capture or a result without data skips the upload entirely.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    String path = data.getStringExtra("path");
                    String callbackId = data.getStringExtra("callbackId");
                    // Width and height default to 0 when the capture result leaves them out.
                    int width = data.getIntExtra("width", 0);
                    int height = data.getIntExtra("height", 0);

                    // Both a path and a callback id are needed; without either, control falls
                    // through to break and the page gets no reply.
                    if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(callbackId)) {
                        uploadImageToWeb(path, width, height, callbackId);
                        return;
                    }
                }
                break;
            default:
        }
    }

}
