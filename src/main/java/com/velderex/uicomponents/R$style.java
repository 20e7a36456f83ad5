/*
 * Maps each style and theme name to an integer resource ID, which is used wherever a style
 * reference is taken: TextView.setTextAppearance, ContextThemeWrapper, Activity.setTheme or a
 * dialog constructor that accepts a theme ID. Text styles follow a weight_role_size pattern
 * (Bold_Body_Large, Italic_Caption_Small and so on) across Black, Bold, Italic and Regular. As in
 * the other R classes, a value is an ID to resolve, not style data.
 */
package com.velderex.uicomponents;

public final class R$style {
    /**
     * Values rise down the list in uneven steps; AdListLabel14 is 2132148235 and AdStatsLabel is
     * 2132148241, so no style ID can be computed from a neighbour.
     */
    public static int AdDetailSpokeView = 2132148232;
    public static int AdFeatureBulletPoint = 2132148233;
    public static int AdListLabel12 = 2132148234;
    public static int AdListLabel14 = 2132148235;
    public static int AdStatsLabel = 2132148241;
    public static int AdStatsValue = 2132148242;
    public static int AppThemeDialogMinWidth = 2132148410;
    /**
     * Black_Heading_xSmall here and R$attr.BlackHeading_xsm look alike but belong to different
     * resource classes with different IDs (2132148704 and 2130968576); an attribute ID is not
     * interchangeable with a style ID.
     */
    public static int Black_Heading_xSmall = 2132148704;
    public static int Body = 2132148705;
    public static int Bold_Body_Large = 2132148706;
    public static int Bold_Body_Medium = 2132148707;
    public static int Bold_Caption_Medium = 2132148708;
    public static int Bold_Caption_Small = 2132148709;
    public static int Bold_Heading_Large = 2132148710;
    public static int Bold_Heading_Medium = 2132148711;
    public static int Bold_Heading_Small = 2132148712;
    public static int Bold_Heading_xSmall = 2132148713;
    public static int Button3 = 2132148717;
    public static int ClassifiedsDialogStyle = 2132148728;
    public static int Divider1 = 2132148742;
    public static int Falcon_Theme_Base = 2132148793;
    public static int GreenWideButton = 2132148799;
    public static int GumtreeDialogStyle = 2132148800;
    public static int Italic_Body_Large = 2132148819;
    public static int Italic_Body_Medium = 2132148820;
    public static int Italic_Caption_Medium = 2132148821;
    public static int Italic_Caption_Small = 2132148822;
    public static int Italic_Heading_Large = 2132148823;
    public static int Italic_Heading_Medium = 2132148824;
    public static int Italic_Heading_Small = 2132148825;
    public static int Italic_Heading_xSmall = 2132148826;
    public static int Label1 = 2132148954;
    public static int LocalCardView = 2132148956;
    public static int M14 = 2132148957;
    public static int M16 = 2132148958;
    public static int MaterialDialogButtonContainer = 2132148982;
    public static int MaterialDialogContentContainer = 2132148983;
    public static int MaterialDialogFlatButton = 2132148985;
    public static int MaterialDialogTitle = 2132148989;
    public static int MaterialFlatButton = 2132148990;
    public static int MessageInfo = 2132148991;
    public static int R12 = 2132149079;
    public static int R14 = 2132149080;
    public static int Regular_Body_Large = 2132149088;
    public static int Regular_Body_Medium = 2132149089;
    public static int Regular_Caption_Medium = 2132149090;
    public static int Regular_Caption_Small = 2132149091;
    public static int Regular_Heading_Large = 2132149092;
    public static int Regular_Heading_Medium = 2132149093;
    public static int Regular_Heading_Small = 2132149094;
    public static int Regular_Heading_xSmall = 2132149095;
    public static int StyledDialogMessage = 2132149185;
    public static int SubLabel1 = 2132149186;
    /**
     * The TextAppearance_FontPath_ styles cover Black, Bold, Light, LightItalic, Regular, Semibold
     * and SemiboldItalic as seven consecutive IDs, 2132149258 to 2132149264.
     */
    public static int TextAppearance_FontPath_Black = 2132149258;
    public static int TextAppearance_FontPath_Bold = 2132149259;
    public static int TextAppearance_FontPath_Light = 2132149260;
    public static int TextAppearance_FontPath_LightItalic = 2132149261;
    public static int TextAppearance_FontPath_Regular = 2132149262;
    public static int TextAppearance_FontPath_Semibold = 2132149263;
    public static int TextAppearance_FontPath_SemiboldItalic = 2132149264;
    public static int TextBlack = 2132149363;
    public static int TextBold = 2132149364;
    public static int TextItalic = 2132149365;
    public static int TextRegular = 2132149366;
    /**
     * The three Theme_ entries here (a base and dark and light toolbar variants) and ToolBarDark
     * and ToolBarLight are separate IDs; changing the toolbar look means choosing a different ID,
     * not changing one.
     */
    public static int Theme_Gumtree_Base = 2132149416;
    public static int Theme_Gumtree_DarkToolBar = 2132149417;
    public static int Theme_Gumtree_LightToolBar = 2132149418;
    public static int ToolBarDark = 2132149629;
    public static int ToolBarLight = 2132149630;
    public static int ToolBarSyi = 2132149634;
    public static int ToolBarTextAppearance = 2132149635;
    public static int ToolTipDialogStyle = 2132149638;
    public static int UserMessage = 2132149643;
    public static int UserName = 2132149644;
    public static int Value1 = 2132149646;
    public static int WhiteWideButton = 2132149653;
    public static int WhiteWideGreenBorderButton = 2132149654;
    /**
     * The lowercase-initial entries, from promoteButtonBottomBarTotal on, come last and jump from
     * 2132150147 to 2132150211, which fits character-code name order.
     */
    public static int WrapContentLayout = 2132150147;
    public static int promoteButtonBottomBarTotal = 2132150211;
    public static int repostDialogButtonStyle = 2132150214;
    public static int subLabelLight = 2132150219;
    public static int whiteButtonWithBorder = 2132150224;

    /**
     * The private constructor keeps the class from being instantiated outside it.
     */
    private R$style() {
    }
}
