/*
 * Tab strip built on a horizontally scrolling list of switch buttons. setDataSource turns TabItem
 * objects into SelectItemData rows, each keeping its TabItem as the tag, and hands them to
 * SwitchGroupAdapter, which owns the selected index and draws each tab. A selection changes either
 * by a tap, routed through onItemClickListener, or by a type lookup in configTabIndexForType,
 * which may also scroll the list. Both paths update the adapter and refresh it, and then may tell
 * the OnSwitchChangedListener the index and its TabItem. Styling read from XML attributes in init
 * reaches the adapter before setAdapter, and a separate position-keyed Intent cache is kept for
 * callers.
 */
package com.cytavel.bundlelibrary.business.view.swh;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cytavel.basebundle.utils.DimenUtils;
import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.view.HorizontalListView;
import com.cytavel.bundlelibrary.business.view.swh.adapter.SwitchGroupAdapter;
import com.cytavel.bundlelibrary.business.view.swh.model.entity.SelectItemData;
import com.cytavel.bundlelibrary.business.view.swh.model.entity.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换组件
 */

public class SwitchBtnGroup extends LinearLayout
{

    public static final int DEFAULT_LINE_ = 15;

    //横向listview默认边距
    public static final int DEFAULT_HORIZONTAL_LISTVIEW_MARGIN_LEFT = 15;
    /**
     * These margins are in dp and are turned into pixels with DimenUtils.dp2px in init. They only
     * apply when XML attributes are present; without attrs both margins stay 0.
     */
    public static final int DEFAULT_HORIZONTAL_LISTVIEW_MARGIN_RIGHT = 15;

    /**
     * 标签切换adapter
     */
    private SwitchGroupAdapter adapter;

    /**
     * 默认色值
     */
    private int defaultColor;
    
    /**
     * 切换色值
     */
    private int selectColor;

    /**
     * 底线资源id
     */
    private int lineDefaultRes;

    /**
     * 线选中的资源
     */
    private int lineSelectRes;

    /**
     * 缓存intent
     */
    private SparseArray<Intent> cacheMap;

    /**
     * 是否使用默认的按钮
     */
    private boolean useDefault;

    /**
     * 最大button数 默认 (选中条目按钮大小 = 总宽度/4)
     */
    private float lineMaxItemNum;

    /**
     * 横向listview左间距
     */
    private int horizontalListViewMarginLeft;

    /**
     * 横向listview右间距
     */
    private int horizontalListViewMarginRight;

    /**
     * 使用者自定义接口
     */
    private OnSwitchChangedListener onSwitchChangedListener;

    HorizontalListView switchGroupList;

    public SwitchBtnGroup(Context context)
    {
        super(context);
        init(context, null);
    }

    public SwitchBtnGroup(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public SwitchBtnGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * @param index         需要选中的type， 在item对应的SelectItemData中，索引位置需要传这里
     * @param needNotify    是否需要通知
     */
    private void configTabIndexForType(int index, boolean needNotify){
        // Despite its name, index is matched against each item's type, not a position. If no item
        // has that type, tmpIndex stays 0 and the first tab is selected. Lists with one item or
        // none are left untouched and nothing is notified.
        List<SelectItemData> datas = adapter.getDataSource();
        if(datas != null && datas.size() > 1){
            int tmpIndex = 0;
            for (int i = 0; i < datas.size(); i++) {
                if(datas.get(i).getType() == index){
                    tmpIndex = i;
                    // Only tabs from the fourth onward scroll the list. The offset is the width of
                    // one tab times the position, capped so the last tab ends at the right edge.
                    if(tmpIndex >= 3){
                        View firstChild = switchGroupList.getChildAt(0);
                        // With no child laid out the width is 0, so x and max both end at 0 and
                        // the list scrolls back to the start. Example: six tabs 100 px wide in a
                        // 400 px list, with the target at position 4, give x = 400 and max = 600 -
                        // 400 = 200, so the list scrolls to 200.
                        int itemWidth = firstChild != null ? firstChild.getWidth() : 0;
                        int x = itemWidth*tmpIndex;
                        int max = Math.max(0, datas.size()*itemWidth - switchGroupList.getWidth());
                        if(x <= 0){
                            x = 0;
                        }
                        if(x > max){
                            x= max;
                        }
                        switchGroupList.scrollTo(x);
                    }
                    break;
                }
            }

            //selected first
            adapter.setSelectIndex(tmpIndex);
            adapter.notifyDataSetChanged();

            //notify
            if(needNotify && onSwitchChangedListener != null){
                // The cast relies on setDataSource storing the original TabItem as each row's tag.
                onSwitchChangedListener.onSwitchChanged(tmpIndex, (TabItem) adapter.getItem(tmpIndex).getTag());
            }

        }
    }

    /**
     * The adapter receives its colours, line resources, button kind and width divisor before
     * setAdapter, so the first buttons it creates use them. When attrs is null, every styling
     * field keeps its Java default of 0 or false. The adapter skips zero colours and resources,
     * and false picks SwitchBtnNew.
     */
    private void init(Context context, AttributeSet attrs)
    {
        LayoutInflater.from(context).inflate(R.layout.view_switch_btn_group, this);
        ButterKnife.bind(this);
        cacheMap = new SparseArray<>();
        switchGroupList = (HorizontalListView) findViewById(R.id.switch_group_list);
        switchGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                onItemClickListener(position);
            }
        });

        if(attrs != null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchBtnGroup);

            selectColor = typedArray.getColor(R.styleable.SwitchBtnGroup_btn_select_color,getResources().getColor(R.color.color_W));

            defaultColor = typedArray.getColor(R.styleable.SwitchBtnGroup_btn_default_color,getResources().getColor(R.color.color_70a_W));

            lineDefaultRes = typedArray.getResourceId(R.styleable.SwitchBtnGroup_btn_line_default_res, R.color.color_70a_W);

            lineSelectRes = typedArray.getResourceId(R.styleable.SwitchBtnGroup_btn_line_select_res, R.color.color_W);

            useDefault = typedArray.getBoolean(R.styleable.SwitchBtnGroup_btn_use_default, false);

            horizontalListViewMarginLeft = typedArray.getDimensionPixelSize(R.styleable.SwitchBtnGroup_horizontalListViewMarginLeft, DimenUtils.dp2px(context, DEFAULT_HORIZONTAL_LISTVIEW_MARGIN_LEFT));

            horizontalListViewMarginRight = typedArray.getDimensionPixelSize(R.styleable.SwitchBtnGroup_horizontalListViewMarginRight, DimenUtils.dp2px(context, DEFAULT_HORIZONTAL_LISTVIEW_MARGIN_RIGHT));

            // A value of 0 means no divisor is set. init then leaves the adapter's own
            // lineMaxItemNum at 0, so tab width follows the item count.
            lineMaxItemNum = typedArray.getFloat(R.styleable.SwitchBtnGroup_lineMaxItemNum, 0);

            typedArray.recycle();
        }

        initHorizontalListViewMargin();

        adapter = new SwitchGroupAdapter();
        adapter.setSwitchColor(defaultColor, selectColor);
        adapter.setSwitchLineRes(lineDefaultRes, lineSelectRes);
        adapter.setDefaultBtn(useDefault);
        if (lineMaxItemNum != 0) {
            adapter.setLineMaxItemNum(lineMaxItemNum);
        }

        switchGroupList.setAdapter(adapter);

    }

    /**
     * 初始化HorizontalListView的左右边距
     */
    private void initHorizontalListViewMargin() {
        // Copying the current params keeps the list's width and height and changes only the
        // horizontal margins.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(switchGroupList.getLayoutParams());
        layoutParams.setMargins(horizontalListViewMarginLeft, 0, horizontalListViewMarginRight, 0);
        switchGroupList.setLayoutParams(layoutParams);
    }

    public void clearCache()
    {
        cacheMap.clear();
    }

    public void clearCache(int position)
    {
        // This stores null instead of removing the key, so pullCache returns null for this
        // position, just as for a position never pushed.
        cacheMap.put(position, null);
    }

    /**
     * @param type   通过该值获取相应View
     */
    public View getView(int type){
        // type is matched against item types, and an unmatched type falls back to position 0.
        // Lists with fewer than two items return null. Subtracting the first visible position
        // turns the data position into an index among the list's current child views, so a tab
        // scrolled out of view has no child at that index.
        int tmpIndex = 0;
        List<SelectItemData> models = adapter.getDataSource();
        if(models != null && models.size() > 1){
            for (int i = 0; i < models.size(); i++) {
                if(models.get(i).getType() == type){
                    tmpIndex = i;
                    break;
                }
            }
            return switchGroupList.getChildAt(tmpIndex - switchGroupList.getFirstVisiblePosition());
        }
        return null;
    }

    /**
     * 隐藏高亮分割条
     */
    public void onHighLightGone()
    {
        findViewById(R.id.tab_light_view).setVisibility(GONE);
    }

    /**
     * 显示高亮分割条
     */
    public void onHighLightVisible(int color)
    {
        // A colour of 0 hides the bar instead of painting it with that value.
        if (color != 0)
        {
            findViewById(R.id.tab_light_view).setBackgroundColor(color);
            findViewById(R.id.tab_light_view).setVisibility(VISIBLE);
        }
        else
        {
            findViewById(R.id.tab_light_view).setVisibility(GONE);
        }
    }

    public void onItemClickListener(int position)
    {

        // Tapping the tab that is already selected does nothing, so the listener only hears real
        // changes. When it is called, the adapter has already been refreshed.
        if (position == adapter.getSelectIndex())
        {
            //选中项未切换
        }
        else
        {
            adapter.setSelectIndex(position);
            adapter.notifyDataSetChanged();

            if(onSwitchChangedListener != null){
                onSwitchChangedListener.onSwitchChanged(position, (TabItem) adapter.getItem(position).getTag());
            }
        }
    }

    public Intent pullCache(int position)
    {
        return cacheMap.get(position);
    }

    public void pushCache(int position, Intent data)
    {
        cacheMap.put(position, data);
    }

    public void setDataSource(List<TabItem> dataSource)
    {
        setDataSource(dataSource, 0);
    }

    /**
     * A null list is ignored and the old tabs stay. The default index goes through the adapter's
     * setSelectIndex, which ignores an index at or past the new size; in that case the previous
     * selectIndex value is kept.
     */
    public void setDataSource(List<TabItem> dataSource,int defaultIndex)
    {
        if (dataSource == null)
        {
            return;
        }
        List<SelectItemData> params = new ArrayList<>();
        SelectItemData selectItemData;
        for (TabItem d : dataSource)
        {
            selectItemData = new SelectItemData(d.getName(),d.getType());
            selectItemData.setTag(d);
            params.add(selectItemData);
        }
        adapter.updateSource(params);
        adapter.setSelectIndex(defaultIndex);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * @param type  通过type，设置某个title处于选中状态，不通知其点击事件
     */
    public void setOnlySelectIndexForType(int type){
        configTabIndexForType(type, false);
    }

    /**
     * @param type 通过type，设置某个title处于选中状态，并通知其点击事件
     */
    public void setSelectIndexForType(int type){
        configTabIndexForType(type, true);
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener onSwitchChangedListener) {
        this.onSwitchChangedListener = onSwitchChangedListener;
    }

    public interface OnSwitchChangedListener{
        void onSwitchChanged(int index, TabItem selectedItem);
    }
}
