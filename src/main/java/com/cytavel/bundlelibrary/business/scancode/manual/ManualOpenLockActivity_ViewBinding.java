/*
 * Connects the activity's annotated view fields to views found by id under a given root view, and
 * clears those fields again on unbind.
 */
package com.cytavel.bundlelibrary.business.scancode.manual;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.scancode.view.SlideLockView;
import com.cytavel.bundlelibrary.business.view.InputGroup;

public class ManualOpenLockActivity_ViewBinding implements Unbinder {
  private ManualOpenLockActivity target;

  @UiThread
  public ManualOpenLockActivity_ViewBinding(ManualOpenLockActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the id is missing from the layout or the view has
    // another type, so a layout mismatch fails when the screen opens rather than later.
    target.msgErrorBikeNoTV = Utils.findRequiredViewAsType(source, R.id.msg_error_bike_no, "field 'msgErrorBikeNoTV'", TextView.class);
    target.inputGroup = Utils.findRequiredViewAsType(source, R.id.input_code_group, "field 'inputGroup'", InputGroup.class);
    target.openLockInfoTV = Utils.findRequiredViewAsType(source, R.id.info_open_lock, "field 'openLockInfoTV'", TextView.class);
    target.inputCodeInfoTV = Utils.findRequiredViewAsType(source, R.id.info_input_code, "field 'inputCodeInfoTV'", TextView.class);
    target.slideLockView = Utils.findRequiredViewAsType(source, R.id.slideLockView, "field 'slideLockView'", SlideLockView.class);
    target.missBikeErrorTipTv = Utils.findRequiredViewAsType(source, R.id.miss_bike_error_info_tv, "field 'missBikeErrorTipTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualOpenLockActivity target = this.target;
    // target is nulled before the fields, so a second unbind hits this check and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer holds views from the unbound layout.
    target.msgErrorBikeNoTV = null;
    target.inputGroup = null;
    target.openLockInfoTV = null;
    target.inputCodeInfoTV = null;
    target.slideLockView = null;
    target.missBikeErrorTipTv = null;
  }
}
