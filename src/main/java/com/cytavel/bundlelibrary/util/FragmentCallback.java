/*
 * Callback through which FragmentSwitcher hands over the chosen fragment before its arguments are
 * merged and the transaction is committed.
 */
package com.cytavel.bundlelibrary.util;

import android.support.v4.app.Fragment;

public interface FragmentCallback {
    void onFragment(Fragment fragment);
}
