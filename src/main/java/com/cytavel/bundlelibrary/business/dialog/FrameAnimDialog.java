/*
 * A Dialog that uses the loadingdialog style unless another theme is passed, and keeps an
 * ImageView for a frame animation. dismiss() passes that view to ViewBackgrounds.clearBackground
 * before the normal dismissal runs.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.util.ViewBackgrounds;

/**
 * 帧动画，不用GIF
 */

public class FrameAnimDialog extends Dialog {

    private Context context;
    private ImageView animView;

    private FrameAnimDialog self = this;

    public FrameAnimDialog(@NonNull Context context) {
        this(context, R.style.loadingdialog);
    }

    public FrameAnimDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void dismiss() {
        ViewBackgrounds.clearBackground(animView);
        super.dismiss();
    }

}
