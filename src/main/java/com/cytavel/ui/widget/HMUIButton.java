package com.cytavel.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.cytavel.ui.R;

/**
 * A dialog button: one line of centred 16sp text. HMUIFillButton and HMUIStrokeButton give it its
 * look.
 */
public class HMUIButton extends TextView {

    public HMUIButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.hmui_size_16sp));
    }
}
