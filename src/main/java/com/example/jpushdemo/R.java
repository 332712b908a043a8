package com.example.jpushdemo;

public final class R {
    public static final class attr {
    }
    public static final class string {
        public static final int app_name = 2131034113;
        public static final int hello = 2131034112;

        public static final int tag_hint = 2131034114;
        public static final int alias_hint = 2131034115;
        public static final int mobilenumber_hint = 2131034116;

        public static final int style_hint = 2131034117;
        public static final int error_alias_empty = 2131034119;
        public static final int error_tag_empty = 2131034120;
        public static final int error_tag_gs_empty = 2131034121;
        public static final int mobilenumber_empty_guide = 2131034122;
        public static final int error_style_empty = 2131034118;

        public static final int error_network = 2131034123;
        public static final int logining = 2131034124;
        public static final int setting_su = 2131034125;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837507;
        public static final int jpush_notification_icon = 2130837510;
        public static final int bottom_bg = 2130837505;
        public static final int top_bg = 2130837515;
        public static final int border_bg = 2130837504;
        public static final int corners_bg = 2130837506;
        public static final int jpush_ic_richpush_actionbar_back = 2130837508;
        public static final int jpush_ic_richpush_actionbar_divider = 2130837509;
        public static final int richpush_btn_selector = 2130837511;
        public static final int richpush_progressbar = 2130837512;

        public static final int stripes = 2130837513;
        public static final int tiledstripes = 2130837514;
    }
    public static final class id {

        public static final int setting = 2131099675;
        public static final int icon = 2131099648;
        public static final int title = 2131099649;
        public static final int text = 2131099650;
        public static final int time = 2131099651;

        public static final int m_icon = 2131099652;
        public static final int m_title = 2131099653;
        public static final int m_text = 2131099654;
        public static final int actionbarLayoutId = 2131099657;
        public static final int popLayoutId = 2131099655;
        public static final int wvPopwin = 2131099656;

        public static final int rlRichpushTitleBar = 2131099658;
        public static final int imgRichpushBtnBack = 2131099659;
        public static final int tvRichpushTitle = 2131099661;
        public static final int imgView = 2131099660;
        public static final int fullWebView = 2131099663;
        public static final int pushPrograssBar = 2131099662;

        public static final int tv_regId = 2131099664;
        public static final int tv_appkey = 2131099665;
        public static final int tv_package = 2131099666;
        public static final int tv_imei = 2131099667;
        public static final int tv_device_id = 2131099668;
        public static final int tv_version = 2131099669;

        public static final int init = 2131099670;
        public static final int stopPush = 2131099671;
        public static final int resumePush = 2131099672;
        public static final int getRegistrationId = 2131099673;
        public static final int msg_rec = 2131099674;

        public static final int push_root_view = 2131099676;
        public static final int push_notification_bg = 2131099677;
        public static final int push_notification_layout_lefttop = 2131099678;
        public static final int push_notification_small_icon = 2131099679;
        public static final int push_notification_title = 2131099680;
        public static final int push_notification_dot = 2131099681;
        public static final int push_notification_date = 2131099682;
        public static final int push_notification_big_icon = 2131099683;
        public static final int push_notification_content = 2131099684;

        public static final int layout_root = 2131099685;
        public static final int et_tag = 2131099686;
        public static final int bt_addtag = 2131099687;
        public static final int bt_settag = 2131099688;
        public static final int bt_deletetag = 2131099689;
        public static final int bt_getalltag = 2131099690;
        public static final int bt_cleantag = 2131099691;
        public static final int bt_checktag = 2131099692;
        public static final int et_alias = 2131099693;
        public static final int bt_setalias = 2131099694;
        public static final int bt_getalias = 2131099695;
        public static final int bt_deletealias = 2131099696;
        public static final int et_mobilenumber = 2131099697;
        public static final int bt_setmobileNumber = 2131099698;
        public static final int setStyle0 = 2131099699;
        public static final int setStyle1 = 2131099700;
        public static final int setStyle2 = 2131099701;
        public static final int bu_setTime = 2131099702;
        public static final int cb_monday = 2131099703;
        public static final int cb_tuesday = 2131099704;
        public static final int cb_wednesday = 2131099705;
        public static final int cb_thursday = 2131099706;
        public static final int cb_friday = 2131099707;
        public static final int cb_saturday = 2131099708;
        public static final int cb_sunday = 2131099709;
        public static final int start_time = 2131099710;
        public static final int end_time = 2131099711;
    }
    public static final class layout {
        public static final int customer_notitfication_layout = 2130903040;
        public static final int customer_notitfication_layout_one = 2130903041;
        public static final int jpush_popwin_layout = 2130903042;
        public static final int jpush_webview_layout = 2130903043;
        public static final int main = 2130903044;
        public static final int push_notification = 2130903045;
        public static final int push_set_dialog = 2130903046;
        public static final int set_push_time = 2130903047;
    }
    public static final class style {
        public static final int MyDialogStyle = 2130968576;
        public static final int push_style = 2130968577;
        public static final int push_alias = 2130968578;
        public static final int push_mobilenumber = 2130968579;
        public static final int push_tag = 2130968580;
    }
}
