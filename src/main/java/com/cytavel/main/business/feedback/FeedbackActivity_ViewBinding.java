// Written in the form Butter Knife 8.8.1 generates (its processor does not run in this build); drop it if butterknife-compiler is enabled.
package com.cytavel.main.business.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.cytavel.taxi.driverapp.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds FeedbackActivity's contact and content input fields, and releases them in unbind.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the activity's decor view as the root for both lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Fails at bind time, with the field named in the error, if R.id.contact_input is absent or is
    // not an EditText.
    target.contactInputET = Utils.findRequiredViewAsType(source, R.id.contact_input, "field 'contactInputET'", EditText.class);
    target.contentInputET = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'contentInputET'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected once the screen is gone.
    target.contactInputET = null;
    target.contentInputET = null;
  }
}
