package com.talrelia.ckshare.view;

import android.view.View;

/**
 * A tap on a share icon, with its click code (see BaseView).
 */
public interface OnShareChangeListener {
    void onChange(View view, int position);
}
