package com.velderex.car.landingpage;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static int boat_image = 2131231490;
        public static int campervan_image = 2131231554;
        public static int car_valuation_image = 2131231559;
        public static int caravan_image = 2131231560;
        public static int cheap_cars_image = 2131231585;
        public static int cheap_suvs_image = 2131231586;
        public static int cheap_utes_image = 2131231587;
        public static int electric_cars_image = 2131231658;
        public static int got_your_rego_image = 2131231762;
        public static int gumtree_cars_branding = 2131231771;
        public static int gumtree_primary_black_logo = 2131231775;
        public static int honda_small = 2131231783;
        public static int ic_audi = 2131231810;
        public static int ic_bmw = 2131231830;
        public static int ic_boat = 2131231831;
        public static int ic_campervan = 2131231852;
        public static int ic_caravan = 2131231865;
        public static int ic_cheap_cars = 2131231878;
        public static int ic_cheap_suvs = 2131231879;
        public static int ic_cheap_utes = 2131231880;
        public static int ic_cheveron_down = 2131231888;
        public static int ic_close = 2131231903;
        public static int ic_convertible = 2131231922;
        public static int ic_coupe = 2131231923;
        public static int ic_electric_cars = 2131231956;
        public static int ic_find_car = 2131231978;
        public static int ic_ford = 2131231980;
        public static int ic_hatchback = 2131232004;
        public static int ic_holden = 2131232008;
        public static int ic_hyundai = 2131232015;
        public static int ic_instant_car_valuation = 2131232020;
        public static int ic_jetski = 2131232022;
        public static int ic_kia = 2131232056;
        public static int ic_lexus = 2131232064;
        public static int ic_mercedes = 2131232109;
        public static int ic_mitsubishi = 2131232204;
        public static int ic_motorbike = 2131232208;
        public static int ic_new_cars = 2131232216;
        public static int ic_nissan = 2131232224;
        public static int ic_sedan = 2131232345;
        public static int ic_sell_my_car = 2131232348;
        public static int ic_start_now_car = 2131232374;
        public static int ic_suv = 2131232376;
        public static int ic_toyota = 2131232398;
        public static int ic_truck = 2131232401;
        public static int ic_ute = 2131232415;
        public static int ic_van = 2131232416;
        public static int ic_volkswagen = 2131232426;
        public static int ic_wagon = 2131232427;
        public static int img_suv_car = 2131232488;
        public static int img_suv_car_2 = 2131232489;
        public static int jetski_image = 2131232495;
        public static int mazda_small = 2131232594;
        public static int motorbike_image = 2131232628;
        public static int new_cars_image = 2131232675;
        public static int scribble = 2131232781;
        public static int subaru_small = 2131232915;
        public static int truck_image = 2131232945;
    }

    public static final class string {
        private string() {}

        public static int audi = 2132083382;
        public static int bmw = 2132083389;
        public static int ford = 2132083968;
        public static int holden = 2132084027;
        public static int honda = 2132084029;
        public static int hyundai = 2132084030;
        public static int kia = 2132084120;
        public static int lexus = 2132084173;
        public static int mazda = 2132084343;
        public static int mercedes = 2132084350;
        public static int mitsubishi = 2132084416;
        public static int nissan = 2132084512;
        public static int subaru = 2132085373;
        public static int title = 2132085407;
        public static int toyota = 2132085418;
        public static int volkswagen = 2132085478;
    }
}
