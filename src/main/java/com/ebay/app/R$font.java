/*
 * Holds the resource IDs of seven lato font variants as consecutive ints, 2131296257 to
 * 2131296263, in name order, in a class that cannot be instantiated.
 */
package com.ebay.app;

public final class R$font {
    public static int lato_bold = 2131296257;
    public static int lato_light = 2131296258;
    public static int lato_light_italic = 2131296259;
    public static int lato_regular = 2131296260;
    public static int lato_regular_italic = 2131296261;
    public static int lato_semi_bold = 2131296262;
    public static int lato_semi_bold_italic = 2131296263;

    private R$font() {
    }
}
