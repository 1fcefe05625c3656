/*
 * Hosts a WebView inside a fragment: it builds the view in code, wires the page, progress and
 * download clients, applies settings and a user agent suffix, and routes back presses through the
 * page history. Load errors reported by WebPageClient swap the page for an error view that reloads
 * on touch, and a finished load shows the WebView again. Uploads requested by the page go through
 * ProgressWebChromeClient to a system image chooser, and onActivityResult hands the result to
 * whichever of the two upload callbacks is pending. Subclasses hook in through shouldOverrideUrl,
 * onPageLoadRequested and updateTitle.
 */
package com.cytavel.ytaxi.web;

import com.cytavel.ytaxi.R;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytavel.basebundle.utils.DimenUtils;
import com.cytavel.bundlelibrary.business.fragments.BaseFragment;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.ytaxi.web.client.ProgressWebChromeClient;
import com.cytavel.ytaxi.web.client.WebPageClient;
import com.cytavel.ytaxi.web.util.UserAgentUtils;

import java.io.File;

public class BaseWebFragment extends BaseFragment {

    RelativeLayout webContainer;

    /**
     * Built in code by initView and added to webContainer rather than found by id; onDestroyView
     * sets it to null, which is why the listeners check it first.
     */
    WebView webView;

    View progressView;


    LinearLayout errorView;

    TopBar topBar;

    FrameLayout topBarLayout;

    protected ProgressWebChromeClient webChromeClient;

    /**
     * Pending upload callbacks from the chrome client: the first takes one Uri, the second an
     * array. Each is set to null after its result is delivered, so a callback is answered once.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbacks;

    /**
     * True when the arguments carry no title or an empty one, which lets page titles from the web
     * content fill the top bar.
     */
    private boolean titleMissing;
    /**
     * Starts true and stays true when the argument is absent; dispatchHiddenChanged keeps it in
     * step with the top bar's visibility.
     */
    private boolean showTopBar = true;
    private final WebPageClient.PageLoadListener pageListener = new WebPageClient.PageLoadListener() {
        @Override
        public void onLoadError() {
            // The WebView may already be torn down when a late page callback arrives.
            if (webView == null) return;
            webView.stopLoading();
            // Stepping back leaves the failed page, so the touch-to-retry reload targets the
            // previous page when there is one.
            if (webView.canGoBack()) {
                webView.goBack();
            }
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            // Any touch on the error view hides it, reapplies the settings and reloads; returning
            // false leaves the event to other handlers.
            errorView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    errorView.setVisibility(View.GONE);
                    applyWebSettings();
                    webView.reload();
                    return false;
                }
            });
        }

        @Override
        public boolean shouldOverrideUrl(String url) {
            return BaseWebFragment.this.shouldOverrideUrl(url);
        }

        @Override
        public void onUrlChanged() {
            onPageLoadRequested();
        }

        @Override
        public void onPageLoaded() {
            if (webView == null) return;
            webView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Downloads are not handled in the WebView: the URL goes out as a view intent to another app,
     * and a failed launch, such as one with no matching app, is only printed.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url,
                                    String userAgent,
                                    String contentDisposition,
                                    String mimetype,
                                    long contentLength) {
            try {
                Uri Url = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Url);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Answers only the array callback, and only for request code 10000, the code
        // openFileChooser uses. A cancelled result or one without data delivers null.
        if (requestCode == 10000 && uploadCallbacks != null) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Multiple picks arrive as ClipData, and each item becomes one entry; for example,
                // three selected images give a three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent also carries a data string, that single URI replaces the clip
                // list.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
            // Clearing after delivery keeps onActivityResult from answering the same callback a
            // second time.
            uploadCallbacks.onReceiveValue(results);
            uploadCallbacks = null;
        }
    }

    private void initViews(View view) {
        webContainer = (RelativeLayout) view.findViewById(R.id.web_layout);
        progressView = view.findViewById(R.id.progress_View);
        errorView = (LinearLayout) view.findViewById(R.id.web_load_error);
        topBar = (TopBar) view.findViewById(R.id.top_bar);
        topBarLayout = (FrameLayout) view.findViewById(R.id.rl_bar);
    }

    /**
     * Limited to openable images; request code 10000 is the value that onActivityResult and
     * handleFileChooserResult check for.
     */
    private void openFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000);
    }

    /**
     * Returns true when it used up the back action, either by moving back in the page history or
     * by finishing a WebHttpActivity host; any other host gets false so it can handle back itself.
     */
    private boolean navigateBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (getActivity() instanceof WebHttpActivity) {
            getActivity().finish();
            return true;
        }
        return false;
    }

    // ================ lifecycle =================================
    @Override
    protected int getLayoutId() {
        return R.layout.bl_activity_webview;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The unbinder is handed to the base fragment; initViews then finds the views by id.
        Unbinder binder = ButterKnife.bind(view);
        setUnbinder(binder);
        initViews(view);

        //取出参数
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            titleMissing = TextUtils.isEmpty(bundle.getString("title"));
            showTopBar = bundle.getBoolean("showTopbar", true);
        }

        // Applies the top bar flag at once, so the arguments decide its visibility before any page
        // loads.
        dispatchHiddenChanged(showTopBar);

        topBar.setOnLeftClickListener(new TopBar.OnLeftActionClickListener() {
            @Override
            public void onAction() {
                navigateBack();
            }
        });

        // The progress view gets the x value of the activity's screen size.
        webChromeClient = new ProgressWebChromeClient(progressView, DimenUtils.getScreenSize(getActivity()).x);
        webView = new WebView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webContainer.addView(webView);

        webView.setDownloadListener(downloadListener);
        webView.setWebChromeClient(webChromeClient);
        WebPageClient pageClient = new WebPageClient();
        pageClient.setListener(pageListener);
        webView.setWebViewClient(pageClient);
        webChromeClient.setTitleListener(new ProgressWebChromeClient.TitleListener() {
            @Override
            public void onTitleChanged(String title) {
                // A page title replaces the bar title only when the bar is shown, no title was
                // passed in, and the page title is non-empty and differs, ignoring case, from the
                // bl_old_h5_title_main string.
                if (showTopBar && titleMissing
                        && !TextUtils.isEmpty(title)
                        && !getString(R.string.bl_old_h5_title_main).equalsIgnoreCase(title)) {
                    updateTitle(title);
                }
            }
        });
        webChromeClient.setFileChooserCallback(new ProgressWebChromeClient.FileChooserCallback() {
            @Override
            public void openChooser(ValueCallback<Uri> callback, ValueCallback<Uri[]> callbacks) {
                // Both callbacks are stored because either may be the one in use; onActivityResult
                // picks whichever is not null.
                uploadCallback = callback;
                uploadCallbacks = callbacks;
                openFileChooser();
            }
        });
        initWebSettings();
    }

    /**
     * Sets both the flag read by the title listener and the top bar's visibility; GONE also
     * removes the bar from the layout.
     */
    public void dispatchHiddenChanged(boolean visible) {
        boolean show = visible;
        if (show) {
            showTopBar = true;
            topBar.setVisibility(View.VISIBLE);
        } else {
            showTopBar = false;
            topBar.setVisibility(View.GONE);
        }
    }

    protected void updateTitle(String title) {
        topBar.setTitle(title);
    }

    /**
     * The base answer keeps every URL inside the WebView; subclasses return true to take a URL
     * over.
     */
    protected boolean shouldOverrideUrl(String url) {
        return false;
    }

    /**
     * setWebContentsDebuggingEnabled is static, so with WebConfig.debugEnabled set it affects
     * every WebView in the process, on API 19 and up.
     */
    protected void initWebSettings() {
        if (WebConfig.debugEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        applyWebSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources instead of
            // blocking all of them.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 开启Dom Storage缓存
        webView.getSettings().setDomStorageEnabled(true);
        // The application cache settings (setAppCacheMaxSize/Path/Enabled) are gone from the
        // platform since API 33; the web view ignored them from API 30 on.
        webView.getSettings().setAllowFileAccess(true);
        //允许location
        webView.getSettings().setGeolocationEnabled(true);
    }

    /**
     * Runs again before the reloads after an error or a login, so each step here has to give the
     * same result when repeated.
     */
    protected void applyWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        //设置是否显示缩放按钮
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSavePassword(false);
        //设置user agent
        String ua = webSettings.getUserAgentString();
        String uaSuffix = String.valueOf(UserAgentUtils.getUserAgent(getContext()));
        // The suffix is added only when the string does not already end with it, so repeated calls
        // don't stack it; for example, agent "A" with suffix "S" becomes "AS" once and then stays
        // "AS".
        if (ua == null || !ua.endsWith(uaSuffix)) {
            webSettings.setUserAgentString(ua + uaSuffix);
        }
    }

    /**
     * Hook run when the page client reports a URL change; it does nothing here.
     */
    protected void onPageLoadRequested() {

    }

    /**
     * Called from the host activity's back handling; true means the fragment used up the back
     * press.
     */
    public boolean handleBackPressed() {
        return navigateBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's request code is handled here; other codes, and results that arrive
        // with no upload pending, return early.
        if (requestCode != 10000) {
            return;
        }
        if (uploadCallback == null && uploadCallbacks == null) {
            return;
        }

        // The single-Uri callback gets the intent data, or null when the result was cancelled or
        // has no data.
        Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
        // When both callbacks are set, the array callback takes precedence.
        if (uploadCallbacks != null) {
            handleFileChooserResult(requestCode, resultCode, data);
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (webView != null) {
                // The WebView is taken out of its container first, then stopped, JavaScript is
                // switched off and the history cleared before destroy.
                webContainer.removeAllViews();
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);

                webView.clearHistory();
                webView.destroy();
                webView.removeAllViews();
                // Setting the field to null marks the view as gone for the listeners and lifecycle
                // methods that check it.
                webView = null;
            }
        } catch (Exception e) {
            Log.e("BaseWebFragment", "web activity destory error!", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Pause and resume are passed on so the WebView follows the fragment's lifecycle.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

}
