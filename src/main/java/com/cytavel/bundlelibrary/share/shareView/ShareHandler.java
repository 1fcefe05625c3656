/*
 * Share handlers claim type ids through supports, act in handle, report through
 * ShareResultListener.
 */
package com.cytavel.bundlelibrary.share.shareView;

public interface ShareHandler {

    boolean handle(int shareType);

    boolean supports(int shareType);

    interface ShareResultListener {

        void onShareResult(int shareType, boolean success);
    }
}
