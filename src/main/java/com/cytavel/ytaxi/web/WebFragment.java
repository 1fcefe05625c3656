/*
 * Extends the base web fragment with app scheme handling, a hybrid JavaScript bridge, sharing
 * through WebSharePresenter, and reloads on login or logout. Setup runs in initView after the base
 * has built the WebView: the arguments choose the title and top bar style, the bridge is attached,
 * the url argument is loaded, the presenter is created and a local login receiver is registered. A
 * start URL that is handled outside the WebView finishes the host instead of loading. Each URL
 * change clears the share menu and repeats any share given in the arguments, and onDestroy
 * unregisters the receiver and tears down the bridge and the WebView.
 */
package com.cytavel.ytaxi.web;

import com.cytavel.ytaxi.R;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.dalbelio.hybrid.HybridManager;
import com.cytavel.basebundle.utils.JsonUtils2;
import com.cytavel.bundlelibrary.business.receiver.LoginOrOutReceiver;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.bundlelibrary.share.base.model.entity.DirectSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.RideSharePro;
import com.cytavel.ytaxi.web.share.ShareListener;
import com.cytavel.ytaxi.web.sharepresenter.ShareContract;
import com.cytavel.ytaxi.web.sharepresenter.WebSharePresenter;

public class WebFragment extends BaseWebFragment implements LoginOrOutReceiver.LoginStateListener, ShareListener, ShareContract.ContentView {

    /**
     * Bridge bound to the WebView under the name AppFunctions; it also receives activity results
     * and is cleared in onDestroy.
     */
    private HybridManager hybridManager;

    private LoginOrOutReceiver loginReceiver;

    /**
     * Set when the start or reloaded URL is handled outside the WebView and the host is finished.
     */
    private boolean finishRequested;

    /**
     * The bundle becomes the fragment's arguments, which reloadWithArguments later merges new
     * extras into.
     */
    public static WebFragment newInstance(Bundle bundle) {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Null when the fragment has no arguments or the key is absent.
     */
    private String getArgumentString(String key) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }
        return bundle.getString(key);
    }

    /**
     * Reuses any existing receiver and listens, with this fragment as listener, for the local
     * broadcast action com.cytavel.login.action.
     */
    private void registerLoginReceiver() {
        if (loginReceiver == null) {
            loginReceiver = new LoginOrOutReceiver();
        }
        loginReceiver.setListener(this);
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(loginReceiver, new IntentFilter("com.cytavel.login.action"));
    }

    private void unregisterLoginReceiver() {
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
            // Dropping the receiver means a later registration creates a new one.
            loginReceiver = null;
        }
    }

    private void initHybridManager() {
        hybridManager = new HybridManager();
        FragmentActivity activity = getActivity();
        // Needs the webView built by the base initView, so it has to run after super.initView.
        hybridManager.init(activity, this, webView, "AppFunctions");
    }

    /**
     * A JSON eventSharePro argument is parsed and shared again each time this runs, which includes
     * every URL change through resetShareMenu.
     */
    private void shareFromArguments() {
        String json = getArgumentString("eventSharePro");
        if (!TextUtils.isEmpty(json)) {
            EventSharePro sharePro = JsonUtils2.fromJson(json, EventSharePro.class);
            shareEvent2(sharePro);
        }
    }

    private void shareEvent2(EventSharePro sharePro) {
        String channel = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            channel = arguments.getString("channel");
        }

        // A non-empty channel argument overrides the channel in the share data; presenter3 must
        // already exist, as it is created in initViews.
        if (!TextUtils.isEmpty(channel) && sharePro != null) {
            sharePro.setChannel(channel);
        }
        presenter3.shareEventWithChannel(sharePro, false);
    }

    /**
     * Returns true only when it moved back in history. Finishing a WebActivity host still returns
     * false, so that host's onBackPressed also runs its default back handling.
     */
    private boolean goBackOrFinish() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        if (getActivity() instanceof WebActivity) {
            getActivity().finish();
        }
        return false;
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


    // ================ inner life cycle =================================
    @Override
    protected int getLayoutId() {
        return R.layout.bl_activity_webview;
    }

    /**
     * Runs after the base setup in initView; its left top bar action replaces the one set by the
     * base with goBackOrFinish.
     */
    protected void initViews(View view) {
        setUnbinder(ButterKnife.bind(view));
        topBar.setOnLeftClickListener(new TopBar.OnLeftActionClickListener() {
            @Override
            public void onAction() {
                goBackOrFinish();
            }
        });


        String url = null;
        String title = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            // The style falls back to STYLE_DEFAULT (0) when the argument is absent.
            currentStyle = arguments.getInt("style", STYLE_DEFAULT);
            title = arguments.getString("title");
        }

        // A start URL handled outside the WebView, for example a tel: link that opens the dialer,
        // finishes the host and skips the rest of the setup.
        if (shouldOverrideUrl(url)) {
            finishRequested = true;
            finishActivity();
            return;
        }

        // The default and title styles show a passed title, STYLE_NO_TOPBAR hides the bar, and
        // STYLE_SHARE changes nothing here.
        if (currentStyle == STYLE_DEFAULT || currentStyle == STYLE_TITLE) {
            if (!TextUtils.isEmpty(title)) {
                updateTitle(title);
            }
        } else if (currentStyle == STYLE_NO_TOPBAR) {
            dispatchHiddenChanged(false);
        }

        initHybridManager();
        // Merging the arguments into themselves leaves them unchanged, but this call checks the
        // url argument and loads it.
        reloadWithArguments(getArguments());
        presenter3 = new WebSharePresenter(getContext(), this);
        setPresenter(presenter3);
        presenter3.onTitleChanged(url);
        registerLoginReceiver();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        initViews(view);
    }

    public static int STYLE_DEFAULT = 0;

    public static int STYLE_SHARE = 1;
    public static int STYLE_TITLE = 2;
    public static int STYLE_NO_TOPBAR = 3;

    private ShareContract presenter3;

    private int currentStyle = STYLE_DEFAULT;

    // ================ outer life cycle =================================

    @Override
    public void shareDirect(DirectSharePro directSharePro) {
        presenter3.shareDirect(directSharePro);
    }

    @Override
    public void shareEvent(EventSharePro eventSharePro) {
        presenter3.shareEvent(eventSharePro);
    }

    @Override
    public void shareRide(RideSharePro rideSharePro) {
        presenter3.shareRide(rideSharePro);
    }

    /**
     * The right top bar action calls the menu callback; with a null callback the action does
     * nothing.
     */
    @Override
    public void setMenuCallback(final ShareContract.ShareMenuCallback callback) {
        topBar.setOnRightActionClickListener(new TopBar.OnRightActionClickListener() {
            @Override
            public void onAction() {
                if (callback != null) {
                    callback.onMenuClick();
                }
            }
        });
    }

    @Override
    public void setTitleText(String s) {
        if (topBar != null) {
            topBar.setRightAction(s);
        }
    }

    /**
     * New extras are merged over the current arguments, replacing keys they share; the merged url
     * is then checked and loaded. Nothing happens when either bundle is null.
     */
    public void reloadWithArguments(Bundle arguments) {
        if (arguments != null && getArguments() != null) {
            getArguments().putAll(arguments);
            String url = getArgumentString("url");
            if (shouldOverrideUrl(url)) {
                finishRequested = true;
                finishActivity();
                return;
            }
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onDirectTap(DirectSharePro sharePro) {
        presenter3.onDirectTap(sharePro);
    }

    @Override
    public void setPageTitle(String url) {
        // Loads the given value as a URL in the WebView.
        webView.loadUrl(url);
    }


    // ================ business callbacks   =================================
    @Override
    protected boolean shouldOverrideUrl(String url) {
        // A null or empty URL stays in the WebView. True means the URL was handled elsewhere: the
        // app's own scheme, the dialer, the two third-party app schemes, or any other non-http(s)
        // scheme.
        if (TextUtils.isEmpty(url)) return false;

        if (url.startsWith("cytavel://")) {
            //解析页面跳转scheme
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
                // After the app page opens, the WebView steps back one page when it can.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
            } catch (Exception e) {
                Log.e("WebFragment", "open scheme error!", e);
                // A failed launch of an app scheme returns false, leaving the URL to the caller's
                // normal handling.
                return false;
            }
            return true;
        } else if (url.startsWith("tel:")) {
            try {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
            } catch (Exception e) {
                Log.e("WebFragment", "open scheme error!", e);
            }
            return true;
        } else if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
            try {
                //交给第三方应用处理的scheme
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivity(intent);
            } catch (Exception e) {
                Log.e("WebFragment", "open scheme error!", e);
                // Unlike the app's own scheme, a failed launch here still counts as handled.
                return true;
            }
            return true;
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onLogin() {
        // The settings, including the user agent suffix, are applied again before the reload.
        applyWebSettings();
        webView.reload();
    }

    @Override
    public void onLogout() {
        webView.reload();
    }

    @Override
    protected void onPageLoadRequested() {
        super.onPageLoadRequested();
        resetShareMenu();
    }

    public void resetShareMenu() {
        // Does nothing when isActivityFinished reports true.
        if (isActivityFinished())
            return;


        // Clears the right image, text and click listener, so each new page starts without a share
        // menu until one is set again.
        topBar.setRightImage(-1);
        topBar.setRightAction(null);
        topBar.setOnRightImgActionClickListener(null);


        shareFromArguments();

        presenter3.stopScreenshotObserver();

    }

    @Override
    public void openCustomerService() {
        presenter3.openCustomerService();
    }

    public boolean handleBackPressed2() {
        return goBackOrFinish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (hybridManager != null) {
            hybridManager.onActivityResult(requestCode, resultCode, data);
        }

        // Results go to the bridge first; a RESULT_OK with request code 1841 also reloads the
        // page.
        if (requestCode == 1841 && resultCode == Activity.RESULT_OK) {
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        // The base onDestroyView may already have destroyed the WebView and set it to null, in
        // which case the WebView block below is skipped.
        unregisterLoginReceiver();

        if (hybridManager != null) {
            hybridManager.clear();
        }

        try {
            if (webView != null) {
                webView.removeAllViews();
                webContainer.removeView(webView);
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);

                webView.setTag(null);
                webView.clearHistory();

                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            Log.e("WebFragment", "web activity destory error!", e);
        }

        // super runs last, so the fields are still set while the cleanup above runs.
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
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
