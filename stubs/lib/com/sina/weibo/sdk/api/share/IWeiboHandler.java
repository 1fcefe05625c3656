// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, not served): receives the client's answer.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
