package com.talrelia.ckshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.talrelia.ckshare.R;

/**
 * A dialog along the bottom of the screen, full width, for the share bar (or, with a theme,
 * anything else).
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        this(context, R.style.shareDialog);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
