/*
 * Builds the five share icons either in one horizontal row or as a grid of rows, chosen by the
 * shareLayout code. Settings come from XML attributes in init, which runs from the base
 * constructor and ends by calling initViewUI. Each initViewUI call removes all children and
 * creates fresh ImageViews through getView, which also stores them in the base fields. It then
 * applies attribute drawables and the base visibility rules, and in the grid case hides rows left
 * without a visible icon. Each step reads the views or visibilities produced by the step before
 * it.
 */
package com.talrelia.ckshare.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrelia.ckshare.R;

public class ShareView extends BaseView {

    /**
     * Values of shareLayout: 2001 builds a single horizontal row and 2002 a grid with multiColumn
     * icons per row; any other value changes nothing.
     */
    public static final int SHARELINELAYOUT            = 2001;
    public static final int SHAREMULTILAYOUT           = 2002;
    public              int shareLayout;
    /**
     * Top margin in pixels placed above every grid row except the first.
     */
    public              int rowPadding;
    /**
     * Row containers of the latest grid build, read only by initLayoutVisible.
     */
    public              LinearLayout[] lineLltViews;

    public ShareView(Context context) {
        super(context);
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Positions 0 to 4 map to wxSessionImg, wxLineImg, qqSessionImg, qZoneImg and sinaImg. Each is
     * a new ImageView with its default drawable and is stored in the base field. A position of 5
     * or more returns null, which initMultiView turns into an empty filler cell.
     */
    private ImageView getView(int position) {
        if (position == 0) {
            wxSessionImg = new ImageView(getContext());
            wxSessionImg.setImageResource(R.drawable.icon_wx_session);
            return wxSessionImg;
        }

        if (position == 1) {
            wxLineImg = new ImageView(getContext());
            wxLineImg.setImageResource(R.drawable.icon_wx_timeline);
            return wxLineImg;
        }

        if (position == 2) {
            qqSessionImg = new ImageView(getContext());
            qqSessionImg.setImageResource(R.drawable.icon_qq_session);
            return qqSessionImg;
        }

        if (position == 3) {
            qZoneImg = new ImageView(getContext());
            qZoneImg.setImageResource(R.drawable.icon_qq_qzone);
            return qZoneImg;
        }
        if (position == 4) {
            sinaImg = new ImageView(getContext());
            sinaImg.setImageResource(R.drawable.icon_sina);
            return sinaImg;
        }

        return null;
    }

    private void initLayoutVisible() {
        if (lineLltViews == null || lineLltViews.length == 0) {
            return;
        }

        // A row stays shown if at least one child is VISIBLE. For example, shareType 1001 with
        // multiColumn 2 puts both WeChat icons in row 0, and both are GONE, so that row becomes
        // GONE instead of leaving an empty band.
        for (LinearLayout lineLayout : lineLltViews) {
            int count = lineLayout.getChildCount();
            boolean visible = false;
            for (int i = 0; i < count; i++) {
                View view = lineLayout.getChildAt(i);
                if (view.getVisibility() == View.VISIBLE) {
                    visible = true;
                    break;
                }
            }
            if (visible) {
                lineLayout.setVisibility(View.VISIBLE);
            } else {
                lineLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initLineView() {
        // Clears the previous build so that repeated rebuilds do not stack icons.
        removeAllViews();

        for (int i = 0; i < shareCount; i++) {
            // Weight 1 on each child splits the row width evenly, and LinearLayout gives the share
            // of a GONE icon to the remaining ones.
            addView(getView(i), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void initMultiView() {
        // Five or more columns fit every icon in one row, so the single-row build is reused with
        // horizontal orientation, overriding the VERTICAL set by initViewUI.
        if (multiColumn >= 5) {
            setOrientation(HORIZONTAL);
            initLineView();
        } else {
            removeAllViews();
            // Ceiling of shareCount / multiColumn, with multiColumn expected to be at least 1. For
            // example, 5 icons in 2 columns give 2 + 1 = 3 rows, and 3 columns give 1 + 1 = 2.
            int rows = shareCount / multiColumn + (shareCount % multiColumn > 0 ? 1 : 0);
            lineLltViews = new LinearLayout[rows];

            for (int i = 0; i < rows; i++) {
                lineLltViews[i] = new LinearLayout(getContext());
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                addView(lineLltViews[i], layoutParams);
                lineLltViews[i].setOrientation(HORIZONTAL);
                // layoutParams is the object the row now holds, so setting the margin after
                // addView still applies at the next layout.
                if (i != 0 && rowPadding != 0) {
                    layoutParams.topMargin = rowPadding;
                }
                for (int j = 0; j < multiColumn; j++) {
                    // Positions run row by row: with 3 columns, row 1 asks for 3, 4 and 5, and
                    // position 5 gets a filler so the last row keeps the same column widths.
                    ImageView view = getView(i * multiColumn + j);
                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    if (view == null) {
                        lineLltViews[i].addView(new ImageView(getContext()), params);
                    } else {
                        lineLltViews[i].addView(view, params);
                    }
                }
            }
        }
    }

    /**
     * Replaces default drawables with those given as attributes, where an id of 0 means the
     * attribute was absent. Only these stored attribute values survive a rebuild.
     */
    private void initViewResId() {
        if (wxLineResId != 0) {
            setWXLineImageResId(wxLineResId);
        }
        if (wxSessionResId != 0) {
            setWXSessionImageResId(wxSessionResId);
        }
        if (qqResId != 0) {
            setQQSessionImageResId(qqResId);
        }
        if (qzoneResId != 0) {
            setQZoneImageResId(qzoneResId);
        }
        if (sinaResId != 0) {
            setSinaImageResId(sinaResId);
        }
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        // init runs from the super constructor, before field initializers, so the default is set here.
        if (shareLayout == 0) {
            shareLayout = SHARELINELAYOUT;
        }
        if (attrs != null) {
            // 获取自定义属性
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShareView);
            if (typedArray != null) {
                // Each getInt falls back to the current value, so missing attributes keep the
                // defaults set above or in BaseView.
                shareType = typedArray.getInt(R.styleable.ShareView_shareType, shareType);
                shareLayout = typedArray.getInt(R.styleable.ShareView_shareLayout, shareLayout);
                multiColumn = typedArray.getInt(R.styleable.ShareView_multiColumn, multiColumn);

                rowPadding = typedArray.getDimensionPixelOffset(R.styleable.ShareView_rowPadding,
                        rowPadding);
                wxLineResId = typedArray.getResourceId(R.styleable.ShareView_iconWXLine, 0);
                wxSessionResId = typedArray.getResourceId(R.styleable.ShareView_iconWXSession, 0);
                qqResId = typedArray.getResourceId(R.styleable.ShareView_iconQQSession, 0);
                qzoneResId = typedArray.getResourceId(R.styleable.ShareView_iconQZone, 0);
                sinaResId = typedArray.getResourceId(R.styleable.ShareView_iconSina, 0);

                // The TypedArray must be recycled once read and not used afterwards.
                typedArray.recycle();
            }
        }

        initViewUI();
    }

    @Override
    protected void initViewUI() {
        // Views must exist before drawables and visibility are applied, and row visibility is
        // checked last because it reads the icon visibilities just set.
        if (shareLayout == SHARELINELAYOUT) {
            setOrientation(HORIZONTAL);
            initLineView();

            initViewResId();
            initViewVisible();
        } else if (shareLayout == SHAREMULTILAYOUT) {
            setOrientation(VERTICAL);
            initMultiView();

            initViewResId();
            initViewVisible();
            initLayoutVisible();
        }
    }
}
