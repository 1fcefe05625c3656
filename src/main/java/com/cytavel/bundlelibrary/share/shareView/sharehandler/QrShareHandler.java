/*
 * Handles share type 6 by opening QrShareHelper's QR dialog with the stored content and background
 * URL, and turns the helper's save result into onShareResult(6, success) on the inherited
 * listener.
 */
package com.cytavel.bundlelibrary.share.shareView.sharehandler;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.share.helper.QrShareHelper;
import com.cytavel.bundlelibrary.share.shareView.BaseShareHandler;

public class QrShareHandler extends BaseShareHandler {

    private QrShareHelper qrShareHelper;

    private String content;
    private String bgUrl;

    /**
     * Leaves content null, so clicks show nothing until setContent supplies text.
     */
    public QrShareHandler(Context context) {
        this(context, null, null);
    }

    public QrShareHandler(Context context, String content, String bgUrl) {
        this.content = content;
        this.bgUrl = bgUrl;
        qrShareHelper = new QrShareHelper(context);
    }

    @Override
    public boolean handle(int shareType) {
        if (!supports(shareType)) {
            return false;
        }
        shareQrCode();
        // Returns false here too, so the result does not tell whether the dialog opened;
        // BaseShareView's click loop ignores it.
        return false;
    }

    @Override
    public boolean supports(int shareType) {
        return shareType == 6;
    }

    private void shareQrCode() {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Content and listener are passed to the helper on every click, so a setContent between
        // clicks applies to the next one.
        qrShareHelper.setContent(content, bgUrl);
        qrShareHelper.setResultListener(new QrShareHelper.QrShareCallback() {
            @Override
            public void onSaveSuccess() {
                if (resultListener != null) {
                    resultListener.onShareResult(6, true);
                }
            }

            @Override
            public void onSaveFail() {
                if (resultListener != null) {
                    resultListener.onShareResult(6, false);
                }
            }
        });
        qrShareHelper.show2();
    }

    public void release() {
    }

    public void setContent(String contentText, String bgUrl) {
        this.content = contentText;
        this.bgUrl = bgUrl;
    }
}
