// Written in the form Butter Knife 8.8.1 generates (its processor does not run in this build); drop it if butterknife-compiler is enabled.
package com.cytavel.main.business.apppush;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.cytavel.main.business.apppush.view.PushLayout;
import com.cytavel.taxi.driverapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the push screen's container and title views into AppPushActivity's fields, and unbind sets
 * them back to null.
 */
public class AppPushActivity_ViewBinding implements Unbinder {
  private AppPushActivity target;

  @UiThread
  public AppPushActivity_ViewBinding(AppPushActivity target) {
    // Looks the views up in the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppPushActivity_ViewBinding(AppPushActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws when the id is missing or the view has another
    // type, and the quoted field description appears in that error.
    target.pushLltView = Utils.findRequiredViewAsType(source, R.id.app_push_llt, "field 'pushLltView'", PushLayout.class);
    target.titleTxtView = Utils.findRequiredViewAsType(source, R.id.app_push_title, "field 'titleTxtView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppPushActivity target = this.target;
    // A second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first, so this binding no longer holds the activity.
    this.target = null;

    target.pushLltView = null;
    target.titleTxtView = null;
  }
}
