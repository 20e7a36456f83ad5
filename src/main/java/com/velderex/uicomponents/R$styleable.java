/*
 * Groups attribute IDs by the view that reads them: each int[] lists the attributes one view type
 * declares, and each Name_attr field is the index of that attribute within its array. A view
 * passes the array to obtainStyledAttributes and reads the returned TypedArray at the index
 * constant; for example MaterialEditText_maxCharacters = 11 picks element 11, 2130969749, which is
 * R$attr.maxCharacters. Index and array must stay in step: reordering an array without renumbering
 * its constants would make each read return a neighbouring attribute.
 */
package com.velderex.uicomponents;

public final class R$styleable {
    /**
     * Indices restart at 0 for each view type, so CollapsableLayout_collapsedText and
     * MaterialEditText_accentTypeface are both 0 and have meaning only with their own array.
     */
    public static int CollapsableLayout_collapsedText = 0;
    public static int CollapsableLayout_expandedText = 1;
    public static int CollapsableLayout_maxCollapsedLines = 2;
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
    /**
     * Index 0 of RoundedImageView is the platform attribute android.R.attr.scaleType, which comes
     * ahead of the riv_ attributes at indices 1 to 12.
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
    public static int ToolTipDialogView_toolTipButtonText = 0;
    public static int ToolTipDialogView_toolTipDescriptionText = 1;
    public static int ToolTipDialogView_toolTipDistance = 2;
    public static int ToolTipDialogView_toolTipTitleText = 3;
    public static int ToolTipDialogView_tooltipAnchor = 4;
    public static int TriangleShapeView_backgroundColor = 0;
    public static int TriangleShapeView_trianglePosition = 1;
    public static int[] CollapsableLayout = {
            2130968925, 2130969206, 2130969750
    };
    /**
     * Sixteen entries, matching the indices 0 to 15 above; each value equals the R$attr field of
     * the same name, and the values are in ascending order.
     */
    public static int[] MaterialEditText = {
            2130968603, 2130968754, 2130969192, 2130969271, 2130969272, 2130969395, 2130969396, 2130969398, 2130969402, 2130969407, 2130969465, 2130969749, 2130969766, 2130969972, 2130970140, 2130970444
    };
    public static int[] RoundedImageView = {
            android.R.attr.scaleType, 2130970013, 2130970014, 2130970015, 2130970016, 2130970017, 2130970018, 2130970019, 2130970020, 2130970021, 2130970022, 2130970023, 2130970024
    };
    public static int[] ToolTipDialogView = {
            2130970384, 2130970385, 2130970386, 2130970387, 2130970393
    };
    /**
     * backgroundColor (2130968720) is at index 0 and trianglePosition (2130970423) at index 1,
     * matching TriangleShapeView_backgroundColor and TriangleShapeView_trianglePosition.
     */
    public static int[] TriangleShapeView = {
            2130968720, 2130970423
    };

    private R$styleable() {
    }
}
