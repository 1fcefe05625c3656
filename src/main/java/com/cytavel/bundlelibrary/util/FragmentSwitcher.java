/*
 * Shows one fragment in a container and hides the others there, reusing an attached fragment with
 * the same class and tag or else instantiating a new one. switchFragment scans the manager's
 * fragments, gives the chosen one to the callback, merges arguments and resumes its presenter if
 * it is already on screen. It then builds one transaction of hides plus an add, replace or show,
 * and commits it in the chosen mode. Commit failures are swallowed, and the fragment is returned
 * either way.
 */
package com.cytavel.bundlelibrary.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.cytavel.bundlelibrary.business.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentSwitcher {

    /**
     * Short form with no back stack and -1 for both animations, so none are set.
     */
    public static Fragment switchFragment(Context context, FragmentManager fragmentManager, int containerId, Class<? extends Fragment> fragmentClass, String fragmentTag, Bundle args, boolean isFocusCommit, boolean isUseAdd, FragmentCallback callback) {
        return switchFragment(context, fragmentManager, containerId, fragmentClass, fragmentTag, args, isFocusCommit, isUseAdd, false, -1, -1, callback);
    }

    public static Fragment switchFragment(Context context, FragmentManager fragmentManager, int containerId, Class<? extends Fragment> fragmentClass, String fragmentTag, Bundle args, boolean isFocusCommit, boolean isUseAdd, boolean isAddToBackStack, int inAnim, int outAnim, FragmentCallback callback) {
        Fragment installedFragment = null;
        List<Fragment> installedFragments = getFragments(fragmentManager);
        List<Fragment> needHideFragments = new ArrayList<>();
        // getFragments may return null when nothing is attached; an empty list keeps the loop
        // simple.
        if (installedFragments == null) {
            installedFragments = new ArrayList<>();
        }
        for (Fragment fragment : installedFragments) {
            if (fragment == null) continue;
            View view = fragment.getView();
            // Fragments without a view are skipped, so they are neither reused nor hidden.
            if (view == null) continue;
            ViewParent parent = view.getParent();
            // Container membership is read from the direct parent of the fragment's view.
            // fragmentTag must be non-null once any fragment sits in the container, since equals
            // is called on it.
            if (parent != null && ((ViewGroup) parent).getId() == containerId) {
                if (fragment.getClass() == fragmentClass && fragmentTag.equals(fragment.getTag())) {
                    installedFragment = fragment;
                } else {
                    needHideFragments.add(fragment);
                }
            }
        }
        boolean isNew;
        if (installedFragment == null) {
            // Created through the no-argument constructor from the binary class name.
            installedFragment = Fragment.instantiate(context, fragmentClass.getName());
            isNew = true;
        } else {
            isNew = false;
        }
        // Runs before arguments are merged and before the fragment is added or shown.
        if (callback != null) {
            callback.onFragment(installedFragment);
        }
        // A reused fragment keeps its existing arguments, and putAll merges args over them, so
        // matching keys are overwritten. A fragment without arguments takes args as is.
        if (installedFragment != null && args != null) {
            Bundle newArgs = installedFragment.getArguments();
            if (newArgs != null) {
                newArgs.putAll(args);
            }else{
                installedFragment.setArguments(args);
            }
        }
        // A new fragment is not yet added, so it fails this check; only a reused fragment already
        // on screen gets resumePresenter.
        if (isFragmentVisible(installedFragment) && installedFragment instanceof BaseFragment) {
            ((BaseFragment) installedFragment).resumePresenter();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Both ids are needed, and the same pair also serves pop enter and pop exit.
        if (inAnim != -1 && outAnim != -1) {
            fragmentTransaction.setCustomAnimations(inAnim, outAnim, inAnim, outAnim);
        }
        for (Fragment fragment : needHideFragments) {
            fragmentTransaction.hide(fragment);
        }
        // add keeps the hidden siblings in the container, while replace removes every fragment in
        // it before adding the new one.
        if (isNew) {
            if (isUseAdd) {
                fragmentTransaction.add(containerId, installedFragment, fragmentTag);
            } else {
                fragmentTransaction.replace(containerId, installedFragment, fragmentTag);
            }
        } else {
            fragmentTransaction.show(installedFragment);
        }
        try {
            // commitNow cannot be combined with a back stack entry. This path therefore commits
            // asynchronously and, when forced, runs pending transactions right away.
            if (isAddToBackStack) {
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                if (isFocusCommit)
                    fragmentManager.executePendingTransactions();
            } else {
                if (isFocusCommit)
                    fragmentTransaction.commitNowAllowingStateLoss();
                else
                    fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (Exception ignored) {

        }
        // Returned even when the commit threw, so the caller may get a fragment that is not
        // attached.
        return installedFragment;
    }

    /**
     * getFragments is marked as a restricted API in the support library, hence the lint
     * suppression.
     */
    @SuppressLint("RestrictedApi")
    protected static List<Fragment> getFragments(FragmentManager fragmentManager) {
        return fragmentManager.getFragments();
    }

    /**
     * True only for an attached, shown, resumed fragment whose view is shown in its hierarchy and
     * has some part not clipped on screen, as getGlobalVisibleRect reports.
     */
    public static boolean isFragmentVisible(Fragment fragment) {
        if (fragment == null) return false;
        if (fragment.isDetached() || fragment.isHidden() || !fragment.isVisible() || !fragment.isResumed())
            return false;
        if (fragment.getView() == null || !fragment.getView().isShown()) return false;
        final Rect currentViewBounds = new Rect();
        return fragment.getView().getGlobalVisibleRect(currentViewBounds);
    }

}
