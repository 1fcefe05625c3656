/*
 * Adds the outlined background drawable and main-colour text to HMUIButton; size, gravity and
 * single-line setup come from the parent constructor, which runs first.
 */
package com.cytavel.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.cytavel.ui.R;

/**
 * Button type 1: coloured text on an outlined background.
 */
public class HMUIStrokeButton extends HMUIButton {

    public HMUIStrokeButton(Context context) {
        super(context);
        setBackgroundResource(R.drawable.hmui_button_stroke_bg);
        setTextColor(ContextCompat.getColor(context, R.color.hmui_config_color_main));
    }
}
