/*
 * A variant of the tab button that inflates view_switch_btn_new instead, showing a title, an
 * underline and an optional activity icon. It keeps its own selectColor and defaultColor,
 * shadowing the parent's private fields, and its init, setActive and color setters use only these
 * copies. setBusinessData takes a TabItem, loads its icon with Glide and checks a stored
 * preference to decide whether the icon is shown.
 */
package com.cytavel.bundlelibrary.business.view.swh.btn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cytavel.basebundle.prefs.PreferenceHelper;
import com.cytavel.bundlelibrary.R;
import com.cytavel.bundlelibrary.business.view.swh.model.entity.TabItem;

public class SwitchBtnNew extends SwitchBtn
{
    //默认选中的颜色
    private int     selectColor;
    //默认未选中的颜色
    private int     defaultColor;

    public SwitchBtnNew(Context context)
    {
        this(context, null);
    }

    public SwitchBtnNew(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SwitchBtnNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        // The parent constructor sets its own defaults and then calls the overridden init below,
        // so the parent's layout is never inflated for this class.
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, AttributeSet attrs)
    {
        LayoutInflater.from(context).inflate(R.layout.view_switch_btn_new, this);
        // init() runs from the super constructor, so the defaults are set here before the attributes are read
        selectColor = getResources().getColor(R.color.color_W);
        // These fields have no initializers, so the values set here while the super constructor
        // runs are not reset when this constructor resumes; adding an initializer would overwrite
        // them.
        defaultColor = getResources().getColor(R.color.color_70a_W);
        //初始化我们自己的属性
        if (attrs != null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopSwitchBtnNew);
            // The overridden setTitle writes to tv_title, which exists because the new layout was
            // inflated above.
            setTitle(a.getString(R.styleable.TopSwitchBtnNew_new_switch_title));
            selectColor = a.getColor(R.styleable.TopSwitchBtnNew_new_select_color,getResources().getColor(R.color.color_W));
            defaultColor = a.getColor(R.styleable.TopSwitchBtnNew_new_default_color,getResources().getColor(R.color.color_70a_W));
            a.recycle();
        }
    }



    /**
     * 当前选中的UI显示设置
     *
     * @param isActive : true 选中  false 未选中
     */

    @Override
    public void setActive(boolean isActive)
    {
        if (isActive)
        {
            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setTextColor(selectColor);
            // Bold comes from a typeface change here, not from the parent's fake-bold paint flag.
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            findViewById(R.id.view_under_line).setVisibility(VISIBLE);
        }
        else
        {
            TextView title = (TextView) findViewById(R.id.tv_title);
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            title.setTextColor(defaultColor);
            findViewById(R.id.view_under_line).setVisibility(INVISIBLE);
        }
    }

    @Override
    public void setBusinessData(Object data, boolean isTabNewRecommend)
    {
        // Anything other than a TabItem, including null, leaves the views untouched.
        if (data != null && data instanceof TabItem){
            final TabItem tabItem = (TabItem)data;
            if (!TextUtils.isEmpty(tabItem.getIconPath())){
                Glide.with(getContext()).load(tabItem.getIconPath()).centerCrop().crossFade().into((ImageView) findViewById(R.id.iv_activity));
                PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(getContext(), "sp_tab_icon_show");
                String pathAndIndex = preferenceHelper.getString("iconPathAndIndex");
                // The remembered key is the icon path followed by the type, e.g. "a.png" with type
                // 3 gives "a.png3"; when it matches the stored value, the icon's visibility is
                // left as it is.
                String iconPathAndType = tabItem.getIconPath() + tabItem.getType();
                if (!iconPathAndType.equals(pathAndIndex)){
                    // With a differing key, an ordinary call shows the icon, while a call with
                    // isTabNewRecommend set hides it and stores the key, so later calls for the
                    // same icon and type take the matching path.
                    if (!isTabNewRecommend) {
                        findViewById(R.id.iv_activity).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.iv_activity).setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(tabItem.getIconPath())) {
                            preferenceHelper.putString2("iconPathAndIndex", tabItem.getIconPath() + tabItem.getType());
                        }
                    }
                }
            } else {
                // A TabItem with no icon path hides the icon.
                findViewById(R.id.iv_activity).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(String title){
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    @Override
    public void setDefaultColor(int defaultColor)
    {
        this.defaultColor = defaultColor;
    }

    @Override
    public void setSelectColor(int selectColor)
    {
        this.selectColor = selectColor;
    }
}
