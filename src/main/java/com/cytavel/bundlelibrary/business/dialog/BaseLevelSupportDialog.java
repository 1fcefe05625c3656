/*
 * Dialog that holds a level and a tag. When a tagged dialog is dismissed, DialogQueue is asked to
 * show the next waiting dialog for that tag.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

public class BaseLevelSupportDialog extends Dialog {

    private int level;//弹窗等级
    private String tag;

    public BaseLevelSupportDialog(@NonNull Context context) {
        super(context);
    }

    public BaseLevelSupportDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public int getLevel() {
        return level;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Untagged dialogs simply close without asking the queue for the next one.
        if (tag != null) {
            // This runs after super.dismiss, so the next dialog is requested only once this one
            // has been dismissed.
            DialogQueue.getInstance().showNextWaiting(tag, this);
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void show() {
        super.show();
    }
}
