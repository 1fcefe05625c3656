/*
 * List adapter behind the tab strip. It keeps the selected index and a selected flag on each
 * SelectItemData row. For each item it creates a SwitchBtn or SwitchBtnNew, sized to a share of
 * the parent's width. On update it copies each row's text, selected state and tag into its button.
 * The styling setters only affect buttons created after they are called, because the values are
 * applied in onCreateHolder.
 */
package com.cytavel.bundlelibrary.business.view.swh.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.cytavel.bundlelibrary.business.adapter.BaseListAdapter;
import com.cytavel.bundlelibrary.business.view.swh.btn.SwitchBtn;
import com.cytavel.bundlelibrary.business.view.swh.btn.SwitchBtnNew;
import com.cytavel.bundlelibrary.business.view.swh.model.entity.SelectItemData;

import java.util.List;

public class SwitchGroupAdapter extends BaseListAdapter<SelectItemData, SwitchGroupAdapter.ViewHolder>
{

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
     * 选中的index
     */
    private int selectIndex;

    /**
     * 是否使用默认的按钮
     */
    private boolean useDefault;

    /**
     * 最大button数 默认 (选中条目按钮大小 = 总宽度/4)
     */
    private float lineMaxItemNum;

    public SwitchGroupAdapter()
    {
        super();
    }

    public SwitchGroupAdapter(List<SelectItemData> dataSource)
    {
        super(dataSource);
    }

    public void setSwitchColor(int defaultC, int selectedC)
    {
        this.defaultColor = defaultC;
        this.selectColor = selectedC;
    }
    
    public void setSwitchLineRes(int lineDefaultRes, int lineSelectRes)
    {
        this.lineDefaultRes = lineDefaultRes;
        this.lineSelectRes = lineSelectRes;
    }

    public void setDefaultBtn(boolean useDefault) {
        this.useDefault = useDefault;
    }

    public void setLineMaxItemNum(float lineMaxItemNum) {
        this.lineMaxItemNum = lineMaxItemNum;
    }

    public int getSelectIndex()
    {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex)
    {
        // An index at or past the end is ignored and changes nothing; otherwise exactly the row at
        // selectIndex is flagged. A negative index clears every flag and is still stored.
        if (selectIndex >= dataSource.size())
        {
            return;
        }
        int size = dataSource.size();
        SelectItemData itemData;
        for (int i = 0; i < size; i++)
        {
            itemData = dataSource.get(i);
            itemData.setSelected(i == selectIndex);
        }
        this.selectIndex = selectIndex;
    }

    @Override
    protected SwitchGroupAdapter.ViewHolder onCreateHolder(int viewType, ViewGroup parent)
    {
        SwitchBtn switchBtn;
        if(useDefault){
            switchBtn = new SwitchBtn(parent.getContext());
        } else {
            switchBtn = new SwitchBtnNew(parent.getContext());
        }
        // Zero means unset here, so the button keeps its own colour or line resource.
        if(defaultColor != 0){
            switchBtn.setDefaultColor(defaultColor);
        }
        if(selectColor != 0){
            switchBtn.setSelectColor(selectColor);
        }
        if(lineDefaultRes != 0){
            switchBtn.setLineDefaultRes(lineDefaultRes);
        }
        if(lineSelectRes != 0){
            switchBtn.setLineSelectRes(lineSelectRes);
        }

        // Width is read from the parent when the button is created; if the parent has not been
        // measured yet it is 0, and so is every item. Example with a 1000 px parent and
        // lineMaxItemNum 0: three items give 333 each, and six items give 1000/4 = 250, so the
        // list scrolls. With lineMaxItemNum 4.5, any item count gives 222.
        int width = parent.getWidth();
        int itemWidth = 0;

        if (dataSource.size() > 0 && dataSource.size() <= 4){
            if (lineMaxItemNum == 0) {
                //根据Item个数设置选中条目下边线
                itemWidth = width/dataSource.size();
            } else {
                //下边线宽度等于按钮宽度
                itemWidth = (int) (width/lineMaxItemNum);
            }
        }else {
            if (lineMaxItemNum == 0) {
                //根据最大Item个数设置选中条目下边线，设置默认最大数量
                itemWidth = width/4;
            } else {
                //下边线宽度等于按钮宽度
                itemWidth = (int) (width/lineMaxItemNum);
            }
        }

        // AbsListView.LayoutParams applies the computed width and makes the button fill the list's
        // height.
        ViewGroup.LayoutParams params = new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        switchBtn.setLayoutParams(params);
        ViewHolder holder = new ViewHolder(switchBtn);
        holder.setSwitchBtn(switchBtn);
        return holder;
    }

    @Override
    protected void onViewHolderUpdate(SwitchGroupAdapter.ViewHolder holder, int position)
    {
        // setBusinessData gets the row's tag, which SwitchBtnGroup fills with the TabItem,
        // together with the same selected flag passed to setActive.
        SelectItemData itemData = getItem(position);
        holder.getSwitchBtn().setTitle(itemData.getText());
        holder.getSwitchBtn().setActive(itemData.isSelected());
        holder.getSwitchBtn().setBusinessData(itemData.getTag(), itemData.isSelected());
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder
    {
        private SwitchBtn switchBtn;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }

        public SwitchBtn getSwitchBtn()
        {
            return switchBtn;
        }

        /**
         * The button is stored apart from itemView after construction; onCreateHolder passes the
         * same view to both.
         */
        public void setSwitchBtn(SwitchBtn switchBtn)
        {
            this.switchBtn = switchBtn;
        }
    }

}
