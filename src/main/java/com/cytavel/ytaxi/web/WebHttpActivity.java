/*
 * Hosts a plain BaseWebFragment under the tag TAG_WEB_HTTP_FRAGMENT, reusing one found in the
 * fragment manager and setting the intent extras as its arguments, and lets it handle back presses
 * first.
 */
package com.cytavel.ytaxi.web;

import com.cytavel.ytaxi.R;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;

public class WebHttpActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.bl_activity_webhttp;
    }

    private BaseWebFragment webFragment;

    @Override
    protected void initViews() {
        super.initViews();
        webFragment = (BaseWebFragment) getSupportFragmentManager().findFragmentByTag("TAG_WEB_HTTP_FRAGMENT");
        if (webFragment == null) {
            webFragment = new BaseWebFragment();
        }
        // The arguments are replaced with the extras, not merged, each time the views are built.
        webFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.http_root_view, webFragment, "TAG_WEB_HTTP_FRAGMENT").commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Falls back to the default back handling when the fragment is missing or did not use up
        // the press.
        if (webFragment == null || !webFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
