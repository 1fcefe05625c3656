/*
 * Connects TargetCenterView's annotated fields to views found by id under source. Taps on the
 * message and navigation texts are routed to onMessageClick and onTargetNaviClick through
 * ButterKnife's DebouncingOnClickListener, which drops rapid repeat clicks. unbind reverses all of
 * this and may run only once.
 */
package com.cytavel.bundlelibrary.business.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytavel.bundlelibrary.R;

public class TargetCenterView_ViewBinding implements Unbinder {
    private TargetCenterView target;

    private View msgClickView;
    private View naviClickView;

    @UiThread
    public TargetCenterView_ViewBinding(final TargetCenterView view) {
        this(view, view);
    }

    @UiThread
    public TargetCenterView_ViewBinding(final TargetCenterView target, View source) {
        this.target = target;

        // The description string names the field in the error ButterKnife raises when the id is
        // missing or the view has the wrong type.
        target.refreshImgView = Utils.findRequiredViewAsType(source, R.id.target_refresh_img, "field 'refreshImgView'", ImageView.class);
        target.lineImgView = Utils.findRequiredViewAsType(source, R.id.view_bottom_img, "field 'lineImgView'", ImageView.class);
        target.topLltView = Utils.findRequiredViewAsType(source, R.id.view_top_llt, "field 'topLltView'",
                LinearLayout.class);
        target.infoLltView = Utils.findRequiredViewAsType(source, R.id.target_top_info, "field 'infoLltView'",
                LinearLayout.class);
        // One lookup serves both the field and the click handler, so the description names both.
        View view = Utils.findRequiredView(source, R.id.target_top_msg, "field 'msgTxtView' and method 'onMessageClick'");
        target.msgTxtView = Utils.castView(view, R.id.target_top_msg, "field 'msgTxtView'", TextView.class);
        // Kept so that unbind can detach the click listener.
        msgClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMessageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.target_top_navi, "field 'naviTxtView' and method 'onTargetNaviClick'");
        target.naviTxtView = Utils.castView(view, R.id.target_top_navi, "field 'naviTxtView'", TextView.class);
        naviClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTargetNaviClick();
            }
        });
        target.splitView = Utils.findRequiredView(source, R.id.target_info_split, "field 'splitView'");
        target.flTopInfo = Utils.findRequiredViewAsType(source, R.id.fl_top_info, "field 'flTopInfo'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        TargetCenterView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.refreshImgView = null;
        target.lineImgView = null;
        target.topLltView = null;
        target.infoLltView = null;
        target.msgTxtView = null;
        target.naviTxtView = null;
        target.splitView = null;
        target.flTopInfo = null;

        // Removing the listeners stops later taps from reaching the handlers of the unbound view.
        msgClickView.setOnClickListener(null);
        msgClickView = null;
        naviClickView.setOnClickListener(null);
        naviClickView = null;
    }

}
