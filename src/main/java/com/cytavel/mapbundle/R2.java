package com.cytavel.mapbundle;

/**
 * Groups int resource identifiers by resource kind in nested static classes named dimen, layout,
 * drawable, color, string and id. MapViewController passes R2.drawable.cur_position to
 * BitmapDescriptorFactory.fromResource to build the location marker icon. Most fields are
 * initialized inline with a literal. Some are declared as blank finals and assigned in a static
 * block at the end of their class. By Java's rules, only the inline ones are compile-time
 * constants that can be copied into callers or used as switch case labels and annotation values.
 * The static-block ones are read at run time, when their nested class is initialized.
 */
public final class R2 {
  /**
   * Dimension resource identifiers. map_path_normal_width, map_path_texture_width and
   * navi_path_texture_width get their values in this class's static block instead of inline.
   */
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f070056;
    public static final int compat_button_inset_vertical_material = 0x7f070057;
    public static final int compat_button_padding_horizontal_material = 0x7f070058;
    public static final int compat_button_padding_vertical_material = 0x7f070059;
    public static final int compat_control_corner_material = 0x7f07005a;
    public static final int compat_notification_large_icon_max_height = 0x7f07005b;
    public static final int compat_notification_large_icon_max_width = 0x7f07005c;
    public static final int info_window_padding_14 = 0x7f0701e2;
    public static final int info_window_padding_6 = 0x7f0701e3;
    public static final int info_window_text_13 = 0x7f0701e4;
    /**
     * Declared with no value. Java requires a blank static final to be assigned exactly once in a
     * static initializer, so deleting its assignment below, or adding a second one, will not
     * compile.
     */
    public static final int map_path_normal_width;
    public static final int map_path_texture_width;
    public static final int navi_path_texture_width;
    public static final int notification_action_icon_size = 0x7f070226;
    public static final int notification_action_text_size = 0x7f070227;
    public static final int notification_big_circle_margin = 0x7f070228;
    public static final int notification_content_margin_start = 0x7f070229;
    public static final int notification_large_icon_height = 0x7f07022a;
    public static final int notification_large_icon_width = 0x7f07022b;
    public static final int notification_main_column_padding_top = 0x7f07022c;
    public static final int notification_media_narrow_margin = 0x7f07022d;
    public static final int notification_right_icon_size = 0x7f07022e;
    public static final int notification_right_side_padding_top = 0x7f07022f;
    public static final int notification_small_icon_background_padding = 0x7f070230;
    public static final int notification_small_icon_size_as_large = 0x7f070231;
    public static final int notification_subtext_size = 0x7f070232;
    public static final int notification_top_pad = 0x7f070233;
    public static final int notification_top_pad_large_text = 0x7f070234;
    public static final int subtitle_corner_radius = 0x7f0702c3;
    public static final int subtitle_outline_width = 0x7f0702c4;
    public static final int subtitle_shadow_offset = 0x7f0702c5;
    public static final int subtitle_shadow_radius = 0x7f0702c6;

    static {
      // Runs once, when dimen is first initialized. Because these three fields are not constant
      // expressions, code that uses them reads the field each time, and they cannot be used as
      // case labels.
      map_path_normal_width = 0x7f0701ec;
      map_path_texture_width = 0x7f0701ed;
      navi_path_texture_width = 0x7f070223;
    }
  }

  /**
   * Layout resource identifiers. yatxi_map_view_common_info_window and
   * ytaxi_map_custom_navi_layout are the blank finals in this class and are set in its static
   * block.
   */
  public static final class layout {
    public static final int notification_action = 0x7f0c0045;
    public static final int notification_action_tombstone = 0x7f0c0046;
    public static final int notification_media_action = 0x7f0c0047;
    public static final int notification_media_cancel_action = 0x7f0c0048;
    public static final int notification_template_big_media = 0x7f0c0049;
    public static final int notification_template_big_media_custom = 0x7f0c004a;
    public static final int notification_template_big_media_narrow = 0x7f0c004b;
    public static final int notification_template_big_media_narrow_custom = 0x7f0c004c;
    public static final int notification_template_custom_big = 0x7f0c004d;
    public static final int notification_template_icon_group = 0x7f0c004e;
    public static final int notification_template_lines_media = 0x7f0c004f;
    public static final int notification_template_media = 0x7f0c0050;
    public static final int notification_template_media_custom = 0x7f0c0051;
    public static final int notification_template_part_chronometer = 0x7f0c0052;
    public static final int notification_template_part_time = 0x7f0c0053;
    public static final int yatxi_map_view_common_info_window;
    public static final int ytaxi_map_custom_navi_layout;
    public static final int ytaxi_map_navi_baseview = 0x7f0c00ba;
    public static final int ytaxi_map_view_toast_park = 0x7f0c00bb;

    static {
      // Each blank final declared above is assigned here exactly once. Adding another field
      // without an inline value means adding its assignment here as well.
      yatxi_map_view_common_info_window = 0x7f0c0086;
      ytaxi_map_custom_navi_layout = 0x7f0c00b9;
    }
  }

  /**
   * Drawable resource identifiers. The default_navi_hud_ names use suffixes 2 through 9, 11
   * through 14 and 16 through 19, so code that builds these names from a number must allow for the
   * suffixes that are not present.
   */
  public static final class drawable {
    public static final int caricon;
    /**
     * A blank final set in the static block below. Because it is not a compile-time constant, the
     * fromResource call in MapViewController reads this field at run time rather than an inlined
     * value.
     */
    public static final int cur_position;
    public static final int custtexture_bad = 0x7f080075;
    public static final int custtexture_grayred = 0x7f080076;
    public static final int custtexture_green = 0x7f080077;
    public static final int custtexture_no = 0x7f080078;
    public static final int custtexture_slow = 0x7f080079;
    public static final int default_navi_hud_11;
    public static final int default_navi_hud_12;
    public static final int default_navi_hud_13;
    public static final int default_navi_hud_14;
    public static final int default_navi_hud_16;
    public static final int default_navi_hud_17;
    public static final int default_navi_hud_18;
    public static final int default_navi_hud_19;
    public static final int default_navi_hud_2;
    public static final int default_navi_hud_3;
    public static final int default_navi_hud_4;
    public static final int default_navi_hud_5;
    public static final int default_navi_hud_6;
    public static final int default_navi_hud_7;
    public static final int default_navi_hud_8;
    public static final int default_navi_hud_9;
    public static final int home_info_window_bg = 0x7f0800b2;
    public static final int map_icon_tingchedian = 0x7f080139;
    public static final int map_line;
    public static final int map_target_10 = 0x7f08013d;
    public static final int navi_direction;
    public static final int notification_action_background = 0x7f080144;
    public static final int notification_bg = 0x7f080145;
    public static final int notification_bg_low = 0x7f080146;
    public static final int notification_bg_low_normal = 0x7f080147;
    public static final int notification_bg_low_pressed = 0x7f080148;
    public static final int notification_bg_normal = 0x7f080149;
    public static final int notification_bg_normal_pressed = 0x7f08014a;
    public static final int notification_icon_background = 0x7f08014b;
    public static final int notification_template_icon_bg = 0x7f08014c;
    public static final int notification_template_icon_low_bg = 0x7f08014d;
    public static final int notification_tile_bg = 0x7f08014e;
    public static final int notify_panel_notification_icon_bg = 0x7f08014f;
    public static final int route_none;
    public static final int shape_bg_toast_map = 0x7f08019b;
    public static final int taxi_icon_route_end;
    public static final int taxi_icon_route_start;
    public static final int ytaxi_navi_pathinfo_radis_4_bg = 0x7f080202;

    static {
      // Assigns all 23 blank finals of drawable: caricon, cur_position, the sixteen
      // default_navi_hud_ fields, map_line, navi_direction, route_none and the two
      // taxi_icon_route_ fields. The order of assignment has no effect, because no assignment
      // reads another field.
      caricon = 0x7f08006e;
      cur_position = 0x7f080074;
      default_navi_hud_11 = 0x7f08007c;
      default_navi_hud_12 = 0x7f08007d;
      default_navi_hud_13 = 0x7f08007e;
      default_navi_hud_14 = 0x7f08007f;
      default_navi_hud_16 = 0x7f080080;
      default_navi_hud_17 = 0x7f080081;
      default_navi_hud_18 = 0x7f080082;
      default_navi_hud_19 = 0x7f080083;
      default_navi_hud_2 = 0x7f080084;
      default_navi_hud_3 = 0x7f080085;
      default_navi_hud_4 = 0x7f080086;
      default_navi_hud_5 = 0x7f080087;
      default_navi_hud_6 = 0x7f080088;
      default_navi_hud_7 = 0x7f080089;
      default_navi_hud_8 = 0x7f08008a;
      default_navi_hud_9 = 0x7f08008b;
      map_line = 0x7f08013a;
      navi_direction = 0x7f080142;
      route_none = 0x7f080162;
      taxi_icon_route_end = 0x7f0801cd;
      taxi_icon_route_start = 0x7f0801ce;
    }
  }

  /**
   * Color resource identifiers. color_90a_B, color_B, map_path_color, taxi_color_08BB5C and
   * taxi_color_0B82F1 are the blank finals in this class and are assigned in its static block.
   */
  public static final class color {
    public static final int black = 0x7f060021;
    public static final int blue = 0x7f060022;
    public static final int colorAccent = 0x7f06002f;
    public static final int colorPrimary = 0x7f060030;
    public static final int colorPrimaryDark = 0x7f060031;
    public static final int color_100a_B1 = 0x7f060036;
    public static final int color_15a_B1 = 0x7f060037;
    public static final int color_50a_B = 0x7f06003a;
    public static final int color_90a_B;
    public static final int color_B;
    public static final int darkgrey = 0x7f060098;
    public static final int darkyellow = 0x7f060099;
    public static final int gray = 0x7f0600de;
    public static final int gray_black = 0x7f0600df;
    public static final int grey = 0x7f0600e0;
    public static final int info_window_text_color_b = 0x7f060122;
    public static final int map_path_color;
    public static final int notification_action_color_filter = 0x7f06014d;
    public static final int notification_icon_bg_color = 0x7f06014e;
    public static final int notification_material_background_media_default_color = 0x7f06014f;
    public static final int primary_text_default_material_dark = 0x7f06015f;
    public static final int red = 0x7f060163;
    public static final int ripple_material_light = 0x7f060166;
    public static final int secondary_text_default_material_dark = 0x7f060167;
    public static final int secondary_text_default_material_light = 0x7f060168;
    public static final int soft_black = 0x7f06016e;
    public static final int taxi_color_08BB5C;
    public static final int taxi_color_0B82F1;
    public static final int white = 0x7f0601aa;

    static {
      // These five assignments complete this class's blank finals. A field without an inline value
      // that is missing here will stop the class from compiling.
      color_90a_B = 0x7f06003f;
      color_B = 0x7f060040;
      map_path_color = 0x7f060126;
      taxi_color_08BB5C = 0x7f06017c;
      taxi_color_0B82F1 = 0x7f06017d;
    }
  }

  /**
   * String resource identifiers. remain_distance and remain_time also exist as names in the id
   * class. There is no clash, because each is reached through its own nested class, as
   * R2.string.remain_time or R2.id.remain_time, and the two hold different values.
   */
  public static final class string {
    public static final int app_name = 0x7f100028;
    public static final int remain_distance;
    public static final int remain_time;
    public static final int status_bar_notification_info_overflow = 0x7f100191;

    static {
      remain_distance = 0x7f10016b;
      remain_time = 0x7f10016c;
    }
  }

  /**
   * View ID resource identifiers. Eight of them, from icon_next_turn_tip through tv_show_info, are
   * blank finals assigned in the static block at the end of this class.
   */
  public static final class id {
    public static final int action0 = 0x7f090010;
    public static final int action_container = 0x7f090018;
    public static final int action_divider = 0x7f09001a;
    public static final int action_image = 0x7f09001b;
    public static final int action_text = 0x7f090021;
    public static final int actions = 0x7f090023;
    public static final int async = 0x7f090034;
    public static final int blocking = 0x7f090042;
    public static final int bottom = 0x7f090043;
    public static final int cancel_action = 0x7f09006e;
    public static final int chronometer = 0x7f09007f;
    public static final int end = 0x7f0900cf;
    public static final int end_padder = 0x7f0900d0;
    public static final int forever = 0x7f090100;
    public static final int icon = 0x7f090117;
    public static final int icon_group = 0x7f090118;
    public static final int icon_next_turn_tip;
    public static final int info = 0x7f09012e;
    public static final int italic = 0x7f090138;
    public static final int left = 0x7f09017c;
    public static final int line1 = 0x7f090184;
    public static final int line3 = 0x7f090186;
    public static final int media_actions = 0x7f0901aa;
    public static final int myZoomInIntersectionView;
    public static final int navi_sdk_autonavi_port_leftwidget = 0x7f0901c4;
    public static final int none = 0x7f0901cc;
    public static final int normal = 0x7f0901cd;
    public static final int notification_background = 0x7f0901ce;
    public static final int notification_main_column = 0x7f0901cf;
    public static final int notification_main_column_container = 0x7f0901d0;
    public static final int remain_distance;
    public static final int remain_distance_info = 0x7f090207;
    public static final int remain_time;
    public static final int remain_time_info = 0x7f090209;
    public static final int right = 0x7f09020e;
    public static final int right_icon = 0x7f090211;
    public static final int right_side = 0x7f090216;
    public static final int start = 0x7f090270;
    public static final int status_bar_latest_event_content = 0x7f090274;
    public static final int tag_transition_group = 0x7f090284;
    public static final int tag_unhandled_key_event_manager = 0x7f090285;
    public static final int tag_unhandled_key_listeners = 0x7f090286;
    public static final int text = 0x7f09028e;
    public static final int text2 = 0x7f09028f;
    public static final int text_next_road_distance;
    public static final int text_next_road_distance_unit;
    public static final int text_next_road_name;
    public static final int time = 0x7f0902a2;
    public static final int title = 0x7f0902a4;
    public static final int top = 0x7f0902b3;
    public static final int tv_show_info;

    static {
      // Sets the eight blank finals of id when the class is first initialized. Until that happens
      // no code can observe these fields, because reading one triggers the initialization first.
      icon_next_turn_tip = 0x7f09011a;
      myZoomInIntersectionView = 0x7f0901be;
      remain_distance = 0x7f090206;
      remain_time = 0x7f090208;
      text_next_road_distance = 0x7f090296;
      text_next_road_distance_unit = 0x7f090297;
      text_next_road_name = 0x7f090298;
      tv_show_info = 0x7f090334;
    }
  }
}
