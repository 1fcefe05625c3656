// Stand-in for com.bigkoo.pickerview (Android-PickerView), not served: called members only.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Hands a picker's custom layout, once inflated, to the caller to bind its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
