/*
 * Describes attribute groups for custom views and themes in two linked parts: an int array per
 * group listing attribute identifiers, and int index constants named Group_attribute. Each index
 * constant is the position of its attribute's identifier within the array of the same group
 * prefix, so a value picked out by that index belongs to that attribute. Indexes start at 0 in
 * each group, follow the order of the names, and stop one below the array length. Reordering or
 * inserting array entries without renumbering the matching indexes makes them point at the wrong
 * attribute.
 */
package com.ebay.app;

/**
 * Holds no logic: the index constants are declared first, then the arrays they index into, then a
 * private constructor.
 */
public final class R$styleable {
    /**
     * Example: AdStat_labelTextSize is 4, and AdStat[4] is 2130969519, the identifier for that
     * attribute; the eight AdStat indexes 0 to 7 match the eight entries of the AdStat array.
     */
    public static int AdStat_labelFontPath = 0;
    public static int AdStat_labelPaddingTop = 1;
    public static int AdStat_labelText = 2;
    public static int AdStat_labelTextColor = 3;
    public static int AdStat_labelTextSize = 4;
    public static int AdStat_valueFontPath = 5;
    public static int AdStat_valueTextColor = 6;
    public static int AdStat_valueTextSize = 7;
    /**
     * Index values restart at 0 for each group, so a number such as 1 means a different attribute
     * depending on which array it is used with.
     */
    public static int BottomButtonTextView_buttonText = 0;
    public static int BottomButtonTextView_maxLines = 1;
    public static int CompleteProfileNudgeView_progress = 0;
    public static int ContactButton_imagePadding = 0;
    public static int ContactButton_preferText = 1;
    public static int ExpandableFab_fabBackgroundColor = 0;
    public static int ExpandableFab_fabIcon = 1;
    public static int ExpandableFab_fabText = 2;
    public static int ExpandableFab_fabTextColor = 3;
    public static int ExpandableFab_fabTextVisibility = 4;
    public static int FeedbackLoopView_use_animation = 0;
    public static int FlowLayout_horizontal_spacing = 0;
    public static int FlowLayout_itemSpacing = 1;
    public static int FlowLayout_lineSpacing = 2;
    public static int FlowLayout_vertical_spacing = 3;
    /**
     * Each array is in ascending order of identifier and indexes follow array positions, so
     * inserting an entry in the middle of this group shifts every later MaterialEditText index by
     * one.
     */
    public static int MaterialEditText_accentTypeface = 0;
    public static int MaterialEditText_baseColor = 1;
    public static int MaterialEditText_errorColor = 2;
    public static int MaterialEditText_floatingLabel = 3;
    public static int MaterialEditText_floatingLabelText = 4;
    public static int MaterialEditText_helperText = 5;
    public static int MaterialEditText_helperTextAlwaysShown = 6;
    public static int MaterialEditText_helperTextPaddingTop = 7;
    public static int MaterialEditText_hideErrorText = 8;
    public static int MaterialEditText_hideUnderline = 9;
    public static int MaterialEditText_innerComponentSpacing = 10;
    public static int MaterialEditText_maxCharacters = 11;
    public static int MaterialEditText_minBottomTextLines = 12;
    public static int MaterialEditText_primaryColor = 13;
    public static int MaterialEditText_singleLineEllipsis = 14;
    public static int MaterialEditText_useCustomHintTextColor = 15;
    public static int PostAdAttributesSectionView_attributesToIgnore = 0;
    public static int RangeSeekBar_handlePressedHaloWidth = 0;
    public static int RangeSeekBar_handleRadius = 1;
    public static int RangeSeekBar_initialMaxSelectedValue = 2;
    public static int RangeSeekBar_initialMinSelectedValue = 3;
    public static int RangeSeekBar_maxValue = 4;
    public static int RangeSeekBar_minValue = 5;
    public static int RangeSeekBar_seekBarWidth = 6;
    public static int RangeSeekBar_selectedColor = 7;
    public static int RangeSeekBar_unselectedColor = 8;
    /**
     * Index 0 pairs with 16843037, which sits far below the other RoundedImageView identifiers;
     * this name keeps the android_ prefix as it stands.
     */
    public static int RoundedImageView_android_scaleType = 0;
    public static int RoundedImageView_riv_border_color = 1;
    public static int RoundedImageView_riv_border_width = 2;
    public static int RoundedImageView_riv_corner_radius = 3;
    public static int RoundedImageView_riv_corner_radius_bottom_left = 4;
    public static int RoundedImageView_riv_corner_radius_bottom_right = 5;
    public static int RoundedImageView_riv_corner_radius_top_left = 6;
    public static int RoundedImageView_riv_corner_radius_top_right = 7;
    public static int RoundedImageView_riv_mutate_background = 8;
    public static int RoundedImageView_riv_oval = 9;
    public static int RoundedImageView_riv_tile_mode = 10;
    public static int RoundedImageView_riv_tile_mode_x = 11;
    public static int RoundedImageView_riv_tile_mode_y = 12;
    public static int TextViewShadowDips_shadowColor = 0;
    public static int TextViewShadowDips_shadowDx = 1;
    public static int TextViewShadowDips_shadowDy = 2;
    public static int TextViewShadowDips_shadowRadius = 3;
    public static int TextViewShadowDips_shel = 4;
    public static int TextWithImagesView_imagesOnNewLine = 0;
    public static int TextWithImagesView_text = 1;
    public static int TextWithImagesView_textIcon1 = 2;
    public static int TextWithImagesView_textIcon2 = 3;
    public static int TextWithImagesView_textIcon3 = 4;
    public static int TextWithImagesView_textIcon4 = 5;
    /**
     * These indexes address the Theme_GoldenGate array below, whose seven entries match indexes 0
     * to 6.
     */
    public static int Theme_GoldenGate_contactMethodsIcons = 0;
    public static int Theme_GoldenGate_favoritesIconBorder = 1;
    public static int Theme_GoldenGate_favoritesIconDrawer = 2;
    public static int Theme_GoldenGate_favoritesIconEmpty = 3;
    public static int Theme_GoldenGate_favoritesIconFilled = 4;
    public static int Theme_GoldenGate_noImageSrpPlaceholder = 5;
    public static int Theme_GoldenGate_noImageVipPlaceholder = 6;
    public static int ToolTipDialogView_toolTipButtonText = 0;
    public static int ToolTipDialogView_toolTipDescriptionText = 1;
    public static int ToolTipDialogView_toolTipDistance = 2;
    public static int ToolTipDialogView_toolTipTitleText = 3;
    public static int ToolTipDialogView_tooltipAnchor = 4;
    public static int TooltipView_anchor = 0;
    /**
     * TooltipView_text is 1 and TooltipView[1] is 2130970261, the same identifier as
     * TextWithImagesView[1] for TextWithImagesView_text, so one attribute can belong to several
     * groups.
     */
    public static int TooltipView_text = 1;
    public static int TriangleShapeView_backgroundColor = 0;
    public static int TriangleShapeView_trianglePosition = 1;
    public static int UserProfileImageView_hasPlus = 0;
    public static int UserProfileImageView_plusBorderColor = 1;
    public static int UserProfileRatingBadgeView_allowHighlyRatedTooltip = 0;
    public static int UserProfileRatingBadgeView_hasDarkBackground = 1;
    /**
     * Each array lists attribute identifiers in ascending numeric order, and its length equals the
     * number of index constants that carry its name as a prefix.
     */
    public static int[] AdStat = new int[]{2130969514, 2130969515, 2130969517, 2130969518, 2130969519, 2130970456, 2130970457, 2130970458};
    public static int[] BottomButtonTextView = new int[]{2130968823, 2130969754};
    public static int[] CompleteProfileNudgeView = new int[]{2130969973};
    public static int[] ContactButton = new int[]{2130969443, 2130969955};
    public static int[] ExpandableFab = new int[]{2130969228, 2130969233, 2130969235, 2130969236, 2130969237};
    public static int[] FeedbackLoopView = new int[]{2130970450};
    public static int[] FlowLayout = new int[]{2130969420, 2130969496, 2130969638, 2130970463};
    /**
     * Sixteen identifiers, read through MaterialEditText_accentTypeface at 0 through
     * MaterialEditText_useCustomHintTextColor at 15.
     */
    public static int[] MaterialEditText = new int[]{2130968603, 2130968754, 2130969192, 2130969271, 2130969272, 2130969395, 2130969396, 2130969398, 2130969402, 2130969407, 2130969465, 2130969749, 2130969766, 2130969972, 2130970140, 2130970444};
    public static int[] PostAdAttributesSectionView = new int[]{2130968701};
    public static int[] RangeSeekBar = new int[]{2130969387, 2130969388, 2130969463, 2130969464, 2130969756, 2130969771, 2130970074, 2130970080, 2130970438};
    /**
     * Thirteen identifiers for indexes 0 to 12; the first is lower than all the others, so it
     * still holds position 0 in ascending order.
     */
    public static int[] RoundedImageView = new int[]{16843037, 2130970013, 2130970014, 2130970015, 2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970021, 2130970022, 2130970023, 2130970024};
    public static int[] TextViewShadowDips = new int[]{2130970086, 2130970087, 2130970088, 2130970089, 2130970101};
    /**
     * The 2130970261 at position 1 also appears in TooltipView, but each array literal is a
     * separate object, so changing an entry here leaves the TooltipView array unchanged.
     */
    public static int[] TextWithImagesView = new int[]{2130969449, 2130970261, 2130970309, 2130970310, 2130970311, 2130970312};
    public static int[] Theme_GoldenGate = new int[]{2130969022, 2130969245, 2130969246, 2130969247, 2130969248, 2130969838, 2130969839};
    public static int[] ToolTipDialogView = new int[]{2130970384, 2130970385, 2130970386, 2130970387, 2130970393};
    public static int[] TooltipView = new int[]{2130968681, 2130970261};
    public static int[] TriangleShapeView = new int[]{2130968720, 2130970423};
    public static int[] UserProfileImageView = new int[]{2130969390, 2130969943};
    public static int[] UserProfileRatingBadgeView = new int[]{2130968673, 2130969389};

    /**
     * Private so no instance is ever created.
     */
    private R$styleable() {
    }
}
