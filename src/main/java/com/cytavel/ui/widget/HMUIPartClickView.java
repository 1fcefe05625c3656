/*
 * A 14sp grey TextView whose two-argument setText makes one part of the text a ClickableSpan. The
 * LinkMovementMethod set in the constructor is what lets the span receive taps, and the
 * transparent highlight hides the press colour. The span reads lastTextOnClickListener only when
 * tapped, so the listener can be set before or after the text.
 */
package com.cytavel.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.cytavel.ui.R;

/**
 * A line of text whose last part (e.g. a protocol's name) is a link.
 */
public class HMUIPartClickView extends TextView {

    /**
     * Read at tap time, not when the span is created; while it is null, taps on the link do
     * nothing.
     */
    private View.OnClickListener lastTextOnClickListener;

    public HMUIPartClickView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.hmui_size_14sp));
        setTextColor(ContextCompat.getColor(context, R.color.hmui_config_color_666666));
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Shows allText with its last occurrence of clickText as the link; clickText is appended when
     * allText does not hold it.
     */
    public void setText(CharSequence allText, CharSequence clickText) {
        SpannableStringBuilder text = new SpannableStringBuilder(allText);
        // A null or empty clickText leaves the whole text plain, with no span.
        if (!TextUtils.isEmpty(clickText)) {
            // lastIndexOf picks the final match. Example: allText "a b a" with clickText "a" gives
            // start 4, so the span covers 4 to 5.
            int start = allText.toString().lastIndexOf(clickText.toString());
            if (start < 0) {
                // Starting at the old length makes the span cover exactly the appended text.
                start = text.length();
                text.append(clickText);
            }
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (lastTextOnClickListener != null) {
                        lastTextOnClickListener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Replaces the default link look with the main colour and no underline.
                    ds.setColor(ContextCompat.getColor(getContext(), R.color.hmui_config_color_main));
                    ds.setUnderlineText(false);
                }
            }, start, start + clickText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Calls TextView's single-argument setText with the built spannable, not this method
        // again.
        setText(text);
    }

    public void setLastTextOnClickListener(View.OnClickListener listener) {
        this.lastTextOnClickListener = listener;
    }
}
