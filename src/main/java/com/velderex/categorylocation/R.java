package com.velderex.categorylocation;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int cat0 = 2131231566;
        public static int cat18297 = 2131231567;
        public static int cat18308 = 2131231568;
        public static int cat18314 = 2131231569;
        public static int cat18318 = 2131231570;
        public static int cat18319 = 2131231571;
        public static int cat18361 = 2131231572;
        public static int cat18393 = 2131231573;
        public static int cat18397 = 2131231574;
        public static int cat18420 = 2131231575;
        public static int cat18433 = 2131231576;
        public static int cat20045 = 2131231577;
        public static int cat55555 = 2131231578;
        public static int cat9296 = 2131231579;
        public static int cat9299 = 2131231580;
        public static int cat9300 = 2131231581;
        public static int cat9302 = 2131231582;
        public static int cat9303 = 2131231583;
        public static int cat_more = 2131231584;
        public static int ic_cat18314 = 2131231872;
        public static int ic_cat18397 = 2131231873;
        public static int ic_cat20045 = 2131231874;
        public static int ic_cat9299 = 2131231875;

        private drawable() {
        }
    }

    public static final class string {
        public static int AllAds = 2132082717;
        public static int AllLocation = 2132082719;
        public static int AppName = 2132082726;
        public static int Freebie = 2132082860;
        public static int FreebieExtId = 2132082861;
        public static int RootLocation = 2132083165;

        private string() {
        }
    }
}
