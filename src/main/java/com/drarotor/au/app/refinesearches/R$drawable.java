/*
 * Holds one public static int per drawable that the refine-search screens use: body-style, make
 * and breed icons, a check mark and a close icon. Callers pass these ints to resource lookups
 * instead of naming images by string. The class only stores values and has no behavior.
 */
package com.drarotor.au.app.refinesearches;

public final class R$drawable {
    /**
     * None of these fields is final, so any code in the process can reassign one, and readers then
     * get whatever value is current.
     */
    public static int check = 2131231588;
    public static int honda_small = 2131231783;
    public static int ic_audi = 2131231810;
    public static int ic_bmw = 2131231830;
    public static int ic_border_collie = 2131231837;
    public static int ic_car_convertible = 2131231855;
    public static int ic_car_coupe = 2131231856;
    public static int ic_car_hatch = 2131231858;
    public static int ic_car_sedan = 2131231859;
    public static int ic_car_suv = 2131231860;
    public static int ic_car_ute = 2131231862;
    public static int ic_car_van = 2131231863;
    public static int ic_car_wagon = 2131231864;
    public static int ic_close = 2131231903;
    public static int ic_ford = 2131231980;
    public static int ic_french_bulldogn = 2131231985;
    public static int ic_german_shepherd = 2131231992;
    public static int ic_golden_retriever = 2131231994;
    public static int ic_greyhound = 2131232000;
    public static int ic_holden = 2131232008;
    public static int ic_hyundai = 2131232015;
    public static int ic_kia = 2131232056;
    public static int ic_labrador_retriever = 2131232057;
    public static int ic_lexus = 2131232064;
    public static int ic_mercedes = 2131232109;
    public static int ic_mitsubishi = 2131232204;
    public static int ic_nissan = 2131232224;
    public static int ic_staffordshire_bull_terrier = 2131232371;
    public static int ic_toyota = 2131232398;
    public static int ic_volkswagen = 2131232426;
    public static int mazda_small = 2131232594;
    public static int subaru_small = 2131232915;

    /**
     * With the only constructor private, outside code cannot create instances, so the class is
     * reached only through its static fields.
     */
    private R$drawable() {
    }
}
