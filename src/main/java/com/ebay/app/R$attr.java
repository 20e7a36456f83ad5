/*
 * Lists integer identifiers for attribute entries such as label text, colors, tooltip settings,
 * range limits and corner radii, all in one block whose values start with 0x7f04. The fields are
 * static but not final, so they are not compile-time constants. They cannot serve as switch case
 * labels, and an assignment anywhere in the program changes the value for every later reader.
 * Values increase down the list but skip by uneven amounts, so each id must be read from its own
 * field.
 */
package com.ebay.app;

public final class R$attr {
  /**
   * The gap between neighbours varies widely. accentTypeface is 0x7f04001b and the next field,
   * allowHighlyRatedTooltip, is 0x7f040061, so adjacent fields are not one apart.
   */
  public static int accentTypeface = 0x7f04001b;

  public static int allowHighlyRatedTooltip = 0x7f040061;

  public static int anchor = 0x7f040069;

  public static int attributesToIgnore = 0x7f04007d;

  public static int backgroundColor = 0x7f040090;

  public static int baseColor = 0x7f0400b2;

  public static int buttonText = 0x7f0400f7;

  public static int contactMethodsIcons = 0x7f0401be;

  public static int errorColor = 0x7f040268;

  public static int fabBackgroundColor = 0x7f04028c;

  public static int fabIcon = 0x7f040291;

  public static int fabText = 0x7f040293;

  public static int fabTextColor = 0x7f040294;

  public static int fabTextVisibility = 0x7f040295;

  public static int favoritesIconBorder = 0x7f04029d;

  public static int favoritesIconDrawer = 0x7f04029e;

  public static int favoritesIconEmpty = 0x7f04029f;

  public static int favoritesIconFilled = 0x7f0402a0;

  public static int floatingLabel = 0x7f0402b7;

  public static int floatingLabelText = 0x7f0402b8;

  public static int handlePressedHaloWidth = 0x7f04032b;

  public static int handleRadius = 0x7f04032c;

  public static int hasDarkBackground = 0x7f04032d;

  public static int hasPlus = 0x7f04032e;

  public static int helperText = 0x7f040333;

  public static int helperTextAlwaysShown = 0x7f040334;

  public static int helperTextPaddingTop = 0x7f040336;

  public static int hideErrorText = 0x7f04033a;

  public static int hideUnderline = 0x7f04033f;

  public static int horizontal_spacing = 0x7f04034c;

  public static int imagePadding = 0x7f040363;

  public static int imagesOnNewLine = 0x7f040369;

  /**
   * initialMaxSelectedValue (0x7f040377) comes just before initialMinSelectedValue (0x7f040378).
   * The lower id belongs to the Max field, so the two must not be paired by numeric order.
   */
  public static int initialMaxSelectedValue = 0x7f040377;

  public static int initialMinSelectedValue = 0x7f040378;

  public static int innerComponentSpacing = 0x7f040379;

  public static int labelFontPath = 0x7f0403aa;

  public static int labelPaddingTop = 0x7f0403ab;

  public static int labelText = 0x7f0403ad;

  public static int labelTextColor = 0x7f0403ae;

  public static int labelTextSize = 0x7f0403af;

  public static int maxCharacters = 0x7f040495;

  public static int maxLines = 0x7f04049a;

  public static int maxValue = 0x7f04049c;

  public static int minBottomTextLines = 0x7f0404a6;

  public static int minValue = 0x7f0404ab;

  public static int noImageSrpPlaceholder = 0x7f0404ee;

  public static int noImageVipPlaceholder = 0x7f0404ef;

  public static int plusBorderColor = 0x7f040557;

  public static int preferText = 0x7f040563;

  public static int primaryColor = 0x7f040574;

  public static int progress = 0x7f040575;

  /**
   * The riv_ fields run without gaps from 0x7f04059d to 0x7f0405a8, twelve ids in a row. Each one
   * should still be referenced by name, because any single field can be reassigned.
   */
  public static int riv_border_color = 0x7f04059d;

  public static int riv_border_width = 0x7f04059e;

  public static int riv_corner_radius = 0x7f04059f;

  public static int riv_corner_radius_bottom_left = 0x7f0405a0;

  public static int riv_corner_radius_bottom_right = 0x7f0405a1;

  public static int riv_corner_radius_top_left = 0x7f0405a2;

  public static int riv_corner_radius_top_right = 0x7f0405a3;

  public static int riv_mutate_background = 0x7f0405a4;

  public static int riv_oval = 0x7f0405a5;

  public static int riv_tile_mode = 0x7f0405a6;

  public static int riv_tile_mode_x = 0x7f0405a7;

  public static int riv_tile_mode_y = 0x7f0405a8;

  public static int seekBarWidth = 0x7f0405da;

  public static int selectedColor = 0x7f0405e0;

  public static int shadowColor = 0x7f0405e6;

  public static int shadowDx = 0x7f0405e7;

  public static int shadowDy = 0x7f0405e8;

  public static int shadowRadius = 0x7f0405e9;

  public static int shel = 0x7f0405f5;

  public static int singleLineEllipsis = 0x7f04061c;

  public static int text = 0x7f040695;

  /**
   * textIcon1 through textIcon4 take the consecutive ids 0x7f0406c5 to 0x7f0406c8. Adding an index
   * to textIcon1 gives the right number only while none of the four fields has been changed at
   * runtime.
   */
  public static int textIcon1 = 0x7f0406c5;

  public static int textIcon2 = 0x7f0406c6;

  public static int textIcon3 = 0x7f0406c7;

  public static int textIcon4 = 0x7f0406c8;

  public static int toolTipButtonText = 0x7f040710;

  public static int toolTipDescriptionText = 0x7f040711;

  public static int toolTipDistance = 0x7f040712;

  public static int toolTipTitleText = 0x7f040713;

  /**
   * tooltipAnchor is spelled with a lowercase t, unlike the toolTip fields above, and it sits
   * apart at 0x7f040719. A reference must match the exact case.
   */
  public static int tooltipAnchor = 0x7f040719;

  public static int trianglePosition = 0x7f040737;

  public static int unselectedColor = 0x7f040746;

  public static int useCustomHintTextColor = 0x7f04074c;

  public static int use_animation = 0x7f040752;

  public static int valueFontPath = 0x7f040758;

  public static int valueTextColor = 0x7f040759;

  public static int valueTextSize = 0x7f04075a;

  public static int vertical_spacing = 0x7f04075f;

  /**
   * The private constructor keeps this holder of static ids from being instantiated.
   */
  private R$attr() {
  }
}
