/*
 * Builds and shows a styled Android dialog with an optional title, message, custom view, up to two
 * buttons, a close icon beside the title and an optional countdown. Builder setters only store
 * values. create() inflates a single layout, applies those values and the chosen layout style (0,
 * 1 or 2), wires the click handlers and sets the window width as a fraction of the screen width;
 * show() then applies that width. Click handlers and the countdown reach the dialog through the
 * Builder's dialog field, so they act on whichever dialog the latest create() built. The countdown
 * thread and dismiss() share a static flag, so that flag is common to every instance.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavel.basebundle.logger.Logger;
import com.cytavel.basebundle.utils.DimenUtils;
import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;

/**
 * 用于样式化的dialog
 * 请使用{@link EasyBikeDialog.Builder}
 */
public class EasyBikeDialog extends Dialog {

    /**
     * Window width in pixels, passed to setLayout in show(); it stays 0 unless setWidth is called,
     * which create() always does.
     */
    private int width;
    /**
     * Static, so one value is shared by all dialogs: dismiss() sets it, and countdownRunnable
     * clears it on start and stops its loop once it is set again.
     */
    private static boolean dismissed;

    /**
     * Only the package, subclasses and Builder.create() (which passes the easybikedialog style)
     * can construct it.
     */
    protected EasyBikeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Setting the flag after the window is gone ends a running countdown loop at its next
     * condition check.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;
    }

    @Override
    public void show() {
        // Showing is skipped silently when the context is an Activity that is already finishing.
        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }
        try {
            // The width is set before super.show() so the window opens at the computed width, with
            // height following the content; any exception from either call is logged under the tag
            // and not rethrown.
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            super.show();
        } catch (Exception e) {
            Logger.errorWithThrowable("CytaVelDialog", e);
        }
    }

    /**
     * 创建 {@link EasyBikeDialog}
     * <pre>
     *     Context mContext;
     *     EasyBikeDialog.Builder builder = new EasyBikeDialog.Builder(context)
     *             .setCanceledOnTouchOutside(false)
     *             .setCancelable(false)
     *             .setTitle("title")
     *             .setMessage("message")
     *             .setNegativeButton("leftButtonText", new DialogInterface.OnClickListener() {
     *                  public void onClick(DialogInterface dialog, int whichButton) {
     *                      //do something
     *                      onBackPressed();
     *                  }
     *              })
     *             .setPositiveButton("rightButtonText", new DialogInterface.OnClickListener() {
     *                  public void onClick(DialogInterface dialog, int which) {
     *                      //do something
     *                      dialog.dismiss();
     *                  }
     *              });
     *      builder.create().show();
     * </pre>
     */
    public static class Builder {

        private Context context;
        private String positiveText, negativeText;
        /**
         * The dialog built by the most recent create(); click handlers and countdownHandler read
         * this field when they run.
         */
        private EasyBikeDialog dialog;

        private CharSequence message;
        private CharSequence title;

        /**
         * A non-null closeListener replaces the default dismiss behaviour of the close icon.
         */
        private OnClickListener positiveListener, negativeListener, closeListener;

        // 标题旁的图片
        private int titleImageRes;
        private int titleCloseImageRes;
        // 设置topimgV
        private int topImageRes;
        // 布局样式，默认为1
        private int layoutStyle = 1;
        // customView
        private View customView;
        // Negative Button 背景
        private int negativeBackgroundRes;
        // Positive Button 背景
        private int positiveBackgroundRes;
        // 顶部图片背景色
        private int topImageBackgroundColor;
        // 顶部图片背景资源
        private int topImageBackgroundRes;
        // 标题文字大小
        private float titleTextSize;
        /**
         * A non-zero unit goes to setTextSize(unit, size); 0 falls back to the one-argument
         * setTextSize, which reads the size as sp.
         */
        private int titleTextSizeUnit;

        private boolean titleBold=false;

        private int topImagePaddingLeft, topImagePaddingRight, topImagePaddingTop,
                topImagePaddingBottom;

        /**
         * 0 means unset, so the colour value 0 itself cannot be applied; the same holds for
         * titleColor and the button text colours.
         */
        private int messageColor;

        private int countdownDefault = 60;
        /**
         * Seconds shown by the countdown; countdownRunnable decrements it in place and create()
         * does not reset it.
         */
        private int countdownRemaining = 15;
        private TextView countdownView;
        /**
         * Chooses which listener fires when the countdown reaches zero: positive if true, negative
         * otherwise.
         */
        private boolean countdownPositive;

        /**
         * Margins in pixels; 0 means create() substitutes its own dp defaults.
         */
        private int titleTopMargin;
        private int titleLeftMargin;
        private int titleRightMargin;
        private int titleBottomMargin;
        private int messageTopMargin;
        private int messageLeftMargin;
        private int messageRightMargin;
        private int messageBottomMargin;

        /**
         * 标题显示关闭
         */
        private boolean titleCloseVisible;
        /**
         * 宽度
         */
        private float widthRatio = 0.735F;

        /**
         * The multiplier only takes effect when lineSpacingExtra is non-zero.
         */
        private float lineSpacingMultiplier = 1f,lineSpacingExtra = 0f;

        /**
         * 0 (no gravity) means the layout's own gravity is kept; the same applies to
         * messageGravity.
         */
        private int titleGravity;

        private int messageGravity;

        /**
         * Applied through the one-argument setTextSize, so the value is in sp.
         */
        private float messageTextSize = 16;

        private int positiveTextColor;

        private int negativeTextColor;

        private int titleColor;

        public Builder(Context context) {
            this.context = context;
        }

        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;
        private OnKeyListener keyListener;
        private boolean countdownEnabled = false;
        /**
         * When true, the cancel and confirm buttons get the right- and left-button selectors; the
         * style 1 block and any per-button background resource set later override them.
         */
        private boolean customButtons = false;

        /**
         * Only governs buttons that have a listener and the close icon when no closeListener is
         * set; buttons without a listener always dismiss.
         */
        private boolean dismissOnClick = true;


        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveText,
                                         OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setTitleBold(boolean bold){
            this.titleBold=bold;
            return this;
        }

        /** 0, 1 (default) or 2: the layouts create() knows. */
        public Builder setStyle(int layoutStyle) {
            this.layoutStyle = layoutStyle;
            return this;
        }

        /** Dialog width as a part of the screen width. */
        public Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        /** A view shown in the dialog's middle. */
        public Builder setContentView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * Runs in a fixed order: window width first, then title, message, countdown, button
         * styling, images, button wiring, visibility and finally margins. Later steps override
         * earlier ones, so reordering changes the result.
         */
        public EasyBikeDialog create() {
            // The inflater comes from the application context. Inflating with a null root drops
            // the XML root's layout params, which is why addContentView supplies MATCH_PARENT
            // width and WRAP_CONTENT height.
            LayoutInflater inflater = (LayoutInflater) context
                    .getApplicationContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            dialog = new EasyBikeDialog(context,
                    R.style.easybikedialog);
            final View layout = inflater.inflate(
                    R.layout.view_easybike_dialog, null);

            int windowWidth = DimenUtils.getScreenSize(context).x;
            // Style 0 overwrites widthRatio, both text sizes and the title's horizontal margins,
            // so values set for these through the builder are ignored in this style.
            if (layoutStyle == 0) {
                widthRatio=0.77F;
                // The dimension resources are in pixels; px2sp turns them into sp for the
                // one-argument setTextSize calls below.
                titleTextSize = DimenUtils.px2sp(context,context.getResources().getDimensionPixelOffset(R.dimen.text_size_H2));
                messageTextSize = DimenUtils.px2sp(context,context.getResources().getDimensionPixelOffset(R.dimen.text_size_H5));
                titleLeftMargin = DimenUtils.dip2px(context, 20);
                titleRightMargin = DimenUtils.dip2px(context,20);
            }
            // Example: with style 0 on a 1080 px screen, 0.77 × 1080 = 831.6, which is truncated
            // to 831 px.
            dialog.setWidth((int) (widthRatio * windowWidth));

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            countdownView = (TextView) layout.findViewById(R.id.countdown);

            TextView title = (TextView) layout.findViewById(R.id.title);
            TextView message = (TextView) layout.findViewById(R.id.message);

            title.setText(this.title);
            // An explicit unit takes precedence; otherwise a non-zero size is used in sp, and 0
            // keeps the layout's size.
            if (titleTextSizeUnit != 0)
                title.setTextSize(titleTextSizeUnit, titleTextSize);
            else if (titleTextSize != 0)
                title.setTextSize(titleTextSize);
            if(titleBold){
                title.getPaint().setFakeBoldText(true);
            }
            if (titleColor != 0) {
                title.setTextColor(titleColor);
            }
            if (titleGravity != 0) {
                title.setGravity(titleGravity);
            }

            // With no title the message is centred, but a non-zero messageGravity set below
            // replaces that centring.
            if (this.title == null || this.title.length() == 0) {
                title.setVisibility(View.GONE);
                message.setGravity(Gravity.CENTER);
            }

            if (lineSpacingExtra != 0)
                message.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);

            if (messageGravity != 0) {
                LinearLayout messageLly = (LinearLayout) layout.findViewById(R.id.message_llt);
                messageLly.setGravity(messageGravity);
                message.setGravity(messageGravity);
            }

            // Always applied, so the message uses messageTextSize (16 sp unless changed) rather
            // than the layout's size.
            message.setTextSize(messageTextSize);

            if (messageColor != 0) {
                message.setTextColor(messageColor);
            }

            // The thread starts in create(), before show(), so seconds tick even while the dialog
            // is not yet visible. The initial text is not zero-padded, unlike the handler's
            // updates.
            if (countdownEnabled) {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.setText("( " + countdownRemaining + "s )");
                new Thread(countdownRunnable).start();
            } else {
                countdownView.setVisibility(View.GONE);
            }

            if (keyListener != null){
                dialog.setOnKeyListener(keyListener);
            }

            // Note that the cancel button receives the right-button selector and the confirm
            // button the left-button selector.
            if (customButtons) {
                layout.findViewById(R.id.cancel_btn).setBackgroundResource(R.drawable.selector_easybikedialog_rightbtn);
                ((Button) layout.findViewById(R.id.cancel_btn)).setTextColor(context.getResources().getColor(R.color.selector_easybikedialog_rightbtntxt));
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.selector_easybikedialog_leftbtn);
                ((Button) layout.findViewById(R.id.confirm_btn)).setTextColor(context.getResources().getColor(R.color.selector_easybikedialog_leftbtntxt));
            }

            // 配置不同的样式
            if (layoutStyle == 1) {
                // Style 1 shows both divider lines, removes the bottom padding and makes both
                // buttons transparent with colour resources, replacing any customButtons
                // selectors.
                layout.findViewById(R.id.bottom_line_h).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.bottom_line_v).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.bottom_padding).setVisibility(View.GONE);

                layout.findViewById(R.id.confirm_btn).setBackgroundColor(Color.TRANSPARENT);
                ((Button) layout.findViewById(R.id.confirm_btn)).setTextColor(context.getResources().getColor(R.color.color_B1));
                layout.findViewById(R.id.cancel_btn).setBackgroundColor(Color.TRANSPARENT);
                ((Button) layout.findViewById(R.id.cancel_btn)).setTextColor(context.getResources().getColor(R.color.color_L));
            }else if(layoutStyle==2){

                // Style 2 draws separate rounded buttons. The inner margin is 7 dp when the other
                // button has a listener and 15 dp otherwise, so two buttons sit 14 dp apart and a
                // lone button gets 15 dp on each side. Both are at 15 sp.
                Button positive=(Button)layout.findViewById(R.id.confirm_btn);
                positive.setBackgroundResource(R.drawable.shape_bg_dialog_right_radius_btn);
                positive.setTextColor(context.getResources().getColor(R.color.color_W));
                LinearLayout.LayoutParams positiveLp = (LinearLayout.LayoutParams) positive.getLayoutParams();
                positiveLp.setMargins(DimenUtils.dp2px(context,negativeListener == null?15:7),0,DimenUtils.dp2px(context,15),0);
                positive.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                positive.setLayoutParams(positiveLp);

                Button negative=(Button)layout.findViewById(R.id.cancel_btn);
                negative.setBackgroundResource(R.drawable.shape_bg_dialog_left_radius_btn);
                negative.setTextColor(context.getResources().getColor(R.color.color_B2));
                LinearLayout.LayoutParams negativeLp = (LinearLayout.LayoutParams) negative.getLayoutParams();
                negativeLp.setMargins(DimenUtils.dp2px(context,15),0,DimenUtils.dp2px(context,positiveListener==null?15:7),0);
                negative.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                negative.setLayoutParams(negativeLp);

                // The button row is fixed at 40 dp high, with a 15 dp spacer below it.
                LinearLayout layoutLl=(LinearLayout)layout.findViewById(R.id.bottom_line_llt);
                ViewGroup.LayoutParams layoutLp=layoutLl.getLayoutParams();
                layoutLp.height= DimenUtils.dp2px(context,40);
                layoutLl.setLayoutParams(layoutLp);

                View paddingButton=layout.findViewById(R.id.bottom_padding);
                ViewGroup.LayoutParams paddingButtonLp=paddingButton.getLayoutParams();
                paddingButtonLp.height= DimenUtils.dp2px(context,15);
                paddingButton.setLayoutParams(paddingButtonLp);
            }

            // 标题旁的示意图
            if (titleImageRes != 0) {
                layout.findViewById(R.id.title_img).setVisibility(View.VISIBLE);
                ((ImageView) layout.findViewById(R.id.title_img)).setImageResource(titleImageRes);
            }
                //顶部图片
            if (topImageRes != 0) {
                // The padding goes on the image's container. A background resource is applied
                // after a background colour, so the resource wins when both are set.
                layout.findViewById(R.id.top_img).setVisibility(View.VISIBLE);
                ((ImageView) layout.findViewById(R.id.top_img)).setImageResource(topImageRes);
                layout.findViewById(R.id.top_img_llt).setPadding(topImagePaddingLeft, topImagePaddingTop,
                        topImagePaddingRight, topImagePaddingBottom);

                if (topImageBackgroundColor != 0) {
                    layout.findViewById(R.id.top_img_llt).setBackgroundColor(topImageBackgroundColor);
                }
                // 顶部图片背景资源
                if (topImageBackgroundRes != 0) {
                    layout.findViewById(R.id.top_img_llt).setBackgroundResource(topImageBackgroundRes);
                }
            }
            //标题下边给关闭按钮 右上角关闭
            layout.findViewById(R.id.title_close_img).setVisibility(titleCloseVisible ? View.VISIBLE:View.GONE);
            // A custom close image is only applied when a resource is given; otherwise the
            // layout's image stays.
            if(titleCloseImageRes!=0){
                ((ImageView) layout.findViewById(R.id.title_close_img)).setImageResource(titleCloseImageRes);
            }
            // NoDoubleClickListener delivers clicks through onNoDoubleClick.
            layout.findViewById(R.id.title_close_img).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (closeListener != null) {
                        // The which value is BUTTON_NEGATIVE − 1, i.e. −2 − 1 = −3, which differs
                        // from the codes the two buttons pass (−1 and −2).
                        closeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE - 1);
                    } else {
                        if (dismissOnClick){
                            dialog.dismiss();
                        }
                    }
                }
            });

            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.cancel_btn)).setText(negativeText);
            }

            // Without positive text the confirm button is hidden, and its background and listener
            // settings are never applied.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.confirm_btn)).setText(positiveText);

                // 按钮背景色
                if (positiveBackgroundRes != 0) {
                    // setBackgroundDrawable and Resources.getDrawable(int) are the older,
                    // deprecated forms of these calls.
                    layout.findViewById(R.id.confirm_btn).setBackgroundDrawable(
                            context.getResources().getDrawable(positiveBackgroundRes));
                }
                // 按钮文字颜色
                if (positiveTextColor != 0) {
                    ((Button) layout.findViewById(R.id.confirm_btn)).setTextColor(positiveTextColor);
                }

                // The dialog is dismissed before the listener runs, so the listener sees an
                // already dismissed dialog when dismissOnClick is true.
                if (positiveListener != null) {
                    layout.findViewById(R.id.confirm_btn).setOnClickListener(
                            new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    if (dismissOnClick)
                                        dialog.dismiss();
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }else{
                    // Without a listener the button always dismisses, regardless of
                    // dismissOnClick.
                    layout.findViewById(R.id.confirm_btn).setOnClickListener(
                            new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
                // In style 0 the remaining cancel button gets the left-button selector; in other
                // styles only the vertical divider between the buttons is hidden.
                if (layoutStyle == 0) {
                    layout.findViewById(R.id.cancel_btn).setBackgroundResource(
                            R.drawable.selector_easybikedialog_leftbtn);
                }else{
                    //隐藏底部分割线竖线
                    layout.findViewById(R.id.bottom_line_v).setVisibility(View.GONE);
                }
            }

            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.cancel_btn)).setText(negativeText);

                // 按钮背景色
                if (negativeBackgroundRes != 0) {
                    layout.findViewById(R.id.cancel_btn).setBackgroundDrawable(
                            context.getResources().getDrawable(negativeBackgroundRes));
                }
                // 按钮文字颜色
                if (negativeTextColor != 0) {
                    ((Button) layout.findViewById(R.id.cancel_btn)).setTextColor(negativeTextColor);
                }

                // Same order as the positive button: dismiss first if allowed, then notify with
                // BUTTON_NEGATIVE.
                if (negativeListener != null) {
                    layout.findViewById(R.id.cancel_btn).setOnClickListener(
                            new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    if (dismissOnClick)
                                        dialog.dismiss();
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }else{
                    layout.findViewById(R.id.cancel_btn).setOnClickListener(
                            new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            } else {
                // just set the visibility to GONE
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                // In style 0 the lone confirm button gets the right-button selector unless a
                // positive background resource was given.
                if (layoutStyle == 0) {
                    if(positiveBackgroundRes==0)
                        layout.findViewById(R.id.confirm_btn).setBackgroundResource(
                                R.drawable.selector_easybikedialog_rightbtn);
                }else{
                    //隐藏底部分割线竖线
                    layout.findViewById(R.id.bottom_line_v).setVisibility(View.GONE);
                }
            }

            // TextUtils.isEmpty treats null and "" alike, so the button row and horizontal line
            // are hidden when neither button has text.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                layout.findViewById(R.id.bottom_line_llt).setVisibility(View.GONE);
                layout.findViewById(R.id.bottom_line_h).setVisibility(View.GONE);

            }

            // A non-null but empty message still makes its container visible; the margin logic
            // below checks emptiness separately.
            if (this.message != null) {
                message.setText(this.message);
                layout.findViewById(R.id.message_llt).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.message_llt).setVisibility(View.GONE);
            }

            // removeAllViews clears the container first, so it holds only this view even if
            // create() is called again.
            if (customView != null) {
                layout.findViewById(R.id.cust_view_llt).setVisibility(View.VISIBLE);
                ((LinearLayout) layout.findViewById(R.id.cust_view_llt)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.cust_view_llt)).addView(customView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                layout.findViewById(R.id.cust_view_llt).setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams layoutParams;
            // With neither message nor custom view the centre area is hidden, and the title takes
            // weight 1 with default margins of 25 dp left and right and 20 dp top and bottom.
            if(TextUtils.isEmpty(this.message) && customView==null){
                layout.findViewById(R.id.center_llt).setVisibility(View.GONE);
                //重新设置title样式
                layoutParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParams.leftMargin = titleLeftMargin == 0?DimenUtils.dp2px(context,25):titleLeftMargin;
                layoutParams.rightMargin = titleRightMargin == 0?DimenUtils.dp2px(context,25):titleRightMargin;
                layoutParams.topMargin = titleTopMargin == 0?DimenUtils.dp2px(context,20):titleTopMargin;
                layoutParams.bottomMargin = titleBottomMargin == 0?DimenUtils.dp2px(context,20):titleBottomMargin;
                title.setLayoutParams(layoutParams);
            }else{
                // A custom view gets a fixed 10 dp above and below; there is no setter-backed
                // override for these.
                if(customView!=null){
                    LinearLayout llt=(LinearLayout) layout.findViewById(R.id.cust_view_llt);
                    layoutParams = (LinearLayout.LayoutParams) llt.getLayoutParams();
                    layoutParams.topMargin = DimenUtils.dp2px(context,10);
                    layoutParams.bottomMargin =DimenUtils.dp2px(context,10);
                    llt.setLayoutParams(layoutParams);
                }
                if(!TextUtils.isEmpty(this.message)){
                    LinearLayout llt=(LinearLayout) layout.findViewById(R.id.message_llt);
                    layoutParams = (LinearLayout.LayoutParams) llt.getLayoutParams();
                    // Example for default margins: with no title the message is 20 dp from the
                    // top, otherwise 0; the bottom is 20 dp without a custom view, otherwise 0;
                    // left and right are 25 dp.
                    layoutParams.topMargin = messageTopMargin == 0?TextUtils.isEmpty(this.title)? DimenUtils.dp2px(context,20):0:messageTopMargin;
                    layoutParams.leftMargin = messageLeftMargin == 0?DimenUtils.dp2px(context,25):messageLeftMargin;
                    layoutParams.rightMargin = messageRightMargin == 0?DimenUtils.dp2px(context,25):messageRightMargin;
                    layoutParams.bottomMargin = messageBottomMargin == 0?customView==null? DimenUtils.dp2px(context,20):0:messageBottomMargin;
                    llt.setLayoutParams(layoutParams);
                }
                if(!TextUtils.isEmpty(this.title)){
                    layoutParams = (LinearLayout.LayoutParams) title.getLayoutParams();
                    layoutParams.leftMargin = titleLeftMargin == 0?DimenUtils.dp2px(context,28):titleLeftMargin;
                    layoutParams.rightMargin = titleRightMargin == 0?DimenUtils.dp2px(context,28):titleRightMargin;
                    // The default top margin shrinks from 20 dp to 13 dp when the close icon is
                    // visible. This reads the visibility set earlier in create(), so the close
                    // icon must be configured before this step.
                    layoutParams.topMargin = titleTopMargin == 0?layout.findViewById(R.id.title_close_img).getVisibility()==View.VISIBLE? DimenUtils.dp2px(context,13):DimenUtils.dp2px(context,20):titleTopMargin;
                    // The default bottom margin is 11 dp in style 0 and 10 dp in any other style.
                    layoutParams.bottomMargin = titleBottomMargin == 0? DimenUtils.dp2px(context,layoutStyle == 0 ? 11 :10):titleBottomMargin;
                    title.setLayoutParams(layoutParams);
                }
            }
            // Installs the fully configured layout as the dialog's content.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Runs on a background thread: it clears the shared dismissed flag, then once per second
         * decrements countdownRemaining and posts 0 (update text) or, on reaching zero, 1 (fire
         * listener). Example: starting at 15, after 15 ticks it posts message 1 once and the loop
         * ends.
         */
        private Runnable countdownRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag is cleared so that an earlier dismiss of any dialog does not stop
                    // this countdown at once.
                    if (dismissed) {
                        dismissed = false;
                    }

                    // The condition is checked before sleeping, so a dismiss during a sleep still
                    // lets one more tick be posted.
                    while (!dismissed && countdownRemaining > 0) {
                        Thread.sleep(1000);
                        countdownRemaining--;
                        if (countdownRemaining == 0) {
                            countdownHandler.sendEmptyMessage(1);
                        } else {
                            countdownHandler.sendEmptyMessage(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        /**
         * Built with the one-argument Handler constructor, it binds to the Looper of the thread
         * that constructs the Builder. The Builder must therefore be created on a Looper thread,
         * such as the main thread, and the callbacks that touch views run there.
         */
        private Handler countdownHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Single digits are zero-padded: 9 displays as "( 09s )", and 12 as "( 12s
                        // )".
                        String text = Integer.toString(countdownRemaining);
                        if (countdownRemaining < 10) {
                            text = "0" + countdownRemaining;
                        }
                        countdownView.setText("( " + text + "s )");
                        break;
                    case 1:
                        // At zero, the chosen listener only fires if the dialog is still showing.
                        // The dialog is not dismissed here, and the countdown text keeps its last
                        // value.
                        if (dialog.isShowing()) {
                            if (countdownPositive) {
                                if (positiveListener != null) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            } else {
                                if (negativeListener != null) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            }
                        }
                        break;
                }
                // Returning false lets the Handler go on to its own handleMessage, which does
                // nothing by default.
                return false;
            }
        });

        /**
         * 设置Title文字 String
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }


        /**
         * 设置取消按钮
         */
        public Builder setNegativeButton(String negativeText, OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * 设置点击按钮后是否消失dialog，即隐藏dialog的调用dialog.dismiss()，默认均为true
         */
        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        /**
         * 设置是否能够 dismiss dialog 默认都是true
         *
         * @param cancel 将这个属性设置为false时需格外注意，dialog不可继续，否则走不到dismissed=true
         */
        public Builder setCancelable(boolean cancel) {
            this.cancelable = cancel;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }
    }
}
