package com.velderex.car.backgroundreport;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int ic_ppsr_logo = 2131232284;
        public static int ic_vip_car_report_down = 2131232421;
        public static int ic_vip_car_report_up = 2131232422;
    }

    public static final class id {
        private id() {}

        public static int backgroundReportTextView = 2131427605;
        public static int zentaLiaReportContainer = 2131427766;
        public static int zentaLiaReportRecyclerView = 2131427768;
        public static int detailsTextView = 2131428051;
        public static int disclaimerControlImageView = 2131428086;
        public static int disclaimerDetailsTextView = 2131428087;
        public static int disclaimerHeaderTextView = 2131428088;
        public static int ppsrImageView = 2131428974;
        public static int ppsr_bullet_list_textview = 2131428975;
        public static int ppsr_currency_warning_imageview = 2131428976;
        public static int ppsr_currency_warning_textview = 2131428977;
        public static int ppsr_heading_textview = 2131428978;
        public static int ppsr_logo_imageview = 2131428979;
        public static int ppsr_message_textview = 2131428980;
        public static int ppsr_outlink_description_textview = 2131428981;
        public static int proceedToViewReport = 2131428997;
        public static int reportDateTextView = 2131429109;
        public static int statusImageView = 2131429315;
        public static int titleTextView = 2131429501;
        public static int toolbar = 2131429512;
        public static int viewFullReportButton = 2131429647;
    }

    public static final class layout {
        private layout() {}

        public static int activity_car_background_message = 2131623981;
        public static int car_background_report_vip_block = 2131624079;
        public static int car_background_report_vip_item = 2131624080;
    }

    public static final class string {
        private string() {}

        public static int background_report = 2132083386;
        public static int car_background_report_disclaimer_term_and_condition_url = 2132083487;
        public static int message_from_ppsr = 2132084359;
        public static int ppsr_bullet_list = 2132084873;
        public static int ppsr_currency_warning = 2132084874;
        public static int ppsr_heading = 2132084875;
        public static int ppsr_link_out_desciption = 2132084876;
        public static int ppsr_link_out_link_text = 2132084877;
        public static int ppsr_message = 2132084878;
        public static int proceed_to_view_report = 2132084888;
        public static int view_full_report = 2132085460;
        public static int vip_car_background_report_disclaimer_details = 2132085470;
        public static int vip_car_background_report_disclaimer_header = 2132085471;
        public static int vip_ppsr_report_date = 2132085475;
    }
}
