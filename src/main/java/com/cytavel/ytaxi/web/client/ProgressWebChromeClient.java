/*
 * Extends the WebView chrome client to drive a page-load progress bar, answer geolocation requests
 * with a confirmation dialog, pass page titles to a listener and hand file-chooser requests to a
 * callback. The progress bar view also supplies the Context for the dialog, so without it location
 * requests are refused. The title listener and the file chooser callback are set after
 * construction, and the file chooser paths assume the callback has been set.
 */
package com.cytavel.ytaxi.web.client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.res.R;

public class ProgressWebChromeClient extends WebChromeClient {
    private int progressWidth;
    private View progressBar;
    private TitleListener titleListener;
    private FileChooserCallback fileChooserCallback;
    /**
     * Holds the most recent location prompt so that onGeolocationPermissionsHidePrompt can dismiss
     * it.
     */
    private AlertDialog locationDialog;

    public ProgressWebChromeClient(View progressBar, int progressWidth) {
        this.progressBar = progressBar;
        this.progressWidth = progressWidth;
    }

    public void setFileChooserCallback(FileChooserCallback fileChooserCallback) {
        this.fileChooserCallback = fileChooserCallback;
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // With no view there is no Context for a dialog, so the request is denied at once.
        if (progressBar == null) {
            callback.invoke(origin, false, false);
            return;
        }
        locationDialog = new AlertDialog.Builder(progressBar.getContext())
                .setMessage(progressBar.getContext().getString(R.string.bl_web_location_prompt, origin))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The last argument false means the grant is not retained, so later
                        // requests from the origin ask again.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setCancelable(false)
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            FrameLayout.LayoutParams params = null;
            if (progressBar.getLayoutParams() == null) {
                // The first call creates the params, and the width scales with progress. For
                // example, a progressWidth of 1080 at 45 percent gives 1080*45/100 = 486 px;
                // multiplying before dividing keeps integer precision. The gravity pins the bar to
                // the bottom of its parent.
                params = new FrameLayout.LayoutParams(progressWidth * newProgress / 100, view.getContext().getResources().getDimensionPixelSize(R.dimen.bl_web_progress_height));
                params.gravity = Gravity.BOTTOM;
            } else {
                // Existing params are cast to FrameLayout.LayoutParams, so the bar is expected to
                // sit in a FrameLayout.
                params = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
                params.width = progressWidth * newProgress / 100;
            }
            progressBar.setLayoutParams(params);
            // The bar is shown on every update and hidden once loading reaches 100.
            progressBar.setVisibility(View.VISIBLE);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title parameter only decides whether the listener is called; the listener receives
        // the WebView's current title.
        String currTitle = view.getTitle();
        if (!TextUtils.isEmpty(title)) {
            if (titleListener != null) {
                titleListener.onTitleChanged(currTitle);
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells WebView that the app owns filePathCallback and will complete it.
        // The array callback goes in the second slot, and the single-Uri slot is null.
        fileChooserCallback.openChooser(null, filePathCallback);
        return true;
    }

    /**
     * These are not annotated overrides. Both single-Uri variants pass uploadMsg with a null array
     * callback and ignore acceptType and capture.
     */
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        fileChooserCallback.openChooser(uploadMsg, null);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        fileChooserCallback.openChooser(uploadMsg, null);
    }

    public interface TitleListener {
        void onTitleChanged(String title);
    }

    public interface FileChooserCallback {
        void openChooser(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback);
    }
}
