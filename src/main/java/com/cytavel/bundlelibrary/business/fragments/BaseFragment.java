/*
 * Base fragment that wraps a subclass layout in a FrameLayout, binds its views with ButterKnife
 * and ties a LifecyclePresenter to the fragment lifecycle. onCreateView inflates and binds, calls
 * initView, then starts the presenter, so a subclass must supply it through setPresenter before or
 * inside initView for it to be started. Pause, resume and stop reach the presenter only while this
 * fragment and its BaseFragment ancestors are shown, and hide or show changes go to visible child
 * fragments before the presenter is stopped or resumed. Toast, error and loading callbacks are
 * served here too, each skipped when the host activity is missing or finishing.
 */
package com.cytavel.bundlelibrary.business.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.presenter.common.DialogCallbacks;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorView;
import com.cytavel.bundlelibrary.business.presenter.common.ToastView;
import com.cytavel.bundlelibrary.business.presenter.common.UpdateView;
import com.cytavel.bundlelibrary.business.presenter.common.VisibilityView;
import com.cytavel.bundlelibrary.business.presenter.lifecycle.LifecyclePresenter;
import com.cytavel.bundlelibrary.business.view.LoadingDialog;
import com.cytavel.bundlelibrary.business.view.MidToast;

import java.util.List;

public abstract class BaseFragment extends Fragment implements DialogCallbacks, ToastView, UpdateView, VisibilityView, ErrorView {

    /**
     * Set in onAttach and used as the host for toasts and the loading dialog; until then it is
     * null, which isActivityFinished treats as finished.
     */
    protected Activity activity;
    protected LifecyclePresenter presenter;
    protected FrameLayout contentLayout;
    private Unbinder unbinder;
    /**
     * At most one loading dialog is held; onUpdate and onDestroy dismiss it and clear the field.
     */
    private LoadingDialog loadingDialog;


    /**
     * Only children that are added and not already hidden get the new flag, so a child hidden on
     * its own keeps its state and is not resumed when this fragment is shown again.
     */
    private void dispatchHiddenChanged(boolean hidden) {
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment f : fragments) {
                if (f != null && f.isAdded() && !f.isHidden()) {
                    f.onHiddenChanged(hidden);
                }
            }
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView, @Nullable Bundle savedInstanceState);


    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    public void setPresenter(LifecyclePresenter presenter) {
        this.presenter = presenter;
    }

    public void showLoadingWithMessage(final String message) {
        if (isActivityFinished()) {
            return;
        }
        // A dialog already on screen only has its text changed, so repeated calls while one is
        // showing do not stack dialogs; otherwise a new one replaces the field.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(message);
        } else {
            loadingDialog = new LoadingDialog(getHostActivity());
            loadingDialog.setMessage(message);
            loadingDialog.init();
            loadingDialog.show();
        }
    }

    @Override
    public void showMessage(String msg) {
        makeToast(msg);
    }

    /**
     * True only when this fragment and every BaseFragment ancestor are added and not hidden. A
     * parent that is not a BaseFragment is not checked; only this fragment's own state counts.
     */
    public boolean isVisibleInHierarchy() {
        Fragment fragment = getParentFragment();
        if (fragment == null) {
            return isAdded() && !isHidden();
        }

        if (fragment instanceof BaseFragment) {
            return ((BaseFragment) fragment).isVisibleInHierarchy() &&
                    isAdded() && !isHidden();
        }
        return isAdded() && !isHidden();
    }

    public void resumePresenter() {
        if (presenter != null) {
            presenter.resume();
        }
    }

    /**
     * Null or empty messages and a missing or finishing host are ignored; any exception from
     * building or showing the toast is printed and swallowed.
     */
    protected void makeToast(String message) {
        if (isActivityFinished()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            return;
        }
        try {
            MidToast midToast = MidToast.makeText(getHostActivity(), message, Toast.LENGTH_SHORT);
            if (midToast != null) {
                midToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stopPresenter() {
        if (presenter != null) {
            presenter.stop();
        }
    }

    @Override
    public void showError(String error) {
        makeToast(error);
    }

    protected boolean isActivityFinished() {
        return getHostActivity() == null ? true : getHostActivity().isFinishing();
    }

    protected Activity getHostActivity() {
        return activity;
    }


    /**
     * Pairs with onUpdate: onShow opens the loading dialog with the standard loading text and
     * onUpdate closes it.
     */
    @Override
    public void onShow() {
        showLoadingWithMessage(getString(R.string.loading_msg));
    }

    @Override
    public void onUpdate() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The FrameLayout is returned in every case, even when getLayoutId is not positive or
        // inflation throws, so initView always gets a non-null root.
        contentLayout = new FrameLayout(getContext());
        int resId = getLayoutId();
        if (resId > 0) {
            View userView = null;
            try {
                userView = inflater.inflate(resId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userView != null) {
                contentLayout.addView(userView);
            }
            // Binding happens only when a layout id was given, and is done against the wrapper
            // even if inflation failed and it is empty.
            unbinder = ButterKnife.bind(this, contentLayout);
        }
        initView(contentLayout, savedInstanceState);

        // Started after initView so that a presenter supplied there through setPresenter is
        // started with the views already in place.
        if (presenter != null) {
            presenter.start();//开始
        }
        return contentLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed first so the dialog does not outlive its host, then the presenter is destroyed
        // and dropped, then the views are unbound.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    @Deprecated
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchHiddenChanged(hidden);
        // Hiding always stops the presenter; showing resumes it only when isVisible also holds,
        // which requires the view to be attached and visible.
        if (hidden) {
            stopPresenter();
        } else if (isVisible()) {
            resumePresenter();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (presenter != null) {
            presenter.lowMemory();
        }
    }

    @Override
    @Deprecated
    public void onPause() {
        super.onPause();
        // While this fragment or a BaseFragment parent is hidden, lifecycle calls skip the
        // presenter, so one already stopped by onHiddenChanged is not paused, resumed or stopped
        // again.
        if (isVisibleInHierarchy()) {
            if (presenter != null) {
                presenter.pause();
            }
        }
    }

    @Override
    @Deprecated
    public void onResume() {
        super.onResume();
        if (isVisibleInHierarchy()) {
            resumePresenter();
        }
    }

    @Override
    @Deprecated
    public void onStop() {
        super.onStop();
        if (isVisibleInHierarchy()) {
            stopPresenter();
        }
    }

}
