/*
 * Shows a pushed message as a full-width banner pinned to the top of the screen. start launches it
 * with the text in the "title" extra. initViews binds the views, sizes the window and starts the
 * PushLayout countdown, and the layout's onFinish callback closes the activity. Because of
 * SINGLE_TOP, a further push while the banner is on top is delivered to onNewIntent on the same
 * instance instead of opening a second banner.
 */
package com.cytavel.main.business.apppush;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.main.business.apppush.view.PushLayout;
import com.cytavel.taxi.driverapp.R;
import com.raizlabs.android.dbflow.annotation.NotNull;

/**
 * Description: push弹框Activity
 */

public class AppPushActivity extends BaseActivity implements PushLayout.OnPushFinishListener {

    public static void start(Context context, @NotNull String title){
        Intent intent = new Intent(context, AppPushActivity.class);
        // NEW_TASK lets a non-Activity context, such as a broadcast receiver's, start this screen
        // without the framework throwing. SINGLE_TOP routes repeat pushes to onNewIntent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @BindView(R.id.app_push_llt) PushLayout pushLltView;
    @BindView(R.id.app_push_title) TextView titleTxtView;

    private void onPermissionGranted() {
        Window window = getWindow();
        //去掉Activity上面的状态栏
        window.getDecorView().setPadding(0, 0, 0, 0);
        //宽度全屏
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Together with WRAP_CONTENT height, this keeps the window only as tall as its layout and
        // attached to the top edge.
        window.setGravity(Gravity.TOP);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_push;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Views must be bound before the title or countdown is touched below; the unbinder is
        // handed to the base class.
        setUnbinder(ButterKnife.bind(this));
        onPermissionGranted();
        String title = getIntent().getStringExtra("title");
        titleTxtView.setText(title);
        pushLltView.setOnPushFinishListener(this);
        pushLltView.startCountDown();
    }

    /**
     * A push that arrives while the banner is on top shows its title and starts the countdown again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        titleTxtView.setText(intent.getStringExtra("title"));
        // Passing false resets the count and drops the scheduler without closing the banner;
        // startCountDown then builds a fresh scheduler, since stopping nulled it.
        pushLltView.stopCountDown(false);
        pushLltView.startCountDown();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish so the banner leaves with the push-out animation instead of the
        // default one.
        overridePendingTransition(0, R.anim.shell_push_out);
    }

    @Override
    protected void onDestroy() {
        // Ends the scheduler thread; false keeps the listener from calling finish again while the
        // activity is being destroyed.
        pushLltView.stopCountDown(false);
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        finish();
    }
}
