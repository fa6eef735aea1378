package com.soltaza.wrapper;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int bg_d8_stroke_r3 = 2131034121;
        public static final int btn_close = 2131034122;
        public static final int hj_agree = 2131034134;
        public static final int hj_shape_alertdialog_bottom = 2131034135;
        public static final int hj_shape_alertdialog_nagetive = 2131034136;
        public static final int hj_shape_alertdialog_nagetive_disable = 2131034137;
        public static final int hj_shape_alertdialog_normal = 2131034138;
        public static final int hj_shape_alertdialog_positive = 2131034139;
        public static final int hj_shape_alertdialog_top = 2131034140;
        public static final int hj_web_back = 2131034141;
        public static final int hj_web_close = 2131034142;
        public static final int hj_web_forward = 2131034143;
        public static final int hj_web_reload = 2131034144;
        public static final int line = 2131034149;

        private drawable() {
        }
    }

    public static final class id {
        public static final int active = 2131099655;
        public static final int agreePrivacyIv = 2131099656;
        public static final int agreePrivacyRlay = 2131099657;
        public static final int agreeUserIv = 2131099658;
        public static final int agreeUserRlay = 2131099659;
        public static final int back_bbs = 2131099664;
        public static final int close = 2131099687;
        public static final int close_bbs = 2131099688;
        public static final int forward_bbs = 2131099724;
        public static final int hj_alertdialog_content = 2131099726;
        public static final int hj_alertdialog_negative = 2131099727;
        public static final int hj_alertdialog_positive = 2131099728;
        public static final int hj_alertdialog_title = 2131099729;
        public static final int hj_et_mobile = 2131099733;
        public static final int hj_et_verifycode = 2131099734;
        public static final int hj_tv_bind = 2131099744;
        public static final int hj_tv_getverifycode = 2131099745;
        public static final int hj_tv_mobile = 2131099746;
        public static final int hj_tv_verifycode = 2131099747;
        public static final int hj_updatedialog_cancel = 2131099749;
        public static final int hj_updatedialog_content = 2131099750;
        public static final int hj_updatedialog_ok = 2131099751;
        public static final int hj_updatedialog_title = 2131099752;
        public static final int hj_updatedialog_web = 2131099753;
        public static final int privacyAgreement_dialog_agree = 2131099844;
        public static final int privacyAgreement_dialog_content = 2131099845;
        public static final int privacyAgreement_dialog_refuse = 2131099846;
        public static final int privacyAgreement_dialog_update = 2131099847;
        public static final int reload_bbs = 2131099856;
        public static final int rl_bbs = 2131099860;
        public static final int title_bbs = 2131099871;
        public static final int tv_agree_privacy = 2131099873;
        public static final int tv_agree_user = 2131099874;
        public static final int wv_web = 2131099891;
        public static final int wv_zixun = 2131099892;

        private id() {
        }
    }

    public static final class layout {
        public static final int hj_layout_alertdialog = 2131230722;
        public static final int hj_layout_bindmobile_dialog = 2131230723;
        public static final int hj_layout_privacy_agreement_horizontal = 2131230724;
        public static final int hj_layout_privacy_agreement_vertical = 2131230725;
        public static final int hj_layout_updatedialog = 2131230726;
        public static final int hj_layout_web = 2131230727;
        public static final int hj_pop_active_dialog = 2131230728;
        public static final int hj_popup_web_dialog = 2131230729;

        private layout() {
        }
    }

    public static final class string {
        public static final int agree = 2131296256;
        public static final int agree_privacy = 2131296257;
        public static final int agree_user = 2131296258;
        public static final int agree_user1 = 2131296259;
        public static final int forbid_login = 2131296289;
        public static final int forbid_login_msg = 2131296290;
        public static final int hj_account = 2131296291;
        public static final int hj_back_game = 2131296292;
        public static final int hj_exit_game = 2131296293;
        public static final int hj_exit_tip = 2131296294;
        public static final int hj_password = 2131296295;
        public static final int privacyAgreementContent = 2131296372;
        public static final int privacyAgreementContent1 = 2131296373;
        public static final int privacyAgreementContent2 = 2131296374;
        public static final int privacyAgreementContent3 = 2131296375;
        public static final int privacyAgreementContent4 = 2131296376;
        public static final int privacyAgreementContent5 = 2131296377;
        public static final int privacyAgreementRefuse = 2131296378;
        public static final int privacyAgreementTitle = 2131296379;
        public static final int privacyAgreementTitle1 = 2131296380;
        public static final int refuse = 2131296381;

        private string() {
        }
    }

    public static final class style {
        public static final int HJ_AlertDialog = 2131361792;

        private style() {
        }
    }
}
