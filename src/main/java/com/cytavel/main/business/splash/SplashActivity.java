/*
 * Splash screen that opens the TCP connection and creates its presenter in initViews. It then
 * requests location, phone and storage permissions on every onStart. When they are granted, the
 * presenter's startSplash calls back onPermissionGranted, which routes to home or login by cached
 * token, replays any deep link from the launch extras and finishes. When they are denied, a
 * non-cancelable dialog offers the app's settings page or quitting. Each resume records an
 * app-start tracking event.
 */
package com.cytavel.main.business.splash;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cytavel.basebundle.logger.Logger;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.ubt.AppStartPointEvent;
import com.cytavel.corebundle.cache.UserDataCache;
import com.cytavel.corebundle.utils.UbtTracker;
import com.cytavel.main.business.splash.presenter.SplashContract;
import com.cytavel.main.business.splash.presenter.SplashPresenter;
import com.cytavel.taxi.driverapp.R;
import com.cytavel.ytaxi.business.login.activity.LoginCheckActivity;
import com.cytavel.ytaxi.business.main.activity.MainActivity;
import com.cytavel.ytaxi.network.TcpConnector;

import java.util.ArrayList;

/**
 * description: (闪屏页代码)
 */
public class SplashActivity extends BaseActivity implements SplashContract.SplashView {

    /**
     * Created in initViews and nulled in onDestroy; onPermissionResult dereferences it, so results
     * must arrive while the activity is alive.
     */
    private SplashContract presenter2;

    /**
     * Built once, on the first denial, and reused on later denials.
     */
    private EasyBikeDialog locationDialog;
    /**
     * May be null when the launching intent had no extras; showTipMode checks for this.
     */
    private Bundle extras;
    /**
     * Delays the dialog show; onDestroy drops all of its pending callbacks.
     */
    private final Handler dialogHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return -1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        TcpConnector.INSTANCE.connect(this);

        presenter2 = new SplashPresenter(this, this);
        setPresenter(presenter2);

        extras = getIntent().getExtras();
    }

    /**
     * Both permission lists are ignored; only the overall granted flag decides between the dialog
     * and starting the splash flow.
     */
    private void onPermissionResult(boolean granted, ArrayList grantedPermissions, ArrayList deniedPermissions) {
        if (!granted) {
            showLocationDialog(this);
            return;
        }
        presenter2.startSplash();
    }

    private void showLocationDialog(Context c) {
        // Skips building or showing a dialog for an activity that is already going away.
        if (isFinishing()) {
            return;
        }
        if (locationDialog == null) {
            EasyBikeDialog.Builder builder = new EasyBikeDialog.Builder(c);
            builder.setMessage(getString(R.string.msg_opne_location_permission));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    try {
                        // Opens this app's settings page; a failure to start it is logged instead
                        // of crashing.
                        onPermissionDenied();
                    } catch (Exception e) {
                        Logger.errorTagged("SplashActivity", "open location setting error!", e);
                    }
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Declining ends the splash without the permissions.
                    finish();
                }
            });
            // Back and outside taps cannot dismiss it, so the user must pick one of the two
            // buttons.
            builder.setCancelable(false);
            locationDialog = builder.create();
        }
        // Avoids posting a second show while the dialog is already up.
        if (locationDialog.isShowing()) {
            return;
        }
        // The show is posted 100 ms later. It is skipped if the activity is finishing by then, and
        // cancelled in onDestroy.
        dialogHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    locationDialog.show();
                }
            }
        }, 100L);
    }

    private void onPermissionDenied() {
        Intent localIntent = new Intent();
        // The settings screen is started in a task of its own.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A "package:" URI carrying this app's package name selects this app's details page.
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    @Override
    public void onPermissionGranted() {
        showTipMode();
        // Finishing removes the splash from the back stack once the next screen is started.
        finish();
    }

    private void showTipMode() {
        String token = UserDataCache.getUserData().token;
        if (TextUtils.isEmpty(token)) {
            LoginCheckActivity.Companion.start(this);
        } else {
            MainActivity.Companion.start(this);
        }
        // A deep link that relaunched the app (SchemeActivity's "schemePath") is opened again now
        // that the app is in front.
        String schemePath = extras == null ? null : extras.getString("schemePath");
        if (!TextUtils.isEmpty(schemePath)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schemePath)));
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a show posted within the last 100 ms could run after destroy.
        dialogHandler.removeCallbacksAndMessages(null);
        presenter2 = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed when leaving, for example for settings; on return, onStart asks again and the
        // dialog is re-posted if the permissions are still denied.
        if (locationDialog != null && !isFinishing()) {
            locationDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UbtTracker.track(getBaseContext(), AppStartPointEvent.create(this, 1));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asked on every start, so a grant made in settings is picked up when the user comes back.
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestPermissions(permissions, this::onPermissionResult);
    }
}
