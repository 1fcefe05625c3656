// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, not served). The client is the package com.sina.weibo: a request starts it for a result (request code
// 765, as the SDK does); its answer comes back as an intent with the extras _weibo_resp_errcode
// and _weibo_resp_errstr, which handleWeiboResponse hands to the response.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WeiboShareSDK {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";
    static final int REQUEST_CODE = 765;

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return isWeiboAppInstalled();
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                        .putExtra("_weibo_appKey", appKey)
                        .putExtra("_weibo_transaction", request.transaction);
                activity.startActivityForResult(intent, REQUEST_CODE);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra("_weibo_resp_errcode")) {
                    return false;
                }
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
                baseResponse.errMsg = intent.getStringExtra("_weibo_resp_errstr");
                response.onResponse(baseResponse);
                return true;
            }
        };
    }
}
