package com.example.hongqingting;

public final class R {

    public static final class dimen {
        public static final int D10 = 0x7f09005e;
        public static final int D12 = 0x7f09005f;
        public static final int D15 = 0x7f090060;
        public static final int Sp15 = 0x7f090061;
        public static final int abc_action_bar_content_inset_material = 0x7f09004d;
        public static final int abc_action_bar_content_inset_with_nav = 0x7f09004e;
        public static final int abc_action_bar_default_height_material = 0x7f090042;
        public static final int abc_action_bar_default_padding_end_material = 0x7f09004f;
        public static final int abc_action_bar_default_padding_start_material = 0x7f090050;
        public static final int abc_action_bar_elevation_material = 0x7f090062;
        public static final int abc_action_bar_icon_vertical_padding_material = 0x7f090063;
        public static final int abc_action_bar_overflow_padding_end_material = 0x7f090064;
        public static final int abc_action_bar_overflow_padding_start_material = 0x7f090065;
        public static final int abc_action_bar_progress_bar_size = 0x7f090043;
        public static final int abc_action_bar_stacked_max_height = 0x7f090066;
        public static final int abc_action_bar_stacked_tab_max_width = 0x7f090067;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f090068;
        public static final int abc_action_bar_subtitle_top_margin_material = 0x7f090069;
        public static final int abc_action_button_min_height_material = 0x7f09006a;
        public static final int abc_action_button_min_width_material = 0x7f09006b;
        public static final int abc_action_button_min_width_overflow_material = 0x7f09006c;
        public static final int abc_alert_dialog_button_bar_height = 0x7f090041;
        public static final int abc_button_inset_horizontal_material = 0x7f09006d;
        public static final int abc_button_inset_vertical_material = 0x7f09006e;
        public static final int abc_button_padding_horizontal_material = 0x7f09006f;
        public static final int abc_button_padding_vertical_material = 0x7f090070;
        public static final int abc_cascading_menus_min_smallest_width = 0x7f090071;
        public static final int abc_config_prefDialogWidth = 0x7f090046;
        public static final int abc_control_corner_material = 0x7f090072;
        public static final int abc_control_inset_material = 0x7f090073;
        public static final int abc_control_padding_material = 0x7f090074;
        public static final int abc_dialog_fixed_height_major = 0x7f090047;
        public static final int abc_dialog_fixed_height_minor = 0x7f090048;
        public static final int abc_dialog_fixed_width_major = 0x7f090049;
        public static final int abc_dialog_fixed_width_minor = 0x7f09004a;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f090075;
        public static final int abc_dialog_list_padding_top_no_title = 0x7f090076;
        public static final int abc_dialog_min_width_major = 0x7f09004b;
        public static final int abc_dialog_min_width_minor = 0x7f09004c;
        public static final int abc_dialog_padding_material = 0x7f090077;
        public static final int abc_dialog_padding_top_material = 0x7f090078;
        public static final int abc_dialog_title_divider_material = 0x7f090079;
        public static final int abc_disabled_alpha_material_dark = 0x7f09007a;
        public static final int abc_disabled_alpha_material_light = 0x7f09007b;
        public static final int abc_dropdownitem_icon_width = 0x7f09007c;
        public static final int abc_dropdownitem_text_padding_left = 0x7f09007d;
        public static final int abc_dropdownitem_text_padding_right = 0x7f09007e;
        public static final int abc_edit_text_inset_bottom_material = 0x7f09007f;
        public static final int abc_edit_text_inset_horizontal_material = 0x7f090080;
        public static final int abc_edit_text_inset_top_material = 0x7f090081;
        public static final int abc_floating_window_z = 0x7f090082;
        public static final int abc_list_item_padding_horizontal_material = 0x7f090083;
        public static final int abc_panel_menu_list_width = 0x7f090084;
        public static final int abc_progress_bar_height_material = 0x7f090085;
        public static final int abc_search_view_preferred_height = 0x7f090086;
        public static final int abc_search_view_preferred_width = 0x7f090087;
        public static final int abc_seekbar_track_background_height_material = 0x7f090088;
        public static final int abc_seekbar_track_progress_height_material = 0x7f090089;
        public static final int abc_select_dialog_padding_start_material = 0x7f09008a;
        public static final int abc_switch_padding = 0x7f09005a;
        public static final int abc_text_size_body_1_material = 0x7f09008b;
        public static final int abc_text_size_body_2_material = 0x7f09008c;
        public static final int abc_text_size_button_material = 0x7f09008d;
        public static final int abc_text_size_caption_material = 0x7f09008e;
        public static final int abc_text_size_display_1_material = 0x7f09008f;
        public static final int abc_text_size_display_2_material = 0x7f090090;
        public static final int abc_text_size_display_3_material = 0x7f090091;
        public static final int abc_text_size_display_4_material = 0x7f090092;
        public static final int abc_text_size_headline_material = 0x7f090093;
        public static final int abc_text_size_large_material = 0x7f090094;
        public static final int abc_text_size_medium_material = 0x7f090095;
        public static final int abc_text_size_menu_header_material = 0x7f090096;
        public static final int abc_text_size_menu_material = 0x7f090097;
        public static final int abc_text_size_small_material = 0x7f090098;
        public static final int abc_text_size_subhead_material = 0x7f090099;
        public static final int abc_text_size_subtitle_material_toolbar = 0x7f090044;
        public static final int abc_text_size_title_material = 0x7f09009a;
        public static final int abc_text_size_title_material_toolbar = 0x7f090045;
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
        public static final int alphabet_size = 0x7f09009b;
        public static final int base_action_bar_height = 0x7f090005;
        public static final int base_action_bar_title_size = 0x7f090006;
        public static final int base_line_width = 0x7f09000e;
        public static final int base_line_width_1 = 0x7f09000c;
        public static final int base_line_width_2 = 0x7f09000d;
        public static final int base_scrollview_top_height = 0x7f090008;
        public static final int bottom_button_height = 0x7f09009c;
        public static final int button = 0x7f09001d;
        public static final int button_sign = 0x7f09001e;
        public static final int call_button_padding_left = 0x7f090038;
        public static final int call_button_padding_right = 0x7f090039;
        public static final int call_button_padding_vertical = 0x7f090037;
        public static final int design_appbar_elevation = 0x7f09009d;
        public static final int design_bottom_navigation_active_item_max_width = 0x7f09009e;
        public static final int design_bottom_navigation_active_text_size = 0x7f09009f;
        public static final int design_bottom_navigation_elevation = 0x7f0900a0;
        public static final int design_bottom_navigation_height = 0x7f0900a1;
        public static final int design_bottom_navigation_item_max_width = 0x7f0900a2;
        public static final int design_bottom_navigation_item_min_width = 0x7f0900a3;
        public static final int design_bottom_navigation_margin = 0x7f0900a4;
        public static final int design_bottom_navigation_shadow_height = 0x7f0900a5;
        public static final int design_bottom_navigation_text_size = 0x7f0900a6;
        public static final int design_bottom_sheet_modal_elevation = 0x7f0900a7;
        public static final int design_bottom_sheet_peek_height_min = 0x7f0900a8;
        public static final int design_fab_border_width = 0x7f0900a9;
        public static final int design_fab_elevation = 0x7f0900aa;
        public static final int design_fab_image_size = 0x7f0900ab;
        public static final int design_fab_size_mini = 0x7f0900ac;
        public static final int design_fab_size_normal = 0x7f0900ad;
        public static final int design_fab_translation_z_pressed = 0x7f0900ae;
        public static final int design_navigation_elevation = 0x7f0900af;
        public static final int design_navigation_icon_padding = 0x7f0900b0;
        public static final int design_navigation_icon_size = 0x7f0900b1;
        public static final int design_navigation_max_width = 0x7f090051;
        public static final int design_navigation_padding_bottom = 0x7f0900b2;
        public static final int design_navigation_separator_vertical_padding = 0x7f0900b3;
        public static final int design_snackbar_action_inline_max_width = 0x7f090052;
        public static final int design_snackbar_background_corner_radius = 0x7f090053;
        public static final int design_snackbar_elevation = 0x7f0900b4;
        public static final int design_snackbar_extra_spacing_horizontal = 0x7f090054;
        public static final int design_snackbar_max_width = 0x7f090055;
        public static final int design_snackbar_min_width = 0x7f090056;
        public static final int design_snackbar_padding_horizontal = 0x7f0900b5;
        public static final int design_snackbar_padding_vertical = 0x7f0900b6;
        public static final int design_snackbar_padding_vertical_2lines = 0x7f090057;
        public static final int design_snackbar_text_size = 0x7f0900b7;
        public static final int design_tab_max_width = 0x7f0900b8;
        public static final int design_tab_scrollable_min_width = 0x7f090058;
        public static final int design_tab_text_size = 0x7f0900b9;
        public static final int design_tab_text_size_2line = 0x7f0900ba;
        /**  期望速度 
         */
        public static final int desired_pace = 0x7f09001b;
        /**  期望速度的控件 
         */
        public static final int desired_pace_width = 0x7f09001c;
        public static final int disabled_alpha_material_dark = 0x7f0900bb;
        public static final int disabled_alpha_material_light = 0x7f0900bc;
        /**  有效长度 
         */
        public static final int effective_length = 0x7f0900bd;
        /**  有效速度 
         */
        public static final int effective_velocity = 0x7f0900be;
        /**  输入框的margin 
         */
        public static final int field_margin_right = 0x7f090036;
        /**  输入框的字体大小 
         */
        public static final int field_textsize = 0x7f090035;
        /**  文件夹的封面 
         */
        public static final int folder_cover_size = 0x7f0900bf;
        /**  微信列表的高度 
         */
        public static final int height_row_weixin = 0x7f090032;
        /**  头部的高度 
         */
        public static final int height_top_bar = 0x7f090030;
        public static final int highlight_alpha_material_colored = 0x7f0900c0;
        public static final int highlight_alpha_material_dark = 0x7f0900c1;
        public static final int highlight_alpha_material_light = 0x7f0900c2;
        public static final int hint_alpha_material_dark = 0x7f0900c3;
        public static final int hint_alpha_material_light = 0x7f0900c4;
        public static final int hint_pressed_alpha_material_dark = 0x7f0900c5;
        public static final int hint_pressed_alpha_material_light = 0x7f0900c6;
        public static final int image_height = 0x7f090040;
        public static final int image_thumbnail_size = 0x7f09003b;
        public static final int image_thumbnail_spacing = 0x7f09003c;
        public static final int image_width = 0x7f09003f;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0900c7;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0900c8;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0900c9;
        public static final int keyline_2 = 0x7f0900ca;
        public static final int large_half = 0x7f090016;
        /**  控件的外边距 
         */
        public static final int margin = 0x7f09001f;
        public static final int margin_chat_activity = 0x7f090034;
        public static final int margin_chat_top = 0x7f090015;
        public static final int margin_first_logo = 0x7f090029;
        public static final int margin_friend = 0x7f09002e;
        public static final int margin_group = 0x7f09002d;
        /**  大的边距 
         */
        public static final int margin_large = 0x7f090024;
        /**  中等边距 
         */
        public static final int margin_middle = 0x7f090023;
        /**  小的边距 
         */
        public static final int margin_small = 0x7f090022;
        public static final int margin_sport_start_bottom = 0x7f09002f;
        public static final int mask_text_size = 0x7f0900cb;
        public static final int message_top_height = 0x7f090014;
        public static final int notification_action_icon_size = 0x7f0900cc;
        public static final int notification_action_text_size = 0x7f0900cd;
        public static final int notification_big_circle_margin = 0x7f0900ce;
        public static final int notification_content_margin_start = 0x7f09005b;
        public static final int notification_large_icon_height = 0x7f0900cf;
        public static final int notification_large_icon_width = 0x7f0900d0;
        public static final int notification_main_column_padding_top = 0x7f09005c;
        public static final int notification_media_narrow_margin = 0x7f09005d;
        public static final int notification_right_icon_size = 0x7f0900d1;
        public static final int notification_right_side_padding_top = 0x7f090059;
        public static final int notification_small_icon_background_padding = 0x7f0900d2;
        public static final int notification_small_icon_size_as_large = 0x7f0900d3;
        public static final int notification_subtext_size = 0x7f0900d4;
        public static final int notification_top_pad = 0x7f0900d5;
        public static final int notification_top_pad_large_text = 0x7f0900d6;
        public static final int p_1 = 0x7f0900d7;
        public static final int p_2 = 0x7f0900d8;
        public static final int padding = 0x7f090020;
        public static final int padding_10 = 0x7f090132;
        public static final int padding_15 = 0x7f090131;
        public static final int padding_5 = 0x7f090133;
        public static final int padding_search_bar = 0x7f090031;
        public static final int private_chat_add_text_size = 0x7f09002c;
        public static final int register_margin = 0x7f090007;
        /**  行间距 
         */
        public static final int row_spacing = 0x7f090021;
        public static final int s_0 = 0x7f0900d9;
        public static final int s_0_5 = 0x7f0900da;
        public static final int s_1 = 0x7f0900db;
        public static final int s_10 = 0x7f0900dc;
        public static final int s_100 = 0x7f0900dd;
        public static final int s_110 = 0x7f0900de;
        public static final int s_12 = 0x7f0900df;
        public static final int s_12_5 = 0x7f0900e0;
        public static final int s_13 = 0x7f0900e1;
        public static final int s_14 = 0x7f0900e2;
        public static final int s_15 = 0x7f0900e3;
        public static final int s_155 = 0x7f0900e4;
        public static final int s_17 = 0x7f0900e5;
        public static final int s_175 = 0x7f0900e6;
        public static final int s_18 = 0x7f0900e7;
        public static final int s_1_5 = 0x7f0900e8;
        public static final int s_2 = 0x7f0900e9;
        public static final int s_20 = 0x7f0900ea;
        public static final int s_22 = 0x7f0900eb;
        public static final int s_22_5 = 0x7f0900ec;
        public static final int s_23 = 0x7f0900ed;
        public static final int s_25 = 0x7f0900ee;
        public static final int s_255 = 0x7f0900ef;
        public static final int s_2_5 = 0x7f0900f0;
        public static final int s_3 = 0x7f0900f1;
        public static final int s_30 = 0x7f0900f2;
        public static final int s_34_5 = 0x7f0900f3;
        public static final int s_35 = 0x7f0900f4;
        public static final int s_4 = 0x7f0900f5;
        public static final int s_40 = 0x7f0900f6;
        public static final int s_45 = 0x7f0900f7;
        public static final int s_49 = 0x7f0900f8;
        public static final int s_5 = 0x7f0900f9;
        public static final int s_50 = 0x7f0900fa;
        public static final int s_55 = 0x7f0900fb;
        public static final int s_6 = 0x7f0900fc;
        public static final int s_60 = 0x7f0900fd;
        public static final int s_64 = 0x7f0900fe;
        public static final int s_65 = 0x7f0900ff;
        public static final int s_68 = 0x7f090100;
        public static final int s_6_5 = 0x7f090101;
        public static final int s_7 = 0x7f090102;
        public static final int s_70 = 0x7f090104;
        public static final int s_75 = 0x7f090105;
        public static final int s_7_5 = 0x7f090103;
        public static final int s_8 = 0x7f090106;
        public static final int s_80 = 0x7f090107;
        public static final int s_85 = 0x7f090108;
        public static final int s_9 = 0x7f090109;
        public static final int s_90 = 0x7f09010a;
        public static final int score_item_height = 0x7f090013;
        public static final int sidebar_text_size = 0x7f09003a;
        /**  头像的大小 
         */
        public static final int size_avatar = 0x7f090033;
        public static final int slidable_length = 0x7f09010b;
        public static final int slider_margin_left = 0x7f09010c;
        public static final int small_value = 0x7f090018;
        public static final int space_size = 0x7f09010d;
        /**  步数 
         */
        public static final int step_count = 0x7f090019;
        public static final int t_15 = 0x7f09010e;
        public static final int t_16 = 0x7f09010f;
        public static final int t_18 = 0x7f090110;
        public static final int t_20 = 0x7f090111;
        public static final int t_22 = 0x7f090112;
        public static final int t_24 = 0x7f090113;
        public static final int t_25 = 0x7f090114;
        public static final int t_30 = 0x7f090115;
        public static final int t_40 = 0x7f090116;
        public static final int t_8 = 0x7f090117;
        /**  标签的高度 
         */
        public static final int tab_height = 0x7f09000b;
        /**  标签的左右padding 
         */
        public static final int tab_padding_left_right = 0x7f09000a;
        /**  标签的上下padding 
         */
        public static final int tab_padding_top_bottom = 0x7f090009;
        public static final int text_14 = 0x7f090134;
        public static final int text_count_size = 0x7f090025;
        public static final int text_recoder_distance_size = 0x7f090026;
        public static final int text_recoder_name_size = 0x7f090028;
        public static final int text_recoder_time_size = 0x7f090027;
        public static final int text_size = 0x7f09002b;
        public static final int text_size_bottom_button = 0x7f090118;
        public static final int text_size_large = 0x7f090004;
        public static final int text_size_major = 0x7f090119;
        public static final int text_size_medium = 0x7f090003;
        public static final int text_size_normal = 0x7f09011a;
        public static final int text_size_small = 0x7f090002;
        public static final int text_size_smallest = 0x7f09011b;
        /**   二级文字大小  
         */
        public static final int text_size_sub_title = 0x7f09011c;
        /**  标题的字体大小 
         */
        public static final int text_title_size = 0x7f09003d;
        /**  时间轴中内容的左边的margin 
         */
        public static final int time_line_content_left_margin = 0x7f090011;
        /**  时间轴中内容的右边的margin 
         */
        public static final int time_line_content_right_margin = 0x7f090012;
        /**  时间轴中的小竖线左边的margin 
         */
        public static final int time_line_line_left_margin = 0x7f09000f;
        /**  时间轴中的小竖线的宽度 
         */
        public static final int time_line_line_width = 0x7f090010;
        /**  标题的外左右边距 
         */
        public static final int title_left_right_margin = 0x7f09003e;
        public static final int title_text_size = 0x7f09002a;
        public static final int ucrop_default_crop_frame_stoke_width = 0x7f09011d;
        public static final int ucrop_default_crop_grid_stoke_width = 0x7f09011e;
        public static final int ucrop_default_crop_rect_corner_touch_area_line_length = 0x7f09011f;
        public static final int ucrop_default_crop_rect_corner_touch_threshold = 0x7f090120;
        public static final int ucrop_default_crop_rect_min_size = 0x7f090121;
        public static final int ucrop_height_crop_aspect_ratio_text = 0x7f090122;
        public static final int ucrop_height_divider_shadow = 0x7f090123;
        public static final int ucrop_height_horizontal_wheel_progress_line = 0x7f090124;
        public static final int ucrop_height_wrapper_controls = 0x7f090125;
        public static final int ucrop_height_wrapper_states = 0x7f090126;
        public static final int ucrop_margin_horizontal_wheel_progress_line = 0x7f090127;
        public static final int ucrop_margit_top_widget_text = 0x7f090128;
        public static final int ucrop_padding_crop_frame = 0x7f090129;
        public static final int ucrop_progress_size = 0x7f09012a;
        public static final int ucrop_size_dot_scale_text_view = 0x7f09012b;
        public static final int ucrop_size_wrapper_rotate_button = 0x7f09012c;
        public static final int ucrop_text_size_widget_text = 0x7f09012d;
        public static final int ucrop_width_horizontal_wheel_progress_line = 0x7f09012e;
        public static final int umeng_socialize_pad_window_height = 0x7f09012f;
        public static final int umeng_socialize_pad_window_width = 0x7f090130;
        public static final int units = 0x7f09001a;
        public static final int value = 0x7f090017;
    }

    public static final class drawable {
        public static final int a3216 = 0x7f020000;
        public static final int a3222 = 0x7f020001;
        public static final int a3238 = 0x7f020002;
        public static final int a324 = 0x7f020003;
        public static final int abc_btn_borderless_material = 0x7f020004;
        public static final int abc_btn_colored_material = 0x7f020005;
        public static final int abc_btn_default_mtrl_shape = 0x7f020006;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f020007;
        public static final int abc_cab_background_internal_bg = 0x7f020008;
        public static final int abc_cab_background_top_material = 0x7f020009;
        public static final int abc_dialog_material_background = 0x7f02000a;
        public static final int abc_seekbar_tick_mark_material = 0x7f02000b;
        public static final int abc_text_cursor_material = 0x7f02000c;
        public static final int abc_vector_test = 0x7f02000d;
        public static final int about_bottom_bg = 0x7f02000e;
        public static final int about_mid_bg = 0x7f02000f;
        public static final int about_top_bg = 0x7f020010;
        public static final int above_shadow = 0x7f020011;
        public static final int arrow = 0x7f020012;
        public static final int attendance_btn_gray = 0x7f020013;
        public static final int attendance_btn_green = 0x7f020014;
        public static final int attendance_btn_red = 0x7f020015;
        public static final int attendance_tab_line = 0x7f020016;
        public static final int attendance_valid_bg = 0x7f020017;
        public static final int auto_fix_black_btn = 0x7f020018;
        public static final int auto_fix_blue_btn = 0x7f020019;
        public static final int auto_fix_gray_btn = 0x7f02001a;
        public static final int auto_fix_white_btn = 0x7f02001b;
        public static final int banjiguanli = 0x7f02001c;
        public static final int bar_chart_bg = 0x7f02001d;
        public static final int base_action_bar_add_bg_n = 0x7f02001e;
        public static final int base_action_bar_back_bg_n = 0x7f02001f;
        public static final int base_action_bar_true_bg_n = 0x7f020020;
        public static final int base_comment_emo_bar = 0x7f020021;
        public static final int base_dialog_bg = 0x7f020022;
        public static final int base_edit_input = 0x7f020023;
        public static final int base_horization_line = 0x7f020024;
        public static final int base_horizontal_line = 0x7f020025;
        public static final int base_horizontal_line_red = 0x7f020026;
        public static final int below_shadow = 0x7f020027;
        public static final int bg = 0x7f020028;
        public static final int bg_chat_emote_selector = 0x7f020029;
        public static final int bg_flashlight = 0x7f02002a;
        public static final int bg_flashlight_off = 0x7f02002b;
        public static final int bg_flashlight_on = 0x7f02002c;
        public static final int bgred = 0x7f02002d;
        public static final int bgwhite = 0x7f02002e;
        public static final int bind_account_finish_bg = 0x7f02002f;
        public static final int bitmap_book_read_chapterlist_repeat = 0x7f020030;
        public static final int bitmap_page_category_bg = 0x7f020031;
        public static final int btn_back_normal = 0x7f020032;
        public static final int btn_back_press = 0x7f020033;
        public static final int btn_chat_emo_selector = 0x7f020034;
        public static final int btn_chat_fail_resend = 0x7f020035;
        public static final int btn_chat_keyboard_selector = 0x7f020036;
        public static final int btn_chat_record_selector = 0x7f020037;
        public static final int btn_chat_voice_selector = 0x7f020038;
        public static final int btn_emo_delete_selector = 0x7f020039;
        public static final int btn_emote_selector = 0x7f02003a;
        public static final int btn_flash_light_off = 0x7f02003b;
        public static final int btn_flash_light_on = 0x7f02003c;
        public static final int btn_login_n = 0x7f02003d;
        public static final int btn_login_p = 0x7f02003e;
        public static final int btn_login_selector = 0x7f02003f;
        public static final int btn_logout_n = 0x7f020040;
        public static final int btn_logout_p = 0x7f020041;
        public static final int btn_logout_selector = 0x7f020042;
        public static final int btn_no = 0x7f020043;
        public static final int btn_selector = 0x7f020044;
        public static final int btn_send_n = 0x7f020045;
        public static final int btn_send_press = 0x7f020046;
        public static final int btn_send_selector = 0x7f020047;
        public static final int btn_start_sport_selector = 0x7f020048;
        public static final int btn_yes = 0x7f020049;
        public static final int button_bg = 0x7f02004a;
        public static final int button_normal_shape = 0x7f02004b;
        public static final int button_selector_shape = 0x7f02004c;
        public static final int button_start_normal = 0x7f02004d;
        public static final int button_start_press = 0x7f02004e;
        public static final int calculator = 0x7f02004f;
        public static final int cg = 0x7f020050;
        public static final int chat_add_camera_normal = 0x7f020051;
        public static final int chat_add_location_normal = 0x7f020052;
        public static final int chat_add_normal = 0x7f020053;
        public static final int chat_add_picture_normal = 0x7f020054;
        public static final int chat_emo_normal = 0x7f020055;
        public static final int chat_emo_press = 0x7f020056;
        public static final int chat_fail_resend_normal = 0x7f020057;
        public static final int chat_fail_resend_press = 0x7f020058;
        public static final int chat_icon_voice1 = 0x7f020059;
        public static final int chat_icon_voice2 = 0x7f02005a;
        public static final int chat_icon_voice3 = 0x7f02005b;
        public static final int chat_icon_voice4 = 0x7f02005c;
        public static final int chat_icon_voice5 = 0x7f02005d;
        public static final int chat_icon_voice6 = 0x7f02005e;
        public static final int chat_icon_voice_short = 0x7f02005f;
        public static final int chat_keyboard_normal = 0x7f020060;
        public static final int chat_keyboard_press = 0x7f020061;
        public static final int chat_left_qp = 0x7f020062;
        public static final int chat_right_qp = 0x7f020063;
        public static final int chat_send_n = 0x7f020064;
        public static final int chat_time_block = 0x7f020065;
        public static final int chat_top_voice_bg = 0x7f020066;
        public static final int chat_voice_bg = 0x7f020067;
        public static final int chat_voice_bg_press = 0x7f020068;
        public static final int chat_voice_normal = 0x7f020069;
        public static final int chat_voice_press = 0x7f02006a;
        public static final int chengjichaxun = 0x7f02006b;
        public static final int chengjichaxundianliang = 0x7f02006c;
        public static final int chengjichaxunweidianliang = 0x7f02006d;
        public static final int choose_school_edit_bg = 0x7f02006e;
        public static final int contact_list_buddy_item_bg = 0x7f02006f;
        public static final int default_head = 0x7f020070;
    }
}
