package net.bravito.christianhumortouch_eng_free_01;

public final class R {
    public static final class anim {
        public static final int bottom_appear=0x7f040000;
        public static final int shake_finger=0x7f040001;
        public static final int tag_appear=0x7f040002;
        public static final int tag_appear_to_right=0x7f040003;
        public static final int tag_disappear=0x7f040004;
        public static final int tag_disappear_to_left=0x7f040005;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int COL_BLACK=0x7f060001;
        public static final int COL_WHITE=0x7f060000;
    }
    public static final class drawable {
        public static final int btn_back=0x7f020000;
        public static final int btn_bookmark=0x7f020001;
        public static final int btn_bookmark_delete=0x7f020002;
        public static final int btn_bookmark_save=0x7f020003;
        public static final int btn_home=0x7f020004;
        public static final int btn_index_order_1=0x7f020005;
        public static final int btn_index_order_1_off=0x7f020006;
        public static final int btn_index_order_1_on=0x7f020007;
        public static final int btn_index_order_2=0x7f020008;
        public static final int btn_index_order_2_off=0x7f020009;
        public static final int btn_index_order_2_on=0x7f02000a;
        public static final int btn_setting=0x7f02000b;
        public static final int btn_table=0x7f02000c;
        public static final int btn_toggle_laugh_sound_on_off=0x7f02000d;
        public static final int empty_selector=0x7f02000e;
        public static final int flower_pattern=0x7f02000f;
        public static final int flower_pattern_1=0x7f020010;
        public static final int humor_pattern_1=0x7f020011;
        public static final int humor_pattern_bg=0x7f020012;
        public static final int humor_pattern_bg2=0x7f020013;
        public static final int humor_pattern_bg3=0x7f020014;
        public static final int humor_pattern_bg4=0x7f020015;
        public static final int humor_pattern_finger=0x7f020016;
        public static final int humor_pattern_smile=0x7f020017;
        public static final int humor_pattern_text=0x7f020018;
        public static final int humor_pattern_text2=0x7f020019;
        public static final int ic_launcher=0x7f02001a;
        public static final int main_bg=0x7f02001b;
        public static final int page_001=0x7f02001c;
        public static final int page_002=0x7f02001d;
        public static final int page_003=0x7f02001e;
        public static final int page_004=0x7f02001f;
        public static final int page_005=0x7f020020;
        public static final int page_006=0x7f020021;
        public static final int page_007=0x7f020022;
        public static final int page_008=0x7f020023;
        public static final int page_009=0x7f020024;
        public static final int page_010=0x7f020025;
        public static final int page_011=0x7f020026;
        public static final int page_012=0x7f020027;
        public static final int page_013=0x7f020028;
        public static final int page_014=0x7f020029;
        public static final int page_015=0x7f02002a;
        public static final int page_016=0x7f02002b;
        public static final int page_017=0x7f02002c;
        public static final int page_018=0x7f02002d;
        public static final int page_019=0x7f02002e;
        public static final int page_020=0x7f02002f;
        public static final int page_021=0x7f020030;
        public static final int page_022=0x7f020031;
        public static final int page_023=0x7f020032;
        public static final int page_024=0x7f020033;
        public static final int title_bg=0x7f020034;
        public static final int title_bookmark=0x7f020035;
        public static final int title_index=0x7f020036;
        public static final int title_setting=0x7f020037;
        public static final int toggle_off=0x7f020038;
        public static final int toggle_off_1=0x7f020039;
        public static final int toggle_on=0x7f02003a;
        public static final int toggle_on_1=0x7f02003b;
        public static final int under_line_1=0x7f02003c;
        public static final int under_line_2=0x7f02003d;
    }
    public static final class id {
        public static final int btn_back=0x7f090001;
        public static final int btn_bookmark=0x7f090015;
        public static final int btn_bookmark_delete=0x7f090008;
        public static final int btn_bookmark_save=0x7f090007;
        public static final int btn_home=0x7f090013;
        public static final int btn_index=0x7f090016;
        public static final int btn_setting=0x7f090017;
        public static final int btn_toggle_laugh_sound_on_off=0x7f09000e;
        public static final int btn_toggle_page_sound_on_off=0x7f09000f;
        public static final int image_view=0x7f090010;
        public static final int ll_bookmark=0x7f090004;
        public static final int ll_bottom=0x7f090012;
        public static final int ll_main=0x7f09000c;
        public static final int ll_top=0x7f090000;
        public static final int lv_index_list=0x7f090009;
        public static final int rl_tag=0x7f090011;
        public static final int sbar_brightness=0x7f09000d;
        public static final int sbar_page=0x7f090014;
        public static final int sv_bookmark=0x7f090003;
        public static final int tv_bookmark_date=0x7f090006;
        public static final int tv_bookmark_title=0x7f090005;
        public static final int tv_index_start_page=0x7f09000b;
        public static final int tv_index_title=0x7f09000a;
        public static final int tv_title=0x7f090002;
    }
    public static final class layout {
        public static final int bookmark=0x7f030000;
        public static final int bookmark_list_item=0x7f030001;
        public static final int index=0x7f030002;
        public static final int index_list_item=0x7f030003;
        public static final int main=0x7f030004;
        public static final int setting=0x7f030005;
        public static final int view=0x7f030006;
    }
    public static final class raw {
        public static final int laugh=0x7f050000;
        public static final int page=0x7f050001;
        public static final int page2=0x7f050002;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int back_e=0x7f070010;
        public static final int back_k=0x7f070006;
        public static final int bookmark_e=0x7f070011;
        public static final int bookmark_k=0x7f070007;
        public static final int delete_e=0x7f07000f;
        public static final int delete_k=0x7f070005;
        public static final int index_e=0x7f070012;
        public static final int index_k=0x7f070008;
        public static final int msg_alert_e=0x7f07000a;
        public static final int msg_alert_k=0x7f070001;
        public static final int save_e=0x7f07000e;
        public static final int save_k=0x7f070004;
        public static final int setting_e=0x7f070013;
        public static final int setting_k=0x7f070009;
        public static final int txt_cancel_e=0x7f07000c;
        public static final int txt_cancel_k=0x7f070003;
        public static final int txt_ok_e=0x7f07000b;
        public static final int txt_ok_k=0x7f070002;
        public static final int txt_quit_e=0x7f07000d;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
    }
}
