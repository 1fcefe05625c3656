/*
 * Looks up a navigation icon type in a fixed table of 20 slots. setIconType changes the image only
 * when that slot holds a drawable and the type differs from the last one applied.
 */
package com.cytavel.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cytavel.mapbundle.R;

/** The next manoeuvre's icon, by the navigation's icon type (2 left, 3 right ... 9 straight ...). */
public class NextTurnTipView extends ImageView {
  /**
   * Slots that are never assigned stay 0, which setIconType treats as "no icon"; indexes 0, 1, 10
   * and 15 are such gaps.
   */
  private static final int[] ICONS = new int[20];

  static {
    ICONS[2] = R.drawable.default_navi_hud_2;
    ICONS[3] = R.drawable.default_navi_hud_3;
    ICONS[4] = R.drawable.default_navi_hud_4;
    ICONS[5] = R.drawable.default_navi_hud_5;
    ICONS[6] = R.drawable.default_navi_hud_6;
    ICONS[7] = R.drawable.default_navi_hud_7;
    ICONS[8] = R.drawable.default_navi_hud_8;
    ICONS[9] = R.drawable.default_navi_hud_9;
    ICONS[11] = R.drawable.default_navi_hud_11;
    ICONS[12] = R.drawable.default_navi_hud_12;
    ICONS[13] = R.drawable.default_navi_hud_13;
    ICONS[14] = R.drawable.default_navi_hud_14;
    ICONS[16] = R.drawable.default_navi_hud_16;
    ICONS[17] = R.drawable.default_navi_hud_17;
    ICONS[18] = R.drawable.default_navi_hud_18;
    ICONS[19] = R.drawable.default_navi_hud_19;
  }

  /**
   * Starts at 0, which is never a valid icon type, so the first valid type always sets the image.
   */
  private int iconType;

  public NextTurnTipView(Context context) {
    super(context);
  }

  public NextTurnTipView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Types without an icon keep the current one. */
  public void setIconType(int iconType) {
    // Example: -1 and 25 fall outside the table, 10 maps to 0, and a repeated 9 after 9 skips
    // reloading the same drawable.
    if (iconType < 0 || iconType >= ICONS.length || ICONS[iconType] == 0 || iconType == this.iconType) {
      return;
    }
    this.iconType = iconType;
    setImageResource(ICONS[iconType]);
  }
}
