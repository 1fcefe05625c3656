/*
 * Shows the crossing picture carried by an AMapNaviCross. A null cross clears the image.
 */
package com.cytavel.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.amap.api.navi.model.AMapNaviCross;

/** The enlarged picture of the crossing ahead. */
public class ZoomInIntersectionView extends ImageView {

  public ZoomInIntersectionView(Context context) {
    super(context);
  }

  public ZoomInIntersectionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setIntersectionBitMap(AMapNaviCross cross) {
    setImageBitmap(cross == null ? null : cross.getBitmap());
  }
}
