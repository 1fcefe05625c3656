/*
 * Base screen: onCreate sets the content view, runs initViews, optionally lightens the status bar
 * and starts the presenter, and later lifecycle callbacks are forwarded to that presenter. It also
 * implements the presenter view interfaces with shared UI helpers: toasts, EasyBikeDialog prompts,
 * a counted loading dialog, and permission requests routed to one callback. onDestroy marks the
 * screen destroyed and releases the loading dialog, the presenter and the view binding.
 */
package com.cytavel.bundlelibrary.business.activity;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.Unbinder;

import com.cytavel.basebundle.utils.AppUtils2;
import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.presenter.base.BasePresenter;
import com.cytavel.bundlelibrary.business.presenter.common.DialogCallbacks;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.presenter.common.PresenterView;
import com.cytavel.bundlelibrary.business.presenter.common.ToastView;
import com.cytavel.bundlelibrary.business.presenter.common.UpdateView;
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView;
import com.cytavel.bundlelibrary.business.view.LoadingDialog;
import com.cytavel.bundlelibrary.business.view.MidToast;

import java.util.ArrayList;

public abstract class BaseActivity extends AbstractFragmentActivity implements PresenterView,
        DialogCallbacks, ToastView, UpdateView, VisibilityView, ErrorView {

    /**
     * onCreate uses this layout only when it is above zero and getCustomContentView returns null.
     */
    protected abstract int getLayoutId();

    private Unbinder unbinder;


    /**
     * Holds only the latest type 1 dialog, so a new type 1 request can be dropped while that
     * dialog is showing.
     */
    private EasyBikeDialog dialog;


    /**
     * Set in onDestroy. From then on, showLoading still builds a dialog but does not show it.
     */
    private boolean destroyed;
    private LoadingDialog loadingDialog;

    /**
     * onCreate calls this twice, once to test for null and once to set the view, so an override
     * should return the same view each time.
     */
    protected ViewGroup getCustomContentView() {
        return null;
    }

    protected void initViews() {
    }

    protected boolean isStatusBarTinted() {
        return false;
    }

    protected boolean shouldSetStatusBar() {
        return true;
    }

    public boolean shouldOverridePendingTransition() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();

        // The fade is applied right after super.finish, as overridePendingTransition requires.
        // Subclasses return false to keep the default transition.
        if (shouldOverridePendingTransition()) {
            this.overridePendingTransition(R.anim.bl_alpha_in, R.anim.bl_alpha_out);
        }
    }

    public void showDialog(int type, CharSequence title, CharSequence msg, String strOk, String strCancel, final DismissCallback dismiss, final CancelCallback cancel) {
        if (isFinishing()) {
            return;
        }
        // Same as the full overload, with no confirm callback.
        showDialog(type, title, msg, strOk, strCancel, dismiss, cancel, null);
    }

    /**
     * A button is added only when its label is non-empty; dismiss runs on the positive button and
     * cancel on the negative one. confirm is set as the dismiss listener, so it runs whenever the
     * dialog closes, including on a touch outside it.
     */
    public void showDialog(int type, CharSequence title, CharSequence msg, String strOk, String strCancel, final DismissCallback dismiss, final CancelCallback cancel, final ConfirmCallback confirm) {
        if (isFinishing()) {
            return;
        }
        EasyBikeDialog.Builder builder = new EasyBikeDialog.Builder(this);
        builder.setTitle(title);
        builder.setCanceledOnTouchOutside(true);
        if (!TextUtils.isEmpty(msg)) {
            builder.setMessage(msg);
        }
        if (!TextUtils.isEmpty(strOk)) {
            builder.setPositiveButton(strOk, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dismiss != null) {
                        dismiss.onDismiss();
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(strCancel)) {
            builder.setNegativeButton(strCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancel != null) {
                        cancel.onCancel();
                    }
                }
            });
        }
        // Type 1 is deduplicated: while the tracked type 1 dialog is showing, a new request
        // returns without showing anything or registering its callbacks.
        if(type == 1){
            if(dialog!=null && dialog.isShowing()){
                return;
            }
            dialog = builder.create();
            if(confirm!=null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        confirm.onConfirm();
                    }
                });
            }
            dialog.show();
        }else{
            // Any other type builds an untracked dialog, so several can stack on screen.
            EasyBikeDialog dialog = builder.create();
            if(confirm!=null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        confirm.onConfirm();
                    }
                });
            }
            dialog.show();
        }


    }

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Must be set before onCreate runs for start to be called. Resume, pause, stop, lowMemory and
     * destroy are forwarded only while it is non-null.
     */
    private BasePresenter presenter;

    /**
     * Type 1 dialog with an empty title, one positive button and no button callbacks; confirm runs
     * when the dialog is dismissed.
     */
    public void showDialog(CharSequence msg, String ok, ConfirmCallback confirm) {
        showDialog(1, "", msg, ok, null, null, null, confirm);
    }

    /**
     * Nothing is shown while the activity is finishing or for a null or empty message. Errors from
     * the toast are printed, not thrown.
     */
    protected void showToast(String msg) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            MidToast toast = MidToast.makeText(this, msg, Toast.LENGTH_SHORT);
            if (toast != null) {
                toast.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showLoading(String msg) {
        showLoading(msg, true);
    }

    public void showLoading(String msg, boolean loadingBack) {
        if (isFinishing()) {
            return;
        }
        // A dialog that is already showing only gets its message replaced, so loadingBack takes
        // effect only when a new dialog is built.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.setMessage(msg);
        } else {
            this.loadingDialog = new LoadingDialog(this);
            this.loadingDialog.setMessage(msg);
            this.loadingDialog.init();
            // loadingBack controls both cancelling with the back key and cancelling on an outside
            // touch.
            this.loadingDialog.setIsCancelable(loadingBack);
            this.loadingDialog.setIsCanceledOnTouchOutside(loadingBack);
            if (destroyed) {
                return;
            }
            this.loadingDialog.show();
        }
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A custom view takes precedence over getLayoutId. With neither, no content view is set
        // before initViews runs.
        if (this.getCustomContentView() != null) {
            this.setContentView(this.getCustomContentView());
        } else if (this.getLayoutId() > 0) {
            this.setContentView(this.getLayoutId());
        }
        this.initViews();

        if (this.isStatusBarTinted()) {
            this.applyLightStatusBar();
        }
        // Started last, once the views exist.
        if (this.presenter != null) {
            this.presenter.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (this.presenter != null) {
            this.presenter.destroy();
            this.presenter = null;
        }

        // Releases the view binding handed over through setUnbinder.
        if (this.unbinder != null) {
            this.unbinder.unbind();
            this.unbinder = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (this.presenter != null) {
            this.presenter.lowMemory();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.presenter != null) {
            this.presenter.pause();
        }
    }

    public interface PermissionCallback{
        void requestCallback(boolean grantSuccess, ArrayList<String> grantList, ArrayList<String> denyList);
    }
    private PermissionCallback permissionCallback;
    private static final int REQUEST_CODE_PERMISSION = 888;

    /**
     * Only one callback is kept: a second request made before the first result arrives replaces
     * it, and the first callback is never called. The result arrives after this method returns, so
     * setting the field after the request is still in time.
     */
    protected void requestPermissions(String[] permissions, PermissionCallback permissionCallback){
        ActivityCompat.requestPermissions(BaseActivity.this, permissions, REQUEST_CODE_PERMISSION);
        this.permissionCallback = permissionCallback;

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with other request codes are only passed to super.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            ArrayList<String> grantedList = new ArrayList<>();
            ArrayList<String> deniedList = new ArrayList<>();
            boolean pass = true;
            // Each permission goes to the granted or denied list by its result, and pass turns
            // false on any denial. Example: CAMERA granted and LOCATION denied gives pass false,
            // granted [CAMERA], denied [LOCATION]. An empty result array leaves pass true with
            // both lists empty.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permissions[i]);
                    pass = false;
                } else {
                    grantedList.add(permissions[i]);
                }
            }
            if (permissionCallback!=null) {
                permissionCallback.requestCallback(pass, grantedList, deniedList);
            }
        }
    }

    // 浅色状态栏：深色图标，状态栏背景为 color_W
    private void applyLightStatusBar() {
        try {
            // Dark status bar icons need API 23, so older versions keep the default bar.
            // setSystemUiVisibility replaces the whole flag set with the light status bar flag
            // alone.
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                View decorView;
                decorView = getWindow().getDecorView();
                int flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(flag);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_W));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void checkBackgroundOnStop() {
        if(AppUtils2.isAppInBackground(this)
                && shouldSetStatusBar()) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        checkBackgroundOnResume();
        if (this.presenter != null) {
            this.presenter.resume();
        }
    }

    private void checkBackgroundOnResume(){
        AppUtils2.isAppInBackground(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any showing loading dialog before the presenter is stopped.
        onUpdate();
        checkBackgroundOnStop();
        if (this.presenter != null) {
            this.presenter.stop();
        }
    }

    /**
     * Each call raises the count and shows the loading dialog, or refreshes its message if one is
     * already showing.
     */
    public void beginLoading() {
        ++this.loadingCount;
        this.onShow();
    }

    public void endLoading() {
        // Extra calls at zero are ignored, so the count cannot go negative.
        if (this.loadingCount == 0) {
            return;
        }

        --this.loadingCount;
        // Example: two beginLoading calls followed by one endLoading leave the count at 1 and the
        // dialog up; the second endLoading brings it to 0 and dismisses the dialog.
        if (this.loadingCount <= 0) {
            this.loadingCount = 0;
            this.onUpdate();
        }

    }

    @Override
    public void onShow() {
        // Uses the default loading text and a cancelable dialog.
        showLoading(getString(R.string.loading_msg));
    }

    @Override
    public void onUpdate() {
        // The reference is dropped, so the next showLoading builds a fresh dialog.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }


    @Override
    public void showMessage(String message) {
        // Messages and errors both go through showToast, so they share its finishing and empty
        // checks.
        showToast(message);
    }

    @Override
    public void showError(String errorMessage) {
        showToast(errorMessage);
    }

    private int loadingCount = 0;
}
