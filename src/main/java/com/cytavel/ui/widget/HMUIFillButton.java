/*
 * Adds the filled background drawable and white text to HMUIButton; size, gravity and single-line
 * setup come from the parent constructor, which runs first.
 */
package com.cytavel.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.cytavel.ui.R;

/**
 * Button type 0: white text on a filled background.
 */
public class HMUIFillButton extends HMUIButton {

    public HMUIFillButton(Context context) {
        super(context);
        setBackgroundResource(R.drawable.hmui_button_fill_bg);
        setTextColor(ContextCompat.getColor(context, R.color.hmui_config_color_white));
    }
}
