/*
 * Main screen after launch. onCreate saves the "loadHomeMsg" extra to preferences and creates
 * PortalPresenterImpl. It then opens the version update screen when the "versionCheck" JSON asks
 * for a reminder, follows any "schemePath" deep link and styles the status bar. Each lifecycle
 * callback forwards to the presenter behind a null check, and onDestroy also cancels NetClient
 * work for this activity and closes the Sobot chat. Pressing back twice within 3 seconds ends the
 * process.
 */
package com.cytavel.main.business.portal;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cytavel.basebundle.logger.Logger;
import com.cytavel.basebundle.prefs.PreferenceHelper;
import com.talrelia.cknetworking.utils.JsonUtils;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.ubt.AppStartPointEvent;
import com.cytavel.corebundle.utils.UbtTracker;
import com.cytavel.corebundle.net.NetClient;
import com.cytavel.main.business.portal.presenter.PortalPresenter;
import com.cytavel.main.business.portal.presenter.PortalPresenterImpl;
import com.cytavel.main.business.versionupdate.VersionUpdateActivity;
import com.cytavel.main.business.versionupdate.model.entity.VersionCheckResult;
import com.cytavel.taxi.driverapp.R;
import com.sobot.chat.SobotApi;

public class PortalActivity extends BaseActivity implements PortalPresenter.PortalView{
    private PortalPresenter presenter;
    private long lastBackPressTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean showDcUpdate = getIntent().getBooleanExtra("loadHomeMsg", false);
        // The flag is persisted as false when the extra is absent.
        PreferenceHelper.getInstance(this).putBoolean("loadHomeMsg", showDcUpdate);

        this.presenter = new PortalPresenterImpl(this, this);

        VersionCheckResult result = JsonUtils.fromJson(getIntent().getStringExtra("versionCheck"), VersionCheckResult.class);
        // Only a result with needRemind equal to 1 opens VersionUpdateActivity; any other value,
        // or a null parse result, skips it.
        if(result!=null && result.getNeedRemind()==1){
            VersionUpdateActivity.start(this, result, false, false);
        }

        // This runs only from onCreate, so a link arriving later through onNewIntent is stored but
        // not opened here.
        jumpToScheme();
        applyStatusBarStyle();

        if (presenter != null) {
            presenter.start();
        }

    }

    private void jumpToScheme() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String schemePath = bundle.getString("schemePath");
            if (!TextUtils.isEmpty(schemePath)) {
                try {
                    Uri uri = Uri.parse(schemePath);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.errorTagged("MainActivity", "goto scheme error!", e);
                }
            }
        }

    }

    private void applyStatusBarStyle() {
        try {
            // From API 23 the light status bar flag gives dark icons on white. API 21–22 cannot
            // request light icons, so they use color_B1 instead, and below 21 nothing changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(Color.WHITE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(getResources().getColor(R.color.color_B1));
            }
        } catch (Exception e) {
            // Styling errors are swallowed so that they cannot break onCreate.
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 3 秒内再次按返回键退出应用
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // lastBackPressTime starts at 0, so the first press always shows the toast. A second
            // press 2000 ms later exits, while one 4000 ms later shows the toast again and resets
            // the timer.
            if ((System.currentTimeMillis() - lastBackPressTime) > 3000) {
                Toast.makeText(this, R.string.msg_exit_app, Toast.LENGTH_SHORT).show();
                lastBackPressTime=System.currentTimeMillis();
            } else {
                finish();
                // After finishing, the whole process is terminated, not just this activity.
                System.exit(0);
            }
            // Every back key-down is consumed, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null){
            // A null intent leaves the current one in place.
            return;
        }
        // Later getIntent calls see the new extras.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (presenter != null) {
            presenter.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A start point event with code 2 is tracked on every resume, including the first one
        // after onCreate.
        UbtTracker.track(getBaseContext(), AppStartPointEvent.create(this, 2));
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.debug("PortalActivity: onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // The presenter is destroyed and then nulled, so any later lifecycle callback skips
            // it.
            presenter.destroy();
        }
        presenter = null;
        // NetClient work registered under this activity is cancelled.
        NetClient.cancel(this);
        // The Sobot channel is disconnected and the chat is exited using the application context.
        SobotApi.disSobotChannel(getApplicationContext());
        SobotApi.exitSobotChat(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void hideLoading() {

    }
}
