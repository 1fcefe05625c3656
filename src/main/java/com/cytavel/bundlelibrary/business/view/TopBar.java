/*
 * Shows a title bar by inflating the top_bar layout into this RelativeLayout, then applying
 * optional XML attributes and attaching click handlers to its title, left back and close images,
 * right text action and two right images. Each click reaches a public onXxxClick method, which
 * forwards it to an optional listener stored by the matching setter and does nothing while that
 * listener is null. All visible state lives in the inflated child views, which are looked up by id
 * on every call. Throughout, -1 serves as the "not set" value for resource ids and sizes.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavel.bundlelibrary.R;

/**
 * 顶部标题栏
 */
public class TopBar extends RelativeLayout {

	/**
	 * Each callback interface here is invoked by one onXxxClick method below; the left back image
	 * uses OnLeftActionClickListener.
	 */
	public interface OnLeftActionClickListener {
		void onAction();
	}
	
	public interface OnLeftCloseClickListener {
		void onCloseClick();
	}
	
	public interface OnRightActionClickListener {
		void onAction();
	}

	public interface OnRightOtherImgClickListener {
		void onAction();
	}
	public interface OnRightImgActionClickListener {
		void onAction();
	}
	
	public interface OnTitleClickListener {
		void onTitleClick();
	}

	/**
	 * Every constructor runs init; with null attrs no attributes are applied, so the children keep
	 * whatever the layout defines.
	 */
	public TopBar(Context context) {
		super(context);
		init(context, null);
	}

	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	

	/**
	 * init样式
	 */
	private void init(Context context, AttributeSet attrs) {
		
		// Inflating with this as root must come first, because every setter below finds its child
		// view by id inside this bar.
		LayoutInflater.from(context).inflate(R.layout.top_bar, this);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
			if (typedArray != null) {
				// An absent title yields null, and setTitle also hides the title image; the
				// titleImage line runs next, so when both attributes are given the image wins and
				// the text is hidden.
				setTitle(typedArray.getString(R.styleable.TopBar_topBarTitle));
				// getResourceId returns the -1 default when the attribute is missing, which the
				// setters treat as hide or leave unchanged.
				setTitleImage(typedArray.getResourceId(R.styleable.TopBar_titleImage, -1));
				setRightAction(typedArray.getString(R.styleable.TopBar_rightAction));
				setRightImage(typedArray.getResourceId(R.styleable.TopBar_rightImage, -1));
				setRightOtherImage(typedArray.getResourceId(R.styleable.TopBar_rightOtherImage, -1));
				// Unlike the other images, the left image falls back to back_icon, so a bar
				// declared in XML shows a back arrow unless another drawable is given.
				setLeftImage(typedArray.getResourceId(R.styleable.TopBar_leftImage, R.drawable.back_icon));
				int resourceId = typedArray.getResourceId(R.styleable.TopBar_topBarBackground, -1);
				if (resourceId != -1) {
					// This goes through the overridden setBackgroundResource, so the drawable
					// lands on the main_rlt child rather than on the bar itself.
					setBackgroundResource(resourceId);
				}
				
				// The title and action colors are read as color resource ids, not color values,
				// and are later resolved through getResources().getColor.
				this.setTitleColor(typedArray.getResourceId(R.styleable.TopBar_topBarTitleColor, -1));
				this.setRightActionColor(typedArray.getResourceId(R.styleable.TopBar_rightActionColor, -1));
				// getDimensionPixelSize converts the dimension to whole pixels, e.g. 14sp at a
				// scaled density of 2.0 gives 28, while -1 stays the missing marker.
				this.setRightActionSize(typedArray.getDimensionPixelSize(R.styleable.TopBar_rightActionSize, -1));
				// The bottom split line is shown unless the attribute is explicitly false.
				this.setBottomSplit(typedArray.getBoolean(R.styleable.TopBar_bottomSplit,true));
				
				// recycle returns the TypedArray to the system pool, so it must not be read after
				// this.
				typedArray.recycle();
			}
		}
		// Each handler only calls the matching public click method, so calling those methods from
		// code triggers the same listener as a tap.
		ImageView leftImg = (ImageView) findViewById(R.id.left_img);
		leftImg.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				onLeftBackArrowClick();
			}
		});
		TextView rightAction = (TextView) findViewById(R.id.right_action);
		rightAction.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				onRightActionClick();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				onTitleClick();
			}
		});
		ImageView rightImage = (ImageView) findViewById(R.id.right_img);
		rightImage.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				onRightImgClick();
			}
		});

		ImageView rightOtherImage = (ImageView) findViewById(R.id.right_other_img);
		rightOtherImage.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				onRightOtherImgClick();
			}
		});

		ImageView leftCloseImg = (ImageView) findViewById(R.id.left_close_img);
		leftCloseImg.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				onLeftCloseImgClick();
			}
		});
	}
	
	/**
	 * A -1 size keeps the layout's text size; other values are taken as raw pixels, not sp.
	 */
	private void setRightActionSize(int size){
		if(size != -1){
			((TextView)findViewById(R.id.right_action)).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	public TextView getCenterTextView() {
		return (TextView) findViewById(R.id.title);
	}

	public CharSequence getTitle() {
		TextView title = (TextView) findViewById(R.id.title);
		return title.getText();
	}

	/**
	 * 移除高亮
	 */
	public void onHighLightGone() {
		findViewById(R.id.top_bar_light_view).setVisibility(View.GONE);
	}

	/**
	 * 设置高亮
	 * 
	 * @param color
	 *            为0时没有色彩
	 */
	public void onHighLightVisible(int color) {
		// 0 is fully transparent in ARGB, so it hides the highlight view instead of painting it.
		if (color == 0) {
			findViewById(R.id.top_bar_light_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.top_bar_light_view).setBackgroundColor(color);
			findViewById(R.id.top_bar_light_view).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 左侧箭头点击
	 */
	public void onLeftBackArrowClick() {
		if (onBackClickListener != null) {
			onBackClickListener.onAction();
		}
	}

	/**
	 * 左侧关闭点击
	 */
	public void onLeftCloseImgClick() {
		if (onLeftCloseClickListener != null) {
			onLeftCloseClickListener.onCloseClick();
		}
	}

	/**
	 * 右侧点击
	 */
	public void onRightActionClick() {
		if (onRightActionClickListener != null) {
			onRightActionClickListener.onAction();
		}
	}

	/**
	 * 右侧图片点击
	 */
	public void onRightImgClick() {
		if (onRightImgActionClickListener != null) {
			onRightImgActionClickListener.onAction();
		}
	}

	/**
	 * 另外一个右侧图片点击
	 */
	public void onRightOtherImgClick() {
		if (onRightOtherImgClickListener != null) {
			onRightOtherImgClickListener.onAction();
		}
	}

	/**
	 * title点击
	 */
	public void onTitleClick() {
		if (onTitleClickListener != null) {
			onTitleClickListener.onTitleClick();
		}
	}

	/**
	 * Colors the main_rlt child rather than this view, so the bar's own background is left
	 * untouched.
	 */
	@Override
	public void setBackgroundColor(int color) {
		findViewById(R.id.main_rlt).setBackgroundColor(color);
	}

	@Override
	public void setBackgroundResource(int resid) {
		findViewById(R.id.main_rlt).setBackgroundResource(resid);
	}

	public void setBottomSplit(boolean isVisible) {
		findViewById(R.id.bottom_split).setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * -1 hides the close image, and any other id sets its drawable and shows it; setLeftImage,
	 * setRightImage and setRightOtherImage follow the same pattern.
	 */
	public void setLeftCloseImage(@DrawableRes int resId) {
		ImageView leftCloseImg = (ImageView) findViewById(R.id.left_close_img);
		if (resId != -1) {
			leftCloseImg.setImageResource(resId);
			leftCloseImg.setVisibility(VISIBLE);
		} else {
			leftCloseImg.setVisibility(GONE);
		}
	}

	public void setLeftCloseVisible(boolean isShow) {
		findViewById(R.id.left_close_img).setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	public void setLeftImage(@DrawableRes int resId) {
		ImageView leftImg = (ImageView) findViewById(R.id.left_img);
		if (resId != -1) {
			leftImg.setImageResource(resId);
			leftImg.setVisibility(VISIBLE);
		} else {
			leftImg.setVisibility(GONE);
		}
	}

	public void setLeftImageVisible(boolean isShow) {
		ImageView leftImg = (ImageView) findViewById(R.id.left_img);
		leftImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Listener fields start null and are replaced, not added to, by each setter; passing null
	 * turns that click off.
	 */
	private OnLeftActionClickListener onBackClickListener;
	private OnLeftCloseClickListener onLeftCloseClickListener;
	private OnRightActionClickListener onRightActionClickListener;
	private OnRightImgActionClickListener onRightImgActionClickListener;
	private OnRightOtherImgClickListener onRightOtherImgClickListener;
	private OnTitleClickListener onTitleClickListener;


	public void setOnLeftClickListener(OnLeftActionClickListener listener) {
		onBackClickListener = listener;
	}

	public void setOnLeftCloseClickListener(OnLeftCloseClickListener listener) {
		onLeftCloseClickListener = listener;
	}

	public void setOnRightActionClickListener(OnRightActionClickListener listener) {
		onRightActionClickListener = listener;
	}

	public void setOnRightImgActionClickListener(OnRightImgActionClickListener listener) {
		onRightImgActionClickListener = listener;
	}

	public void setOnRightOtherImgClickListener(OnRightOtherImgClickListener listener) {
		onRightOtherImgClickListener = listener;
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		onTitleClickListener = listener;
	}


	public void setRightAction(@StringRes int resId) {
		setRightAction(getContext().getString(resId));
	}

	public void setRightAction(String text) {
		TextView rightAction = (TextView) findViewById(R.id.right_action);
		// Null or empty text hides the action entirely rather than showing an empty button.
		if (TextUtils.isEmpty(text)) {
			rightAction.setVisibility(GONE);
		} else {
			rightAction.setVisibility(VISIBLE);
			rightAction.setText(text);
		}
	}

	/**
	 * Takes a color resource id, not an ARGB value; -1 leaves the current color.
	 */
	public void setRightActionColor(int color){
		if(color != -1) {
			((TextView)findViewById(R.id.right_action)).setTextColor(getResources().getColor(color));
			
		}
 	}

	public void setRightActionVisibility(int visibility) {
		findViewById(R.id.right_action).setVisibility(visibility);
	}
	
	public void setRightImage(@DrawableRes int resId) {
		ImageView rightImg = (ImageView) findViewById(R.id.right_img);
		if (resId != -1) {
			rightImg.setImageResource(resId);
			rightImg.setVisibility(VISIBLE);
		} else {
			rightImg.setVisibility(GONE);
		}
	}

	/**
	 * Unlike setRightImage, this swaps the drawable without touching visibility, and -1 does
	 * nothing.
	 */
	public void setRightImageResId(@DrawableRes int resId) {
		ImageView rightImg = (ImageView) findViewById(R.id.right_img);
		if (resId != -1) {
			rightImg.setImageResource(resId);
		}
	}

	public void setRightImgVisibility(int visibility) {
		findViewById(R.id.right_img).setVisibility(visibility);
	}

	public void setRightOtherImage(@DrawableRes int resId) {
		ImageView rightImg = (ImageView) findViewById(R.id.right_other_img);
		if (resId != -1) {
			rightImg.setImageResource(resId);
			rightImg.setVisibility(VISIBLE);
		} else {
			rightImg.setVisibility(GONE);
		}
	}

	public void setRightOtherImgVisibility(int visibility) {
		findViewById(R.id.right_other_img).setVisibility(visibility);
	}

	public void setTitle(@StringRes int resId) {
		setTitle(getContext().getString(resId));
	}

	/**
	 * Showing text hides the title image, so only one of the two is visible.
	 */
	public void setTitle(String text) {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(text);
		findViewById(R.id.title_img).setVisibility(GONE);
		title.setVisibility(VISIBLE);
	}

	public void setTitleColor(int resID) {
		if(resID != -1){
			((TextView)findViewById(R.id.title)).setTextColor(getResources().getColor(resID));
		}
		
	}

	/**
	 * Takes a ready ARGB value, e.g. 0xFF000000 for black, unlike setTitleColor, which takes a
	 * resource id.
	 */
	public void setTitleColorValue(@ColorInt int colorValue) {
		((TextView) findViewById(R.id.title)).setTextColor(colorValue);
	}

	/**
	 * -1 leaves both title views as they are; any other id shows the image and hides the text.
	 */
	public void setTitleImage(int resourceId) {
		if (resourceId != -1) {
			((ImageView) findViewById(R.id.title_img)).setImageResource(resourceId);
			findViewById(R.id.title_img).setVisibility(VISIBLE);
			findViewById(R.id.title).setVisibility(GONE);
		}
	}
}
