// Written in the form Butter Knife 8.8.1 generates (its processor does not run in this build); drop it if butterknife-compiler is enabled.
package com.cytavel.main.business.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.cytavel.bundlelibrary.business.view.SwitchButton;
import com.cytavel.taxi.driverapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds three views of SettingActivity's layout into its fields, and sets them back to null in
 * unbind; the one-argument constructor needs the activity's layout to be set already.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches from the window's decor view, so the ids are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'appVersion'", TextView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", TextView.class);
    target.voiceNoticeSwitch = Utils.findRequiredViewAsType(source, R.id.voice_notice_switch, "field 'voiceNoticeSwitch'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appVersion = null;
    target.logout = null;
    target.voiceNoticeSwitch = null;
  }
}
