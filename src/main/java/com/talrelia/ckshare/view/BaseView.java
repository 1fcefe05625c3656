/*
 * Builds an abstract strip of five share icons: the subclass creates the ImageViews, and this
 * class handles their visibility and clicks. A subclass implements init, which runs from the
 * constructor, and initViewUI, which must assign all five image fields before it calls
 * initViewVisible. initViewVisible then shows or hides icon groups according to shareType and
 * attaches a click listener to each icon. That listener forwards clicks to the registered
 * OnShareChangeListener, with a fixed channel code for each icon. setShareType and setMultiColumn
 * store the new value and rebuild through initViewUI.
 */
package com.talrelia.ckshare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class BaseView extends LinearLayout {

    /**
     * Number of icons the subclass builds; ShareView loops over positions 0 to shareCount - 1 to
     * create them.
     */
    protected final int shareCount = 5;

    /**
     * Created by the subclass in initViewUI and replaced on every rebuild, so anything set
     * directly on an old instance is lost.
     */
    protected ImageView wxLineImg, wxSessionImg, qqSessionImg, qZoneImg, sinaImg;

    /**
     * Drawable resource ids the subclass reads from attributes; 0 means none was given and the
     * default icon stays.
     */
    protected int wxLineResId, wxSessionResId, qqResId, qzoneResId, sinaResId;

    protected OnShareChangeListener onShareChangeListener;

    /**
     * These initializers run before the BaseView constructor body, so they are already set when
     * init runs; 1111 shows all three groups.
     */
    protected int shareType = 1111;
    protected int multiColumn = 1;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Channel codes are wxSessionImg 1, wxLineImg 2, qqSessionImg 3, qZoneImg 4 and sinaImg 5.
     * Hidden icons get listeners too, but a GONE view is not laid out and receives no clicks.
     */
    private void initListener() {
        if (wxLineImg != null) {
            wxLineImg.setOnClickListener(new ShareClickListener(2));
        }
        if (wxSessionImg != null) {
            wxSessionImg.setOnClickListener(new ShareClickListener(1));
        }
        if (qqSessionImg != null) {
            qqSessionImg.setOnClickListener(new ShareClickListener(3));
        }
        if (qZoneImg != null) {
            qZoneImg.setOnClickListener(new ShareClickListener(4));
        }
        if (sinaImg != null) {
            sinaImg.setOnClickListener(new ShareClickListener(5));
        }
    }

    protected abstract void init(Context context, AttributeSet attrs);

    protected abstract void initViewUI();

    /**
     * Each digit of shareType after the leading 1 switches a group on:
     * WeChat, QQ, Sina (e.g. 1101 = WeChat and QQ).
     */
    protected void initViewVisible() {
        // A code not listed here, such as 1000, leaves each icon's visibility unchanged but still
        // attaches the listeners below. Every branch dereferences all five image fields, so they
        // must be built first.
        switch (shareType) {
            case 1100:
                setWXShareVisibility(View.VISIBLE);
                setQQShareVisibility(View.GONE);
                setSinaShareVisibility(View.GONE);
                break;
            case 1001:
                setWXShareVisibility(View.GONE);
                setQQShareVisibility(View.VISIBLE);
                setSinaShareVisibility(View.GONE);
                break;
            case 1010:
                setWXShareVisibility(View.GONE);
                setQQShareVisibility(View.GONE);
                setSinaShareVisibility(View.VISIBLE);
                break;
            case 1101:
                setWXShareVisibility(View.VISIBLE);
                setQQShareVisibility(View.VISIBLE);
                setSinaShareVisibility(View.GONE);
                break;
            case 1110:
                setWXShareVisibility(View.VISIBLE);
                setQQShareVisibility(View.GONE);
                setSinaShareVisibility(View.VISIBLE);
                break;
            case 1011:
                setWXShareVisibility(View.GONE);
                setQQShareVisibility(View.VISIBLE);
                setSinaShareVisibility(View.VISIBLE);
                break;
            case 1111:
                setWXShareVisibility(View.VISIBLE);
                setQQShareVisibility(View.VISIBLE);
                setSinaShareVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Runs after every rebuild, because the freshly created ImageViews carry no listener yet.
        initListener();
    }


    /**
     * multiColumn is the number of icons per row in the grid layout. The whole layout is rebuilt,
     * so images set through the setters below revert to the attribute or default drawables.
     */
    public void setMultiColumn(int multiColumn) {
        this.multiColumn = multiColumn;
        initViewUI();
    }

    public void setOnShareChangeListener(OnShareChangeListener onShareChangeListener) {
        this.onShareChangeListener = onShareChangeListener;
    }

    /**
     * Changes only the current ImageView; a later rebuild through setShareType or setMultiColumn
     * recreates it and drops this image.
     */
    public void setQQSessionImageResId(int resId) {
        qqSessionImg.setImageResource(resId);
    }

    public void setQZoneImageResId(int resId) {
        qZoneImg.setImageResource(resId);
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
        initViewUI();
    }

    public void setSinaImageResId(int resId) {
        sinaImg.setImageResource(resId);
    }

    public void setWXLineImageResId(int resId) {
        wxLineImg.setImageResource(resId);
    }

    public void setWXSessionImageResId(int resId) {
        wxSessionImg.setImageResource(resId);
    }

    private void setQQShareVisibility(int visibility) {
        qqSessionImg.setVisibility(visibility);
        qZoneImg.setVisibility(visibility);
    }

    private void setSinaShareVisibility(int visibility) {
        sinaImg.setVisibility(visibility);
    }

    private void setWXShareVisibility(int visibility) {
        wxLineImg.setVisibility(visibility);
        wxSessionImg.setVisibility(visibility);
    }

    /**
     * Its shareType field is the channel code of one icon, not the outer visibility code that it
     * shadows.
     */
    public class ShareClickListener implements OnClickListener {

        private int shareType;

        public ShareClickListener(int shareType) {
            this.shareType = shareType;
        }

        @Override
        public void onClick(View view) {
            // A click that arrives before any listener is registered is ignored.
            if (onShareChangeListener != null) {
                onShareChangeListener.onChange(view, shareType);
            }
        }
    }
}
