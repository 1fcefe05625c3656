/*
 * A LinearLayout that inflates a share panel, turns a list of share type ids into clickable icons
 * and routes each click to registered ShareHandlers and listeners. Subclasses register icons in
 * initItems, which runs from the constructor before any items are built, and callers choose the
 * visible types with setShareType. A click calls onItemSelected, passes the type to the first
 * handler whose supports returns true, then notifies the OnShareClickListener with the type and
 * the current sourceType.
 */
package com.cytavel.bundlelibrary.share.shareView;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytavel.bundlelibrary.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseShareView extends LinearLayout {

    protected ViewGroup itemContainer;
    /**
     * Maps share type to drawable id; filled by subclasses through putIconRes.
     */
    protected SparseIntArray iconResMap;
    private List<Integer> shareTypes;

    private List<ShareHandler> handlers;

    public BaseShareView(Context context) {
        this(context, null);
    }

    public BaseShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the constructor, so getLayoutId and initItems execute before subclass constructors
     * finish; the inflated layout must contain share_item_container and view_dialog_cancel, since
     * both are looked up here.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        iconResMap = new SparseIntArray();
        shareTypes = new ArrayList<>();
        handlers = new ArrayList<>();
        itemContainer = (ViewGroup) findViewById(R.id.share_item_container);
        findViewById(R.id.view_dialog_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onCloseClick();
                }
            }
        });
        initItems();
    }

    protected OnCloseClickListener closeListener;
    public interface OnCloseClickListener {
        void onCloseClick();
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        this.closeListener = listener;
    }

    protected OnShareClickListener shareClickListener;
    public interface OnShareClickListener {
        void onShareClick(int shareType, int sourceType);
    }

    public void setOnShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * Builds views in list order; a type with no registered icon gets resource id 0, because
     * SparseIntArray.get returns 0 for a missing key.
     */
    private void addShareItems() {
        for (int i = 0; i < shareTypes.size(); i++) {
            Integer shareType = shareTypes.get(i);
            int iconRes = iconResMap.get(shareType);
            addItemView(shareType, iconRes);
        }
    }

    public void setShareType(List<Integer> shareTypes) {
        // A null or empty list is ignored, leaving the current icons in place rather than clearing
        // the panel.
        if (shareTypes == null || shareTypes.size() == 0) {
            return;
        }
        this.shareTypes.clear();
        this.shareTypes.addAll(shareTypes);
        itemContainer.removeAllViews();
        addShareItems();
    }

    protected int getLayoutId() {
        return R.layout.view_base_share;
    }

    protected abstract void initItems();

    protected void putIconRes(int shareType, @DrawableRes int iconRes) {
        iconResMap.put(shareType, iconRes);
    }

    protected void onItemSelected(int shareType) {

    }

    protected int sourceType;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Handlers are consulted in the order added, so an earlier handler that claims a type hides
     * later ones for that type.
     */
    public void addHandler(ShareHandler handler) {
        handlers.add(handler);
    }

    protected void addItemView(final int shareType, int iconRes) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(iconRes);
        imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemSelected(shareType);
                // only the first handler that supports the type handles it
                for (ShareHandler handler : handlers) {
                    if (handler.supports(shareType)) {
                        handler.handle(shareType);
                        break;
                    }
                }
                // The listener hears every click, whether or not any handler took the type.
                if (shareClickListener != null) {
                    shareClickListener.onShareClick(shareType, sourceType);
                }
            }
        });
        itemContainer.addView(imageView);
    }
}
