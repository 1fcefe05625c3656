/*
 * Extends ListView with a footer that drives paging and reports whether the list sits at its top.
 * Field initializers run before the constructor bodies, so initContext can install the
 * already-built scroll listener and inflate the footer. On each scroll event, the listener
 * compares the first child's top with topHeight to report whether refresh is possible. When the
 * last item's bottom reaches the view's bottom, it switches the footer to loading and calls
 * onPull. The owner must then call onPullFinish or onPullNoMoreData; until one of them runs,
 * isPullFinish stays false and scrolling triggers no further onPull.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavel.bundlelibrary.R;

public class PullListView extends ListView {
    private  View footerView;

    public PullListView(Context context) {
        super(context);
        initContext(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    /**
     * Called from every constructor. mHandler posts to the main looper, so deferred footer updates
     * run on the UI thread. The footer is added here, so totalItemCount in onScroll includes it.
     */
    private void initContext(Context context) {
        setOnScrollListener(listener);
        mHandler = new Handler(Looper.getMainLooper());
        footerView = LayoutInflater.from(context).inflate(R.layout.view_lv_footview, null);
        addFooterView(footerView);
    }

    //是否拉取完成
    private boolean isPullFinish = true;
    //是否无更多数据
    private boolean isNoMoreData;
    //内容是否在单屏内显示完毕
    private boolean isSingleScreen;
    //无更多数据的文案描述
    private String noMoreDataDetail = getResources().getString(R.string.no_more_data);
    //是否开启底部加载更多
    private boolean isOpenPull = true;
    //是否能开启单屏
    private boolean isOpenSingle = true;
    //列表顶部的偏移高度，用于判断是否可下拉刷新
    private int topHeight;
    //下拉刷新状态：0未设置，1不可刷新，2可刷新
    private int refreshEnable;

    /**
     * Does nothing unless an OnPullToRefreshListener is set, so neither refresh state nor paging
     * is tracked before setOnPullToRefreshListener is called.
     */
    private AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (null == onPullToRefreshListener) {
                return;
            }
            //下拉刷新
            int refreshEnable;
            if (firstVisibleItem == 0) {
                View firstVisibleItemView = getChildAt(0);
                // Refresh is allowed (state 2) only when item 0 is the first visible row and its
                // top equals topHeight exactly. For example, with topHeight 0, a first child at
                // top -3 gives state 1.
                if (null != firstVisibleItemView && firstVisibleItemView.getTop() == topHeight/* is at top or topHeight*/) {
                    refreshEnable = 2;
                } else {
                    refreshEnable = 1;
                }
            } else {
                refreshEnable = 1;
            }
            // The initial 0 state makes the first scroll always notify; after that,
            // onRefreshEnabled fires only when the state flips, not on every scroll event.
            if (0 == PullListView.this.refreshEnable || PullListView.this.refreshEnable != refreshEnable) {
                onPullToRefreshListener.onRefreshEnabled(refreshEnable != 1);
                PullListView.this.refreshEnable = refreshEnable;
            }

            //拉至底部，加载更多
            if (firstVisibleItem + visibleItemCount == totalItemCount && isOpenPull) {
                // While the footer is attached, the last child is the footer itself, because
                // totalItemCount counts it.
                View lastItemView = getChildAt(getChildCount() - 1);
                if (lastItemView != null) {
                    boolean s = false;
                    // A bottom above the view's height means the whole content fits on one screen,
                    // and a bottom exactly at the height means the list is scrolled to its end. A
                    // bottom below the height leaves s false, so nothing is loaded.
                    if (lastItemView.getBottom() < getHeight()) {
                        if (isOpenSingle) {
                            isSingleScreen = true;
                        }
                        s = true;
                    } else if (lastItemView.getBottom() == getHeight()) {
                        isSingleScreen = false;
                        s = true;
                    }
                    // isPullFinish acts as a guard: onPullLoading sets it false, so the many
                    // scroll events that follow do not call onPull again while a page is loading.
                    if (s && isPullFinish && !isNoMoreData) {
                        //末条可见
                        onPullLoading();
                        onPullToRefreshListener.onPull();
                    } else if (isNoMoreData && isOpenSingle) {
                        // Posted rather than run inline, so the footer is removed and relabelled
                        // after the current scroll callback returns. removeFooterView acts only
                        // when the content was measured as single-screen.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                removeFooterView();
                                onPullNoMoreData();
                            }
                        });
                    }
                }
            }
        }
    };

    /*拉动中状态显示*/
    private void onPullLoading() {
        // Re-attaches the footer if the single-screen path removed it earlier.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView);
        }
        isPullFinish = false;
        footerView.findViewById(R.id.footview_pb).setVisibility(VISIBLE);
        ((TextView) footerView.findViewById(R.id.footview_tv)).setText(getResources().getString(R.string.load_more_data));
        // Clearing the click listener stops a tap from starting a second load while one is in
        // progress.
        footerView.findViewById(R.id.footview_tv).setOnClickListener(null);
    }

    /*移除底部加载视图*/
    private void removeFooterView() {
        // This no-argument overload is distinct from ListView.removeFooterView(View): it removes
        // the footer only for single-screen content that still has a footer.
        if(isSingleScreen && getFooterViewsCount() > 0){
            if(removeFooterView(footerView)){
                refreshDrawableState();
            }
        }
    }

    public boolean isNoMoreData() {
        return isNoMoreData;
    }

    /*更多拉动完成状态显示*/
    public void onPullFinish() {
        // Call after a page has loaded. It re-arms automatic loading and, unless no more data was
        // flagged, turns the footer text into a tap target that starts the next load by hand.
        isPullFinish = true;
        if (isNoMoreData) {
            onPullNoMoreData();
        } else {
            footerView.findViewById(R.id.footview_pb).setVisibility(GONE);
            ((TextView) footerView.findViewById(R.id.footview_tv)).setText(getResources().getString(R.string.click_load_more_data));
            footerView.findViewById(R.id.footview_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPullLoading();
                    if (null != onPullToRefreshListener) {
                        onPullToRefreshListener.onPull();
                    }
                }
            });
        }
    }

    /*更多拉动无有效数据*/
    public void onPullNoMoreData() {
        // Once set, this class keeps isNoMoreData true for the life of the view, so later scrolls
        // and onPullFinish calls keep showing the no-more-data text.
        isPullFinish = true;
        isNoMoreData = true;
        footerView.findViewById(R.id.footview_pb).setVisibility(GONE);
        ((TextView) footerView.findViewById(R.id.footview_tv)).setText(noMoreDataDetail);
        footerView.findViewById(R.id.footview_tv).setOnClickListener(null);
    }

    public void setIsOpenSingle(boolean isOpenSingle) {
        this.isOpenSingle = isOpenSingle;
    }

    /**
     * Read only when onPullNoMoreData next runs; text already shown in the footer is not updated.
     */
    public void setNoMoreDataDetail(String noMoreDataDetail) {
        this.noMoreDataDetail = noMoreDataDetail;
    }

    private OnPullToRefreshListener onPullToRefreshListener;

    public void setOnPullToRefreshListener(OnPullToRefreshListener onPullToRefreshListener) {
        this.onPullToRefreshListener = onPullToRefreshListener;
    }

    private Handler mHandler;

    public void setOpenPull(boolean openPull) {
        isOpenPull = openPull;
        // The footer is hidden, not removed, and onScroll skips paging while this is false.
        footerView.setVisibility(openPull?VISIBLE:GONE);
    }

    /**
     * Compared with the first child's top by exact equality, so it must match that pixel offset
     * precisely.
     */
    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public interface OnPullToRefreshListener {
        /**
         * Expected to start loading the next page and then call onPullFinish or onPullNoMoreData.
         */
        void onPull();

        /**
         * Receives true when the first child's top equals topHeight, and false otherwise.
         */
        void onRefreshEnabled(boolean enabled);
    }
}
