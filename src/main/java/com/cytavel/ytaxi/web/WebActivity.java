/*
 * Hosts a WebFragment under the tag TAG_WEB_HTTP_FRAGMENT: it reuses one already in the fragment
 * manager or creates one from the intent extras, then passes back presses and ShareContract view
 * calls to it. The private forwarder that relays these calls is built in initViews, so before that
 * the activity's ShareContract methods do nothing. A new intent reloads the same fragment with its
 * extras instead of creating another one.
 */
package com.cytavel.ytaxi.web;

import com.cytavel.ytaxi.R;
import android.content.Intent;

import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.ytaxi.web.sharepresenter.ShareContract;

public class WebActivity extends BaseActivity implements ShareContract.ContentView {

    /**
     * Relays each ShareContract view call straight to the fragment it wraps.
     */
    private static class WebFragmentForwarder implements ShareContract.ContentView {
        private WebFragment fragment;

        public WebFragmentForwarder(WebFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void setMenuCallback(ShareContract.ShareMenuCallback callback) {
            fragment.setMenuCallback(callback);
        }

        @Override
        public void setTitleText(String s) {
            fragment.setTitleText(s);
        }

        @Override
        public void showMessage(String s) {
            fragment.showMessage(s);
        }

        @Override
        public void showError(String s) {
            fragment.showError(s);
        }

        @Override
        public void setPageTitle(String url) {
            fragment.setPageTitle(url);
        }
    }

    private WebFragment webFragment;
    private WebFragmentForwarder fragmentForwarder;

    @Override
    protected int getLayoutId() {
        return R.layout.bl_activity_webhttp;
    }

    @Override
    protected void initViews() {
        super.initViews();
        webFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag("TAG_WEB_HTTP_FRAGMENT");
        if (webFragment == null) {
            webFragment = WebFragment.newInstance(getIntent().getExtras());
        } else {
            // A fragment that already exists is reused; its current arguments are merged with the
            // new extras and the url from them is loaded.
            webFragment.reloadWithArguments(getIntent().getExtras());
        }
        // Committing now attaches the fragment before the forwarder is built; allowing state loss
        // lets the commit go through even after state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.http_root_view, webFragment, "TAG_WEB_HTTP_FRAGMENT").commitNowAllowingStateLoss();
        fragmentForwarder = new WebFragmentForwarder(webFragment);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs only when the fragment is missing or not added, or did
        // not move back in its page history.
        if (webFragment == null || !webFragment.isAdded() || !webFragment.handleBackPressed2()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (webFragment != null) {
            webFragment.reloadWithArguments(intent.getExtras());
        }
    }

    /**
     * Same numbers as the STYLE constants in WebFragment, which reads them from the style
     * argument.
     */
    public static int STYLE_NORMAL = 0;

    public static int STYLE_SHARE = 1;

    public static int STYLE_TITLE = 2;
    public static int STYLE_NO_TOPBAR = 3;

    @Override
    public void setMenuCallback(ShareContract.ShareMenuCallback callback) {
        if (fragmentForwarder != null)
            fragmentForwarder.setMenuCallback(callback);
    }

    @Override
    public void setTitleText(String title) {
        if (fragmentForwarder != null)
            fragmentForwarder.setTitleText(title);
    }

    @Override
    public void setPageTitle(String url) {
        if (fragmentForwarder != null)
            fragmentForwarder.setPageTitle(url);
    }
}
