/*
 * Keeps at most one LoadingDialog per instance. show creates and displays it, or only updates its
 * message if it is already showing; dismiss closes it and drops the reference.
 */
package com.cytavel.bundlelibrary.util;

import android.content.Context;

import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.view.LoadingDialog;

public class LoadingUtil {

    private Context context;
    private LoadingDialog loadingDialog;

    public LoadingUtil(Context context) {
        this.context = context;
    }

    public void show() {
        // Uses the loading_msg string resource as the default text.
        showWithMessage(context.getString(R.string.loading_msg));
    }

    public void showWithMessage(String message) {
        //防止弹出多个loading提示框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(message);
        } else {
            // A dialog closed elsewhere is no longer showing, so a new one replaces it.
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setMessage(message);
            loadingDialog.init();
            loadingDialog.show();
        }
    }

    public void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the reference makes the next show build a fresh dialog.
            loadingDialog = null;
        }
    }
}
