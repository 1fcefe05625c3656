/*
 * Centred dialog whose width is a fraction of the screen. The Builder measures the screen and
 * multiplies its width by widthRatio (0.85). It then creates the dialog with the advert style,
 * sets the content view and applies the cancel flags. show() applies that width, removes the decor
 * padding and centres the window before displaying.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cytavel.basebundle.utils.DimenUtils;
import com.cytavel.bundlelibrary.R;

public class AdvertDialog extends BaseLevelSupportDialog {
    /**
     * Holds the window width in pixels and stays 0 unless setWidth is called.
     */
    private int width;

    public AdvertDialog(Context context) {
        super(context);
    }

    public AdvertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void show() {
        // Showing a dialog for an Activity that is finishing would fail, so the dialog is silently
        // skipped.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        // If adjusting the window throws, for example from a null window, the error is only
        // printed and the dialog is still shown.
        try {
            Window wm = getWindow();
            if (wm.getDecorView() != null) {
                wm.getDecorView().setPadding(0, 0, 0, 0);
            }
            // The height wraps the content, and only the width comes from the builder's
            // calculation.
            wm.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            wm.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.show();
    }

    public static class Builder {
        private Context context;
        private float widthRatio = 0.85f;//屏幕宽度的倍数
        private AdvertDialog dialog;
        private View contentView;
        private boolean cancelable = true;//点击返回键是否可以取消 true是  false否
        private boolean canceledOnTouchOutside = true;//点击dialog外部是否可以取消 true是 false否

        public Builder(Context context) {
            this.context = context;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }


        public AdvertDialog build() {
            dialog = new AdvertDialog(context, R.style.advertdialog);
            int screenWidth = DimenUtils.getScreenSize(context).x;
            // Example: with a screen width of 1080 px, the width is (int)(1080 * 0.85) = 918.
            dialog.setWidth((int) (screenWidth * widthRatio));
            dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
}
