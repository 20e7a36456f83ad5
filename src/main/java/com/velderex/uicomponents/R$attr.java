/*
 * Gives each custom view attribute an integer resource ID, one public static int per attribute,
 * read by name at run time. The fields are static but not final, so they are not compile-time
 * constants: Java rejects them as switch case labels, and callers read the current field value
 * rather than an inlined copy. The same numbers reappear inside the int arrays of R$styleable,
 * which is how a view finds these attributes when it reads its layout attributes.
 */
package com.velderex.uicomponents;

public final class R$attr {
    /**
     * Fields are in name order with rising values, uppercase-initial names first; the gap after
     * 2130968600 (the next value is 2130968603) means neighbouring IDs cannot be assumed to differ
     * by one.
     */
    public static int BlackHeading_xsm = 2130968576;
    public static int BoldBody_lg = 2130968577;
    public static int BoldBody_md = 2130968578;
    public static int BoldCaption_md = 2130968579;
    public static int BoldCaption_sm = 2130968580;
    public static int BoldHeading_lg = 2130968581;
    public static int BoldHeading_md = 2130968582;
    public static int BoldHeading_sm = 2130968583;
    public static int BoldHeading_xsm = 2130968584;
    public static int ItalicBody_lg = 2130968585;
    public static int ItalicBody_md = 2130968586;
    public static int ItalicCaption_md = 2130968587;
    public static int ItalicCaption_sm = 2130968588;
    public static int ItalicHeading_lg = 2130968589;
    public static int ItalicHeading_md = 2130968590;
    public static int ItalicHeading_sm = 2130968591;
    public static int ItalicHeading_xsm = 2130968592;
    public static int RegularBody_lg = 2130968593;
    public static int RegularBody_md = 2130968594;
    public static int RegularCaption_md = 2130968595;
    public static int RegularCaption_sm = 2130968596;
    public static int RegularHeading_lg = 2130968597;
    public static int RegularHeading_md = 2130968598;
    public static int RegularHeading_sm = 2130968599;
    public static int RegularHeading_xsm = 2130968600;
    /**
     * accentTypeface, 2130968603, is entry 0 of R$styleable.MaterialEditText, so this value and
     * that array entry have to stay equal for the view to find the attribute.
     */
    public static int accentTypeface = 2130968603;
    public static int backgroundColor = 2130968720;
    public static int baseColor = 2130968754;
    public static int collapsedText = 2130968925;
    public static int errorColor = 2130969192;
    public static int expandedText = 2130969206;
    public static int floatingLabel = 2130969271;
    public static int floatingLabelText = 2130969272;
    public static int helperText = 2130969395;
    public static int helperTextAlwaysShown = 2130969396;
    public static int helperTextPaddingTop = 2130969398;
    public static int hideErrorText = 2130969402;
    public static int hideUnderline = 2130969407;
    public static int innerComponentSpacing = 2130969465;
    public static int maxCharacters = 2130969749;
    public static int maxCollapsedLines = 2130969750;
    public static int minBottomTextLines = 2130969766;
    public static int primaryColor = 2130969972;
    /**
     * The riv_ attributes, 2130970013 through 2130970024, fill entries 1 to 12 of
     * R$styleable.RoundedImageView in this same order.
     */
    public static int riv_border_color = 2130970013;
    public static int riv_border_width = 2130970014;
    public static int riv_corner_radius = 2130970015;
    public static int riv_corner_radius_bottom_left = 2130970016;
    public static int riv_corner_radius_bottom_right = 2130970017;
    public static int riv_corner_radius_top_left = 2130970018;
    public static int riv_corner_radius_top_right = 2130970019;
    public static int riv_mutate_background = 2130970020;
    public static int riv_oval = 2130970021;
    public static int riv_tile_mode = 2130970022;
    public static int riv_tile_mode_x = 2130970023;
    public static int riv_tile_mode_y = 2130970024;
    public static int singleLineEllipsis = 2130970140;
    public static int toolTipButtonText = 2130970384;
    public static int toolTipDescriptionText = 2130970385;
    public static int toolTipDistance = 2130970386;
    public static int toolTipTitleText = 2130970387;
    public static int tooltipAnchor = 2130970393;
    public static int trianglePosition = 2130970423;
    public static int useCustomHintTextColor = 2130970444;

    /**
     * Private and empty, so code outside the class cannot create instances; the fields are reached
     * through the class name.
     */
    private R$attr() {
    }
}
