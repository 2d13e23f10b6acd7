package com.telvevan.retargetly;

public final class R {
    private R() {}
    public static final class attr {
        private attr() {}
        public static final int font = 2130969203;
        public static final int fontProviderAuthority = 2130969205;
        public static final int fontProviderCerts = 2130969206;
        public static final int fontProviderFetchStrategy = 2130969207;
        public static final int fontProviderFetchTimeout = 2130969208;
        public static final int fontProviderPackage = 2130969209;
        public static final int fontProviderQuery = 2130969210;
        public static final int fontStyle = 2130969212;
        public static final int fontWeight = 2130969214;
    }
    public static final class bool {
        private bool() {}
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }
    public static final class color {
        private color() {}
        public static final int notification_action_color_filter = 2131100554;
        public static final int notification_icon_bg_color = 2131100555;
        public static final int notification_material_background_media_default_color = 2131100556;
        public static final int primary_text_default_material_dark = 2131100566;
        public static final int ripple_material_light = 2131100573;
        public static final int secondary_text_default_material_dark = 2131100580;
        public static final int secondary_text_default_material_light = 2131100581;
    }
    public static final class dimen {
        private dimen() {}
        public static final int compat_button_inset_horizontal_material = 2131165326;
        public static final int compat_button_inset_vertical_material = 2131165327;
        public static final int compat_button_padding_horizontal_material = 2131165328;
        public static final int compat_button_padding_vertical_material = 2131165329;
        public static final int compat_control_corner_material = 2131165330;
        public static final int notification_action_icon_size = 2131166087;
        public static final int notification_action_text_size = 2131166088;
        public static final int notification_big_circle_margin = 2131166089;
        public static final int notification_content_margin_start = 2131166090;
        public static final int notification_large_icon_height = 2131166091;
        public static final int notification_large_icon_width = 2131166092;
        public static final int notification_main_column_padding_top = 2131166093;
        public static final int notification_media_narrow_margin = 2131166094;
        public static final int notification_right_icon_size = 2131166095;
        public static final int notification_right_side_padding_top = 2131166096;
        public static final int notification_small_icon_background_padding = 2131166097;
        public static final int notification_small_icon_size_as_large = 2131166098;
        public static final int notification_subtext_size = 2131166099;
        public static final int notification_top_pad = 2131166100;
        public static final int notification_top_pad_large_text = 2131166101;
    }
    public static final class drawable {
        private drawable() {}
        public static final int notification_action_background = 2131231549;
        public static final int notification_bg = 2131231550;
        public static final int notification_bg_low = 2131231551;
        public static final int notification_bg_low_normal = 2131231552;
        public static final int notification_bg_low_pressed = 2131231553;
        public static final int notification_bg_normal = 2131231554;
        public static final int notification_bg_normal_pressed = 2131231555;
        public static final int notification_icon_background = 2131231556;
        public static final int notification_template_icon_bg = 2131231558;
        public static final int notification_template_icon_low_bg = 2131231559;
        public static final int notification_tile_bg = 2131231560;
        public static final int notify_panel_notification_icon_bg = 2131231561;
    }
    public static final class id {
        private id() {}
        public static final int action0 = 2131361858;
        public static final int action_container = 2131361869;
        public static final int action_divider = 2131361871;
        public static final int action_image = 2131361872;
        public static final int action_text = 2131361879;
        public static final int actions = 2131361880;
        public static final int async = 2131361944;
        public static final int blocking = 2131361981;
        public static final int cancel_action = 2131362048;
        public static final int chronometer = 2131362086;
        public static final int end_padder = 2131362290;
        public static final int forever = 2131362385;
        public static final int icon = 2131362502;
        public static final int icon_group = 2131362506;
        public static final int info = 2131362607;
        public static final int italic = 2131362612;
        public static final int line1 = 2131362639;
        public static final int line3 = 2131362640;
        public static final int media_actions = 2131362746;
        public static final int normal = 2131362891;
        public static final int notification_background = 2131362893;
        public static final int notification_main_column = 2131362900;
        public static final int notification_main_column_container = 2131362901;
        public static final int right_icon = 2131363045;
        public static final int right_side = 2131363046;
        public static final int status_bar_latest_event_content = 2131363156;
        public static final int text = 2131363205;
        public static final int text2 = 2131363206;
        public static final int time = 2131363287;
        public static final int title = 2131363288;
    }
    public static final class integer {
        private integer() {}
        public static final int cancel_button_image_alpha = 2131427332;
        public static final int google_play_services_version = 2131427344;
        public static final int status_bar_notification_info_maxnum = 2131427409;
    }
    public static final class layout {
        private layout() {}
        public static final int notification_action = 2131558770;
        public static final int notification_action_tombstone = 2131558771;
        public static final int notification_media_action = 2131558776;
        public static final int notification_media_cancel_action = 2131558777;
        public static final int notification_template_big_media = 2131558778;
        public static final int notification_template_big_media_custom = 2131558779;
        public static final int notification_template_big_media_narrow = 2131558780;
        public static final int notification_template_big_media_narrow_custom = 2131558781;
        public static final int notification_template_custom_big = 2131558782;
        public static final int notification_template_icon_group = 2131558783;
        public static final int notification_template_lines_media = 2131558784;
        public static final int notification_template_media = 2131558785;
        public static final int notification_template_media_custom = 2131558786;
        public static final int notification_template_part_chronometer = 2131558787;
        public static final int notification_template_part_time = 2131558788;
    }
    public static final class string {
        private string() {}
        public static final int alert_location;
        public static final int app_name;
        public static final int common_google_play_services_unknown_issue = 2131951802;
        public static final int status_bar_notification_info_overflow = 2131952310;

        static {
            alert_location = 2131951665;
            app_name = 2131951671;
        }
    }
    public static final class style {
        private style() {}
        public static final int TextAppearance_Compat_Notification = 2132017698;
        public static final int TextAppearance_Compat_Notification_Info = 2132017699;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2132017700;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132017701;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2132017702;
        public static final int TextAppearance_Compat_Notification_Media = 2132017703;
        public static final int TextAppearance_Compat_Notification_Time = 2132017704;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2132017705;
        public static final int TextAppearance_Compat_Notification_Title = 2132017706;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2132017707;
        public static final int Widget_Compat_NotificationActionContainer = 2132018090;
        public static final int Widget_Compat_NotificationActionText = 2132018091;
    }
    public static final class styleable {
        private styleable() {}
        public static final int[] FontFamily = {2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969203, 2130969212, 2130969213, 2130969214, 2130970068};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderSystemFontFamily = 6;
    }
}
