// Stand-in for the QQ open SDK (com.tencent.tauth, not served). A share starts the QQ client
// (package com.tencent.mobileqq) for a result, as the SDK does; the client's answer comes back
// through onActivityResultData: RESULT_CANCELED = cancel, an "errorCode" extra other than 0 =
// error, else complete.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String ACTION_SHARE = "com.tencent.mobileqq.action.SHARE";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        start(activity, params, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        start(activity, params, REQUEST_QZONE_SHARE);
    }

    private void start(Activity activity, Bundle params, int requestCode) {
        Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE).putExtras(params);
        intent.putExtra("appId", appId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE)) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data != null && data.getIntExtra("errorCode", 0) != 0) {
            listener.onError(new UiError(data.getIntExtra("errorCode", 0), data.getStringExtra("errorMessage"), null));
        } else {
            listener.onComplete(data == null ? null : data.getExtras());
        }
        return true;
    }

    /** The older entry point; the answer was already given by onActivityResultData. */
    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
