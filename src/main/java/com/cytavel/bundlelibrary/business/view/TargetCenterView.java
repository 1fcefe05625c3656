/*
 * A LinearLayout that inflates its own content, binds its children with ButterKnife and shows a
 * message line, a navigation link and a refresh indicator. startAnim spins the refresh image.
 * closeAnim stops it, hides the top row, plays a frame animation on the line image and, after 300
 * ms, restores the static images and the top row. startAnimForTime chains the two through
 * mHandler, and destroy cancels whatever is still pending there. Taps on the message and
 * navigation texts reach the two OnNaviClickListener slots through onMessageClick and
 * onTargetNaviClick.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytavel.basebundle.logger.Logger;
import com.cytavel.basebundle.utils.DimenUtils;
import com.cytavel.bundlelibrary.R;

public class TargetCenterView extends LinearLayout {

    @BindView(R.id.target_refresh_img)
    ImageView refreshImgView;
    @BindView(R.id.view_bottom_img)
    ImageView lineImgView;
    @BindView(R.id.view_top_llt)
    LinearLayout topLltView;
    @BindView(R.id.target_top_info)
    LinearLayout infoLltView;
    @BindView(R.id.target_top_msg)
    TextView msgTxtView;
    @BindView(R.id.target_top_navi)
    TextView naviTxtView;
    @BindView(R.id.target_info_split)
    View splitView;
    @BindView(R.id.fl_top_info)
    FrameLayout flTopInfo;

    /**
     * Kept between calls so that a frame animation still running from an earlier closeAnim can be
     * stopped before a new one starts.
     */
    private AnimationDrawable animationDrawable;
    private TargetCenterView.OnNaviClickListener clickListener;
    private TargetCenterView.OnNaviClickListener messageListener;

    private int count;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the view.
     */
    private Handler mHandler = new Handler();

    public TargetCenterView(Context context) {
        super(context);
        init(context, null);
    }

    public TargetCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TargetCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The layout is inflated with this view as root before ButterKnife.bind, because binding looks
     * the child views up by id. When no attributes are given, the navigation link keeps whatever
     * visibility the layout declares; otherwise target_navi_visible defaults to true.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_center_targetsite, this);
        ButterKnife.bind(this);
        TypedArray t = attrs == null ? null : getContext().obtainStyledAttributes(attrs,
                R.styleable.TargetCenterView);

        if (t != null) {
            setTargetNaviVisible(t.getBoolean(R.styleable.TargetCenterView_target_navi_visible, true));
            t.recycle();
        }
    }

    /**
     * The 300 ms delay lets the frame animation play before the static line image replaces it;
     * destroy drops this runnable if it is still pending.
     */
    private void initCloseAnim() {
        topLltView.setVisibility(View.GONE);
        lineImgView.setImageResource(R.drawable.anim_target);
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        // Assumes anim_target inflates to an AnimationDrawable; any other drawable type makes this
        // cast throw.
        animationDrawable = (AnimationDrawable) lineImgView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshImgView.setImageResource(R.drawable.shuaxin_yuanxin);
                lineImgView.setImageResource(R.drawable.shuaxin_line);
                topLltView.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    /**
     * Loads the image_rotate_15s rotation with a linear interpolator, so the spin runs at constant
     * speed.
     */
    private void startInit() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim
                .image_rotate_15s);
        animation.setInterpolator(new LinearInterpolator());
        refreshImgView.startAnimation(animation);
    }

    /**
     * Stops the rotation first so refreshImgView is still, then runs the closing sequence.
     */
    public void closeAnim() {
        refreshImgView.clearAnimation();
        initCloseAnim();
    }

    public void destroy() {
        // Clears the rotation animation and drops any runnables still pending on mHandler.
        refreshImgView.clearAnimation();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each call adds another child to flTopInfo; earlier children are not removed.
     */
    public void initTopInfoView(View topInfoView) {
        flTopInfo.addView(topInfoView);
    }

    /**
     * Because && binds tighter than ||, this is true if the info row is visible, or the message is
     * visible with non-empty text, or the message has any compound drawable regardless of
     * visibility. For example, a hidden message with a left icon still counts.
     */
    public boolean isShowedMessage() {
        return infoLltView.getVisibility() == View.VISIBLE
                || msgTxtView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(msgTxtView
                .getText())
                || hasCompoundDrawable(msgTxtView);
    }

    private boolean hasCompoundDrawable(TextView view) {
        // getCompoundDrawables returns the left, top, right and bottom drawables, any of which may
        // be null.
        for (Drawable drawable : view.getCompoundDrawables()) {
            if (drawable != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invoked through the click listener set in TargetCenterView_ViewBinding; nothing happens when
     * no message listener is set.
     */
    @OnClick(R.id.target_top_msg)
    public void onMessageClick() {
        if (messageListener != null)
            messageListener.onNaviClick();
    }

    @OnClick(R.id.target_top_navi)
    public void onTargetNaviClick() {
        if (clickListener != null)
            clickListener.onNaviClick();
    }

    public void setNearBikeCount(int count) {
        this.count = count;
    }

    public void setOnMessageListener(TargetCenterView.OnNaviClickListener listener) {
        messageListener = listener;
    }

    public void setOnNaviClickListener(TargetCenterView.OnNaviClickListener listener) {
        clickListener = listener;
    }

    public void setTargetInfoVisible(boolean visible) {
        infoLltView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Changes only the text; visibility is left to setTargetMsgVisible or
     * setTargetMsgAndLeftDrawable.
     */
    public void setTargetMessage(String msg) {
        msgTxtView.setText(msg);
    }

    /**
     * Hides the info row only when the text is empty and no drawable id is given; in that case
     * msgTxtView's own visibility is left as it was. The text is always applied. An id of 0 clears
     * all compound drawables, and any other id sets a left icon with 5 dp padding.
     */
    public void setTargetMsgAndLeftDrawable(CharSequence text, @DrawableRes int id) {
        if (TextUtils.isEmpty(text) && id == 0) {
            infoLltView.setVisibility(View.GONE);
        } else {
            infoLltView.setVisibility(View.VISIBLE);
            msgTxtView.setVisibility(View.VISIBLE);
        }
        msgTxtView.setText(text);
        if (id == 0) {
            msgTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(msgTxtView.getContext(), id);
            msgTxtView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            msgTxtView.setCompoundDrawablePadding(DimenUtils.dp2px(msgTxtView.getContext(), 5f));
        }
    }

    public void setTargetMsgVisible(boolean visible) {
        msgTxtView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The split line follows the navigation link, so no divider is left beside a hidden link.
     */
    public void setTargetNaviVisible(boolean visible) {
        naviTxtView.setVisibility(visible ? View.VISIBLE : View.GONE);
        splitView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Swaps in the loading image before starting the image_rotate spin; a failure to start the
     * animation is logged instead of thrown.
     */
    public void startAnim() {
        refreshImgView.setImageResource(R.drawable.shuaxin_loading);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim
                .image_rotate);
        if (animation != null) {
            animation.setInterpolator(new LinearInterpolator());
        }
        try {
            refreshImgView.startAnimation(animation);
        } catch (Exception e) {
            Logger.errorWithThrowable("TargetCenterView", e);
        }
    }

    /**
     * closeAnim runs on mHandler after time milliseconds, and calling destroy before then cancels
     * it. Repeated calls queue separate closeAnim runnables.
     */
    public void startAnimForTime(long time) {
        startAnim();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeAnim();
            }
        }, time);
    }

    /**
     * The same interface serves the message click and the navigation click, each with its own
     * listener slot.
     */
    public interface OnNaviClickListener {
        void onNaviClick();
    }
}
