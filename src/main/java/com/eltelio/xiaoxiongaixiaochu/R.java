package com.eltelio.xiaoxiongaixiaochu;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int apiAuthAdapter=0x7f050003;
        public static final int apiBilling=0x7f050006;
        public static final int apiChannelGW=0x7f050004;
        public static final int apiGroup=0x7f050000;
        public static final int apiLan=0x7f050002;
        public static final int apiLitmus=0x7f050008;
        public static final int apiLogin=0x7f050001;
        public static final int apiNelo=0x7f050007;
        public static final int apiNpush=0x7f050009;
        public static final int apiPresent=0x7f05000a;
        public static final int apiRanking=0x7f050005;
    }
    public static final class anim {
        public static final int push_up_in=0x7f040000;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int app_banner=0x7f020000;
        public static final int app_icon=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int unity_static_splash=0x7f020003;
    }
    public static final class layout {
        public static final int activity_union_main=0x7f030000;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int auth_line_button_cancel=0x7f07000f;
        public static final int auth_line_button_close=0x7f070010;
        public static final int auth_line_button_ok=0x7f07000e;
        public static final int auth_line_game_terms_allow=0x7f07000c;
        public static final int auth_line_game_terms_cancel=0x7f07000d;
        public static final int auth_line_game_terms_loading=0x7f07000b;
        public static final int auth_line_game_terms_reload=0x7f07000a;
        public static final int auth_line_game_terms_title=0x7f070009;
        public static final int auth_line_guest_connect=0x7f070004;
        public static final int auth_line_guest_message_1=0x7f070005;
        public static final int auth_line_guest_message_2=0x7f070006;
        public static final int auth_line_lead_message_1=0x7f070007;
        public static final int auth_line_lead_message_2=0x7f070008;
        public static final int auth_line_line_connect=0x7f070003;
        public static final int hello_world=0x7f070002;
        public static final int litmus_agree_message=0x7f070012;
        public static final int litmus_agree_permit=0x7f070013;
        public static final int litmus_agree_refuse=0x7f070014;
        public static final int litmus_confirm=0x7f070015;
        public static final int litmus_detected_cheating=0x7f070011;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int UnityThemeSelector=0x7f080002;
    }
}
