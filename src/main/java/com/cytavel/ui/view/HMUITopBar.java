/*
 * Compound top bar that inflates a fixed layout holding a back icon, a title, right-hand text, two
 * right-hand icons, a bottom divider and a tab layout, then applies XML attributes for layout
 * style, theme, texts, icons and divider. Each clickable child gets a NoDoubleClickListener2 whose
 * callback forwards to an optional listener set through the public setters, so taps within 500 ms
 * of the last one are dropped. The right text and the right icons share one slot: whichever setter
 * runs last hides the other, and init applies the text before the icons.
 */
package com.cytavel.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavel.ui.R;
import com.cytavel.ui.util.NoDoubleClickListener2;
import com.cytavel.ui.xtablayout.HMUITabLayout;

public class HMUITopBar extends RelativeLayout {

    private RelativeLayout topBarRl;

    //左边的Icon
    private ImageView leftIv;

    //右边的文字
    private TextView rightTextTv;

    //右边的Icon
    private ImageView rightIv;

    //右边的另外一个Icon
    private ImageView rightOtherIv;

    //标题
    private TextView titleTv;

    // 底部分割线
    private View bottomSplit;

    //回退事件
    private OnLeftActionClickListener onBackClickListener;

    //右边文字点击事件
    private OnRightTextClickListener onRightTextClickListener;

    //右边图片icon点击事件
    private OnRightImgClickListener onRightImgClickListener;

    //右边另外一个图片icon点击事件
    private OnRightOtherImgClickListener onRightOtherImgClickListener;

    //标题点击事件
    private OnTitleClickListener onTitleClickListener;

    /**
     * Made visible only when the layout style attribute is 1; getTabLayout hands it to callers so
     * they can fill in the tabs.
     */
    private HMUITabLayout tabLayout;

    //默认布局样式
    public static final int DEFALUT_NORMAL_LAYOUT_STYLE_TYPR = 0x00;

    //默认tabLayout布局样式
    public static final int DEFALUT_Tab_LAYOUT_STYLE_TYPR = 0x01;

    //默认主题样式(0 白色主题)
    public static final int DEFALUT_THEME_STYLE_TYPR = 0x00;


    /**
     * Creating the bar in code skips attribute parsing, so the inflated layout's defaults stay in
     * place and no theme colors or background are applied until the setters are called.
     */
    public HMUITopBar(Context context) {
        super(context);
        init(context, null);
    }

    public HMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HMUITopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The views must be inflated first, because every setter below works on the child views that
     * initView looks up.
     */
    private void init(Context context, AttributeSet attrs) {
        initView(context);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HMUITopBar);
            if (typedArray != null) {
                // Style 1 hides the title and the right-hand controls, but the setters that follow
                // show them again whenever their attributes are set.
                int layStyle = typedArray.getInt(R.styleable.HMUITopBar_hmui_layoutStyle, DEFALUT_NORMAL_LAYOUT_STYLE_TYPR);
                initLayoutStyle(layStyle);

                int themeStyle = typedArray.getInt(R.styleable.HMUITopBar_hmui_themeStyle, DEFALUT_THEME_STYLE_TYPR);
                // -1 marks a missing background; initViewThemeStyle uses it only for themes other
                // than 0.
                int resId = typedArray.getResourceId(R.styleable.HMUITopBar_hmui_topBarBackground,-1);
                initViewThemeStyle(themeStyle,resId);

                String topTitleText = typedArray.getString(R.styleable.HMUITopBar_hmui_topBarTitle);
                setTitleText(topTitleText);

                String rightText = typedArray.getString(R.styleable.HMUITopBar_hmui_rightText);
                setRightText(rightText);

                boolean bottomLine = typedArray.getBoolean(R.styleable.HMUITopBar_hmui_bottomSplit,false);
                setBottomSplit(bottomLine);

                // A missing attribute gives -1, which setRightImage treats as a request to hide
                // the icon; because the icons are applied after the text, an XML right icon hides
                // any XML right text.
                int rightIc = typedArray.getResourceId(R.styleable.HMUITopBar_hmui_rightImage, -1);
                setRightImage(rightIc);

                int rightOtherIcon = typedArray.getResourceId(R.styleable.HMUITopBar_hmui_rightOtherImage, -1);
                setRightOtherImage(rightOtherIcon);

                // Returns the TypedArray for reuse, so it must not be read after this line.
                typedArray.recycle();
            }
        }
    }


    /**
     * Any value other than 1 leaves the visibility from the inflated layout unchanged.
     */
    private void initLayoutStyle(int style) {
        if (style == 1) {
            tabLayout.setVisibility(View.VISIBLE);
            rightTextTv.setVisibility(View.GONE);
            rightIv.setVisibility(View.GONE);
            rightOtherIv.setVisibility(View.GONE);
            titleTv.setVisibility(View.GONE);
        }

    }

    private void initView(Context context) {
        // Inflating with this bar as the root attaches the layout's views as its children, which
        // is why the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.hmui_top_bar, this);
        tabLayout = findViewById(R.id.top_tablayout);
        topBarRl = findViewById(R.id.top_bar_rl);
        leftIv = findViewById(R.id.left_iv);
        titleTv = findViewById(R.id.title_tv);
        rightTextTv = findViewById(R.id.right_tv);
        rightIv = findViewById(R.id.right_iv);
        rightOtherIv = findViewById(R.id.right_other_iv);
        bottomSplit = findViewById(R.id.bottom_split);
        // Each child gets its own listener instance, so the 500 ms window is tracked separately
        // for each child rather than for the bar as a whole.
        leftIv.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            public void onNoDoubleClick(View v) {
                onLeftBackArrowClick();
            }
        });
        rightTextTv.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightTextClick();
            }
        });
        titleTv.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            public void onNoDoubleClick(View v) {
                onTitleClick();
            }
        });
        rightIv.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightImgClick();
            }
        });
        rightOtherIv.setOnClickListener(new NoDoubleClickListener2() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightOtherImgClick();
            }
        });
    }

    /**
     * 初始化view 的主题样式(0 白色主题,其他为白色文字和图标)
     *
     * @param style 主题样式
     * @param resId 非白色主题时的背景资源id,-1 表示不设置
     */
    private void initViewThemeStyle(int style,int resId) {

        // Style 0 always forces a white background and ignores resId; any other style keeps the
        // current background when resId is -1.
        if (style == 0) {
            //白色主题
            titleTv.setTextColor(getResources().getColor(R.color.hmui_config_color_333333));
            rightTextTv.setTextColor(getResources().getColor(R.color.hmui_config_color_333333));
            leftIv.setImageResource(R.drawable.top_bar_back_icon_black);
            setBackgroundResource(R.color.hmui_config_color_white);

        } else {
            //其他主题: 白色文字和图标
            titleTv.setTextColor(getResources().getColor(R.color.hmui_config_color_white));
            rightTextTv.setTextColor(getResources().getColor(R.color.hmui_config_color_white));
            leftIv.setImageResource(R.drawable.top_bar_back_icon_white);
            if(resId != -1){
                setBackgroundResource(resId);
            }
        }
    }

    /**
     * 隐藏或者显示右上角图片icon
     */
    public void showRightImgView(boolean showView) {
        // Only the visibility changes; unlike setRightImage, this does not hide the right text.
        if (showView) {
            rightIv.setVisibility(View.VISIBLE);
        } else {
            rightIv.setVisibility(View.GONE);
        }

    }

    /**
     * 隐藏或者显示右上角另外一图片icon
     */
    public void showRightOtherImgView(boolean showView) {
        // Like showRightImgView, this leaves the right text and the other icon as they are.
        if (showView) {
            rightOtherIv.setVisibility(View.VISIBLE);
        } else {
            rightOtherIv.setVisibility(View.GONE);
        }

    }

    /**
     * back arrow icon is clicked;
     */
    private void onLeftBackArrowClick() {
        // When no listener is set, the throttled tap reaches this point and then does nothing.
        if (onBackClickListener != null) {
            onBackClickListener.onClick();
        }
    }

    private void onRightImgClick() {
        if (onRightImgClickListener != null) {
            onRightImgClickListener.onClick();
        }
    }

    private void onRightOtherImgClick() {
        if (onRightOtherImgClickListener != null) {
            onRightOtherImgClickListener.onClick();
        }
    }


    private void onRightTextClick() {
        if (onRightTextClickListener != null) {
            onRightTextClickListener.onClick();
        }
    }


    private void onTitleClick() {
        if (onTitleClickListener != null) {
            onTitleClickListener.onClick();
        }
    }

    public HMUITabLayout getTabLayout() {
        if(tabLayout == null) return null;
        return tabLayout;
    }

    public void setBottomSplit(boolean result){
        bottomSplit.setVisibility(result ? VISIBLE : GONE);
    }

    /**
     * 设置返回按钮点击事件
     */
    public void setOnLeftClickListener(OnLeftActionClickListener listener) {
        // Passing null clears the listener; clicks are still throttled but go nowhere.
        this.onBackClickListener = listener;
    }

    public void setOnRightImgClickListener(OnRightImgClickListener listener) {
        this.onRightImgClickListener = listener;
    }

    public void setOnRightOtherImgClickListener(OnRightOtherImgClickListener listener) {
        this.onRightOtherImgClickListener = listener;
    }


    public void setOnRightTextClickListener(OnRightTextClickListener listener) {
        this.onRightTextClickListener = listener;
    }


    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.onTitleClickListener = listener;
    }


    /**
     * 设置右边图标
     *
     * @param resId 图片资源id
     */
    public void setRightImage(@DrawableRes int resId) {
        // -1 is the no-image value that init passes when the attribute is absent; showing an icon
        // also hides the right text, so the two never appear together after this call.
        if (resId != -1) {
            rightIv.setImageResource(resId);
            rightIv.setVisibility(VISIBLE);

            rightTextTv.setVisibility(GONE);
        } else {
            rightIv.setVisibility(GONE);
        }
    }

    /**
     * 设置右边另外一个图标
     *
     * @param resId 图片资源id
     */
    public void setRightOtherImage(@DrawableRes int resId) {
        // As in setRightImage, showing this icon hides the right text but leaves the first icon as
        // it was.
        if (resId != -1) {
            rightOtherIv.setImageResource(resId);
            rightOtherIv.setVisibility(VISIBLE);

            rightTextTv.setVisibility(GONE);
        } else {
            rightOtherIv.setVisibility(GONE);
        }
    }

    /**
     * 设置右边文字
     *
     * @param text 控制显示
     */
    public void setRightText(String text) {
        // Null or empty text hides the text view; non-empty text hides both right icons, so a
        // later setRightImage call brings the first icon back and hides the text again.
        if (!TextUtils.isEmpty(text)) {
            rightTextTv.setVisibility(VISIBLE);
            rightTextTv.setText(text);

            rightIv.setVisibility(GONE);
            rightOtherIv.setVisibility(GONE);
        } else {
            rightTextTv.setVisibility(GONE);
        }
    }

    /**
     * 设置标题
     *
     * @param text 控制显示
     */
    public void setTitleText(String text) {
        // A null or empty title hides the view but leaves its previous text in place, so showing
        // it again without setting new text reveals the old title.
        if (!TextUtils.isEmpty(text)) {
            titleTv.setText(text);

            titleTv.setVisibility(VISIBLE);
        } else {
            titleTv.setVisibility(GONE);
        }
    }


    /**
     * The callback interfaces take no arguments, so one implementation shared by several bars
     * cannot tell which bar fired it.
     */
    public interface OnLeftActionClickListener {
        void onClick();
    }

    public interface OnRightTextClickListener {
        void onClick();
    }

    public interface OnRightImgClickListener {
        void onClick();
    }

    public interface OnRightOtherImgClickListener {
        void onClick();
    }

    public interface OnTitleClickListener {
        void onClick();
    }
}
