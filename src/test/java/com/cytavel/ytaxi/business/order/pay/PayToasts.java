/*
 * Reads Robolectric's record of the latest toast and takes the text from its custom title view, so
 * payment tests can assert on the message shown.
 */
package com.cytavel.ytaxi.business.order.pay;

import android.widget.TextView;
import android.widget.Toast;

import com.cytavel.ytaxi.R;

import org.robolectric.shadows.ShadowToast;

/** The text of the last MidToast shown, or null. */
final class PayToasts {
    private PayToasts() {
    }

    static String last() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_title_tv)).getText().toString();
    }
}
