/*
 * A dialog that loops a frame animation with an optional message. The cancel setters and
 * setMessage store values and return the dialog for chaining. init inflates the layout, applies
 * the stored cancel flags and creates the animator and views. show starts the animation, so init
 * must run before show, and dismiss stops it.
 */
package com.cytavel.bundlelibrary.business.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavel.basebundle.utils.DimenUtils;
import com.cytavel.bundlelibrary.R;

public class LoadingDialog extends Dialog {

    private ImageView loadingImgView;
    private MyAnimationDrawable myAnimationDrawable;
    private boolean isCancelable = true;
    private boolean isCanceledOnTouchOutside;
    private String message;
    private TextView msgTxtView;

    public LoadingDialog(Context context) {
        super(context, R.style.loadingdialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void startLoading() {
        // The Runnable passed last calls startLoading again, so each time MyAnimationDrawable
        // invokes it the animation from anim_loading starts over on the same ImageView.
        myAnimationDrawable.animateRawManuallyFromXML(R.drawable.anim_loading,
                loadingImgView,
                null,
                new Runnable() {
                    @Override
                    public void run() {
                        startLoading();
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // myAnimationDrawable is null until init runs, hence the check.
        if (myAnimationDrawable != null) {
            myAnimationDrawable.stop();
        }
    }

    public LoadingDialog init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.view_loading_dialog, null);
        // The minimum width is the screen width minus 120 px.
        rootView.setMinimumWidth(DimenUtils.getScreenSize(getContext()).x - 120);
        addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        myAnimationDrawable = new MyAnimationDrawable();
        loadingImgView = rootView.findViewById(R.id.loading_img);
        msgTxtView = rootView.findViewById(R.id.loading_msg_tv);
        if (!TextUtils.isEmpty(message)) {
            msgTxtView.setText(message);
        }
        return this;
    }

    /**
     * Both cancel flags are applied only inside init, so they must be set before init is called.
     */
    public LoadingDialog setIsCancelable(boolean cancelable) {
        isCancelable = cancelable;
        return this;
    }

    public LoadingDialog setIsCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
        return this;
    }

    public LoadingDialog setMessage(String message) {
        this.message = message;
        // Before init only the value is stored, and init applies it; after init the text view is
        // updated directly.
        if (msgTxtView != null) {
            msgTxtView.setText(message);
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        startLoading();
    }
}
