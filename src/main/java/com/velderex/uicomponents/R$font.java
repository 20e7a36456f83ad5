/*
 * Maps ten font resource names, in weight and italic variants, to the consecutive IDs 2131296256
 * to 2131296265, which ResourcesCompat.getFont turns into a Typeface.
 */
package com.velderex.uicomponents;

public final class R$font {
    public static int lato_black = 2131296256;
    public static int lato_bold = 2131296257;
    public static int lato_light = 2131296258;
    public static int lato_light_italic = 2131296259;
    public static int lato_regular = 2131296260;
    public static int lato_regular_italic = 2131296261;
    public static int lato_semi_bold = 2131296262;
    public static int lato_semi_bold_italic = 2131296263;
    public static int league_spartan_bold = 2131296264;
    public static int league_spartan_regular = 2131296265;

    private R$font() {
    }
}
