/*
 * A tab-style switch button: a LinearLayout that inflates view_switch_btn into itself, with a
 * title, an optional subtitle and a bottom line. Each constructor sets default colors and then
 * calls the overridable init, where XML attributes may replace them. setActive repaints the views
 * from the stored colors and line resources. The setters only store values, so a change shows on
 * the next setActive call.
 */
package com.cytavel.bundlelibrary.business.view.swh.btn;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytavel.bundlelibrary.R;

public class SwitchBtn extends LinearLayout
{
    //默认选中的颜色
    private int     selectColor;
    //默认未选中的颜色
    private int     defaultColor;
    //默认线的颜色
    private int     lineDefaultRes;
    //选中线的颜色
    private int     lineSelectRes;

    public SwitchBtn(Context context)
    {
        super(context);
        // selectColor and defaultColor hold resolved color values, while the two line fields hold
        // resource ids that setActive passes to setBackgroundResource.
        this.selectColor = getResources().getColor(R.color.color_W);
        this.defaultColor = getResources().getColor(R.color.color_70a_W);
        this.lineDefaultRes = R.color.color_70a_W;
        this.lineSelectRes = R.color.color_W;
        init(context, null);
    }

    public SwitchBtn(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.selectColor = getResources().getColor(R.color.color_W);
        this.defaultColor = getResources().getColor(R.color.color_70a_W);
        this.lineDefaultRes = R.color.color_70a_W;
        this.lineSelectRes = R.color.color_W;
        init(context, attrs);
    }

    public SwitchBtn(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.selectColor = getResources().getColor(R.color.color_W);
        this.defaultColor = getResources().getColor(R.color.color_70a_W);
        this.lineDefaultRes = R.color.color_70a_W;
        this.lineSelectRes = R.color.color_W;
        init(context, attrs);
    }

    /**
     * Called from inside the constructors, so an override runs before the subclass constructor
     * body; SwitchBtnNew overrides it to inflate a different layout.
     */
    protected void init(Context context, AttributeSet attrs)
    {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // which is what lets later findViewById calls reach title, sub_title and bottom_line.
        LayoutInflater.from(context).inflate(R.layout.view_switch_btn, this);
        //初始化我们自己的属性
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopSwitchBtn);
            // A missing title attribute gives null, which the TextView shows as empty text; a
            // missing subtitle hides the sub_title view.
            setTitle(a.getString(R.styleable.TopSwitchBtn_switch_title));
            setSubTitle(a.getString(R.styleable.TopSwitchBtn_switch_sub_title));
            // Each fallback equals the constructor default, so an attribute left out of the XML
            // keeps that default.
            selectColor = a.getColor(R.styleable.TopSwitchBtn_select_color,getResources().getColor(R.color.color_W));
            defaultColor = a.getColor(R.styleable.TopSwitchBtn_default_color,getResources().getColor(R.color.color_70a_W));
            lineDefaultRes = a.getResourceId(R.styleable.TopSwitchBtn_line_default_res, R.color.color_70a_W);
            lineSelectRes = a.getResourceId(R.styleable.TopSwitchBtn_line_select_res, R.color.color_W);
            a.recycle();
        }
    }

    public void setBusinessData(Object data, boolean isTabNewRecommend){}

    /**
     * 当前选中的UI显示设置
     *
     * @param isActive : true 选中  false 未选中
     */
    public void setActive(boolean isActive)
    {
        if (isActive)
        {
            findViewById(R.id.bottom_line).setVisibility(VISIBLE);
            // lineSelectRes must be a resource id such as a color or drawable, not a color value,
            // because it goes through setBackgroundResource.
            findViewById(R.id.bottom_line).setBackgroundResource(lineSelectRes);
            TextView title = (TextView) findViewById(R.id.title);
            // Bold is faked on the paint instead of changing typeface, and the inactive branch
            // turns it off again.
            title.getPaint().setFakeBoldText(true);
            title.setTextColor(selectColor);
            ((TextView) findViewById(R.id.sub_title)).setTextColor(selectColor);
        }
        else
        {
            findViewById(R.id.bottom_line).setVisibility(INVISIBLE);
            findViewById(R.id.bottom_line).setBackgroundResource(lineDefaultRes);
            TextView title = (TextView) findViewById(R.id.title);
            title.getPaint().setFakeBoldText(false);
            title.setTextColor(defaultColor);
            ((TextView) findViewById(R.id.sub_title)).setTextColor(defaultColor);
        }
    }

    public void setSubTitle(String subTitle)
    {
        // TextUtils.isEmpty covers both null and "", so either one removes the subtitle with GONE.
        if (TextUtils.isEmpty(subTitle))
        {
            findViewById(R.id.sub_title).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.sub_title).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.sub_title)).setText(subTitle);
        }
    }

    public void setTitle(String title)
    {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public void setDefaultColor(int defaultColor)
    {
        this.defaultColor = defaultColor;
    }


    public void setLineDefaultRes(int lineDefaultRes)
    {
        this.lineDefaultRes = lineDefaultRes;
    }


    public void setLineSelectRes(int lineSelectRes)
    {
        this.lineSelectRes = lineSelectRes;
    }


    public void setSelectColor(int selectColor)
    {
        this.selectColor = selectColor;
    }
}
