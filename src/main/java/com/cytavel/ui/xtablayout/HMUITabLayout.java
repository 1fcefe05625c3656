package com.cytavel.ui.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The tab row of HMUITopBar's tab style (hmui_top_bar layout); a design-library TabLayout.
 */
public class HMUITabLayout extends TabLayout {

    public HMUITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
