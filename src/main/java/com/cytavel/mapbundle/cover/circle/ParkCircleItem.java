/*
 * Fields hold R.color resource IDs, not resolved color values, and the stroke width is zero; the
 * constructor keeps the context and replaces the inherited tag.
 */
package com.cytavel.mapbundle.cover.circle;

import android.content.Context;

import com.cytavel.mapbundle.R;

public class ParkCircleItem extends BaseCircle {
    private Context context;
    protected int strokeColor = R.color.color_90a_B;
    protected int fillColor = R.color.color_B;
    protected int strokeWidth = 0;

    public ParkCircleItem(Context context) {
        this.context = context;
        tag = "tag_circle_park";
    }
}
