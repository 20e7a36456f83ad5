/*
 * Maps Leanback style names to fixed int resource identifiers, grouped by name prefix into text
 * appearances, two parallel sets of themes (AppCompat and plain), and widget styles. Nothing here
 * computes or calls anything: other code reads a field and passes its value to an Android API that
 * takes a style resource id, such as Context.setTheme or TextView.setTextAppearance. Each field is
 * static and non-final, so it is one shared slot per loaded class that any code may read or
 * reassign; no call order is needed beyond class initialization assigning the listed values.
 */
package androidx.leanback;

/**
 * Final with only a private constructor, so the class can be neither subclassed nor instantiated
 * from outside, and all use goes through its static fields.
 */
public final class R$style {
    private R$style() {
    }

    /**
     * Because these fields are not final, the Java compiler does not treat them as constant
     * expressions: every reading site loads the current value at run time, and none of them can be
     * used as a case label in a switch. The 24 text appearance fields here take each value from
     * 2132149265 to 2132149288 exactly once.
     */
    public static int TextAppearance_Leanback = 2132149265;
    /**
     * Declared second but numbered last in its block (2132149288, one past Title at 2132149287),
     * so numeric order differs from declaration order and code must not assume neighbouring fields
     * hold neighbouring values.
     */
    public static int TextAppearance_LeanbackBase = 2132149288;
    public static int TextAppearance_Leanback_DetailsActionButton = 2132149266;
    public static int TextAppearance_Leanback_DetailsDescriptionBody = 2132149267;
    public static int TextAppearance_Leanback_DetailsDescriptionSubtitle = 2132149268;
    public static int TextAppearance_Leanback_DetailsDescriptionTitle = 2132149269;
    public static int TextAppearance_Leanback_ErrorMessage = 2132149270;
    public static int TextAppearance_Leanback_Header = 2132149271;
    public static int TextAppearance_Leanback_Header_Section = 2132149272;
    public static int TextAppearance_Leanback_ImageCardView = 2132149273;
    public static int TextAppearance_Leanback_ImageCardView_Content = 2132149274;
    public static int TextAppearance_Leanback_ImageCardView_Title = 2132149275;
    public static int TextAppearance_Leanback_PlaybackControlLabel = 2132149276;
    public static int TextAppearance_Leanback_PlaybackControlsTime = 2132149277;
    public static int TextAppearance_Leanback_PlaybackMediaItemDuration = 2132149278;
    public static int TextAppearance_Leanback_PlaybackMediaItemName = 2132149279;
    public static int TextAppearance_Leanback_PlaybackMediaItemNumber = 2132149280;
    public static int TextAppearance_Leanback_PlaybackMediaListHeaderTitle = 2132149281;
    public static int TextAppearance_Leanback_Row_Header = 2132149282;
    public static int TextAppearance_Leanback_Row_Header_Description = 2132149283;
    public static int TextAppearance_Leanback_Row_HoverCardDescription = 2132149284;
    public static int TextAppearance_Leanback_Row_HoverCardTitle = 2132149285;
    public static int TextAppearance_Leanback_SearchTextEdit = 2132149286;
    public static int TextAppearance_Leanback_Title = 2132149287;
    /**
     * The 11 AppCompat theme fields take each value from 2132149382 to 2132149392 once, with
     * LeanbackBase again holding the top value.
     */
    public static int Theme_AppCompat_Leanback = 2132149382;
    public static int Theme_AppCompat_LeanbackBase = 2132149392;
    public static int Theme_AppCompat_Leanback_Browse = 2132149383;
    public static int Theme_AppCompat_Leanback_Details = 2132149384;
    public static int Theme_AppCompat_Leanback_Details_NoSharedElementTransition = 2132149385;
    public static int Theme_AppCompat_Leanback_GuidedStep = 2132149386;
    /**
     * GuidedStepBase (2132149389) is numbered after both Half entries (2132149387 and 2132149388)
     * even though it is declared before them.
     */
    public static int Theme_AppCompat_Leanback_GuidedStepBase = 2132149389;
    public static int Theme_AppCompat_Leanback_GuidedStep_Half = 2132149387;
    public static int Theme_AppCompat_Leanback_GuidedStep_HalfBase = 2132149388;
    public static int Theme_AppCompat_Leanback_Onboarding = 2132149390;
    public static int Theme_AppCompat_Leanback_VerticalGrid = 2132149391;
    /**
     * The plain theme ids mirror the AppCompat block one for one: each equals its AppCompat
     * counterpart plus 39, e.g. Browse 2132149383 + 39 = 2132149422. Nothing here links a field to
     * its counterpart; the caller picks which block to use.
     */
    public static int Theme_Leanback = 2132149421;
    public static int Theme_LeanbackBase = 2132149431;
    public static int Theme_Leanback_Browse = 2132149422;
    public static int Theme_Leanback_Details = 2132149423;
    public static int Theme_Leanback_Details_NoSharedElementTransition = 2132149424;
    public static int Theme_Leanback_GuidedStep = 2132149425;
    public static int Theme_Leanback_GuidedStepBase = 2132149428;
    public static int Theme_Leanback_GuidedStep_Half = 2132149426;
    public static int Theme_Leanback_GuidedStep_HalfBase = 2132149427;
    public static int Theme_Leanback_Onboarding = 2132149429;
    public static int Theme_Leanback_VerticalGrid = 2132149430;
    /**
     * The 80 widget style fields take each value from 2132149749 to 2132149828 exactly once, so no
     * two styles in the file share an id.
     */
    public static int Widget_Leanback = 2132149749;
    /**
     * Holds the top widget value, 2132149828, past every other widget style, in the same pattern
     * as the Base entries of the text and theme blocks.
     */
    public static int Widget_LeanbackBase = 2132149828;
    public static int Widget_Leanback_BaseCardViewStyle = 2132149750;
    public static int Widget_Leanback_DetailsActionButtonStyle = 2132149751;
    public static int Widget_Leanback_DetailsActionButtonStyleBase = 2132149752;
    public static int Widget_Leanback_DetailsDescriptionBodyStyle = 2132149753;
    public static int Widget_Leanback_DetailsDescriptionSubtitleStyle = 2132149754;
    public static int Widget_Leanback_DetailsDescriptionTitleStyle = 2132149755;
    public static int Widget_Leanback_ErrorMessageStyle = 2132149756;
    public static int Widget_Leanback_GridItems = 2132149757;
    public static int Widget_Leanback_GridItems_VerticalGridView = 2132149758;
    public static int Widget_Leanback_GuidanceBreadcrumbStyle = 2132149759;
    public static int Widget_Leanback_GuidanceContainerStyle = 2132149760;
    public static int Widget_Leanback_GuidanceDescriptionStyle = 2132149761;
    public static int Widget_Leanback_GuidanceIconStyle = 2132149762;
    public static int Widget_Leanback_GuidanceTitleStyle = 2132149763;
    public static int Widget_Leanback_GuidedActionItemCheckmarkStyle = 2132149764;
    public static int Widget_Leanback_GuidedActionItemChevronStyle = 2132149765;
    public static int Widget_Leanback_GuidedActionItemContainerStyle = 2132149766;
    public static int Widget_Leanback_GuidedActionItemContentStyle = 2132149767;
    public static int Widget_Leanback_GuidedActionItemDescriptionStyle = 2132149768;
    public static int Widget_Leanback_GuidedActionItemIconStyle = 2132149769;
    public static int Widget_Leanback_GuidedActionItemTitleStyle = 2132149770;
    public static int Widget_Leanback_GuidedActionsContainerStyle = 2132149771;
    public static int Widget_Leanback_GuidedActionsListStyle = 2132149772;
    public static int Widget_Leanback_GuidedActionsSelectorStyle = 2132149773;
    public static int Widget_Leanback_GuidedButtonActionsListStyle = 2132149774;
    public static int Widget_Leanback_GuidedSubActionsListStyle = 2132149775;
    public static int Widget_Leanback_Header = 2132149776;
    public static int Widget_Leanback_Header_Section = 2132149777;
    public static int Widget_Leanback_Headers = 2132149778;
    public static int Widget_Leanback_Headers_VerticalGridView = 2132149779;
    public static int Widget_Leanback_ImageCardView = 2132149780;
    /**
     * ImageCardViewStyle (2132149786) is numbered after the five ImageCardView_ sub-styles
     * declared below it, which run from 2132149781 to 2132149785.
     */
    public static int Widget_Leanback_ImageCardViewStyle = 2132149786;
    public static int Widget_Leanback_ImageCardView_BadgeStyle = 2132149781;
    public static int Widget_Leanback_ImageCardView_ContentStyle = 2132149782;
    public static int Widget_Leanback_ImageCardView_ImageStyle = 2132149783;
    public static int Widget_Leanback_ImageCardView_InfoAreaStyle = 2132149784;
    public static int Widget_Leanback_ImageCardView_TitleStyle = 2132149785;
    public static int Widget_Leanback_OnboardingDescriptionStyle = 2132149787;
    public static int Widget_Leanback_OnboardingHeaderStyle = 2132149788;
    public static int Widget_Leanback_OnboardingLogoStyle = 2132149789;
    public static int Widget_Leanback_OnboardingMainIconStyle = 2132149790;
    public static int Widget_Leanback_OnboardingNavigatorContainerStyle = 2132149791;
    public static int Widget_Leanback_OnboardingPageIndicatorStyle = 2132149792;
    public static int Widget_Leanback_OnboardingStartButtonStyle = 2132149793;
    public static int Widget_Leanback_OnboardingStartButtonStyleBase = 2132149794;
    public static int Widget_Leanback_OnboardingTitleStyle = 2132149795;
    /**
     * The picker base style and its date, PIN and time variants take four consecutive values,
     * 2132149796 to 2132149799, in declaration order.
     */
    public static int Widget_Leanback_PickerStyle = 2132149796;
    public static int Widget_Leanback_PickerStyle_DatePickerStyle = 2132149797;
    public static int Widget_Leanback_PickerStyle_PinPickerStyle = 2132149798;
    public static int Widget_Leanback_PickerStyle_TimePickerStyle = 2132149799;
    public static int Widget_Leanback_PlaybackControlLabelStyle = 2132149800;
    public static int Widget_Leanback_PlaybackControlsActionIconsStyle = 2132149801;
    public static int Widget_Leanback_PlaybackControlsButtonStyle = 2132149802;
    public static int Widget_Leanback_PlaybackControlsTimeStyle = 2132149803;
    public static int Widget_Leanback_PlaybackMediaItemDetailsStyle = 2132149804;
    public static int Widget_Leanback_PlaybackMediaItemDurationStyle = 2132149805;
    public static int Widget_Leanback_PlaybackMediaItemNameStyle = 2132149806;
    public static int Widget_Leanback_PlaybackMediaItemNumberStyle = 2132149807;
    public static int Widget_Leanback_PlaybackMediaItemNumberViewFlipperStyle = 2132149808;
    public static int Widget_Leanback_PlaybackMediaItemRowStyle = 2132149809;
    public static int Widget_Leanback_PlaybackMediaItemSeparatorStyle = 2132149810;
    public static int Widget_Leanback_PlaybackMediaListHeaderStyle = 2132149811;
    public static int Widget_Leanback_PlaybackMediaListHeaderTitleStyle = 2132149812;
    public static int Widget_Leanback_PlaybackRow = 2132149813;
    public static int Widget_Leanback_Row = 2132149814;
    public static int Widget_Leanback_Row_Header = 2132149815;
    /**
     * HeaderDock (2132149817) is declared before Row_Header_Description (2132149816) but numbered
     * after it.
     */
    public static int Widget_Leanback_Row_HeaderDock = 2132149817;
    public static int Widget_Leanback_Row_Header_Description = 2132149816;
    public static int Widget_Leanback_Row_HorizontalGridView = 2132149818;
    public static int Widget_Leanback_Row_HoverCardDescription = 2132149819;
    public static int Widget_Leanback_Row_HoverCardTitle = 2132149820;
    public static int Widget_Leanback_Rows = 2132149821;
    public static int Widget_Leanback_Rows_VerticalGridView = 2132149822;
    public static int Widget_Leanback_SearchOrbViewStyle = 2132149823;
    public static int Widget_Leanback_Title = 2132149824;
    /**
     * TitleView (2132149827) is declared ahead of Title_Icon and Title_Text yet numbered after
     * both (2132149825 and 2132149826).
     */
    public static int Widget_Leanback_TitleView = 2132149827;
    public static int Widget_Leanback_Title_Icon = 2132149825;
    /**
     * Last field of the class; reassigning any of these values at run time changes what every
     * later reader passes to the style APIs, since all readers share the one static slot.
     */
    public static int Widget_Leanback_Title_Text = 2132149826;
}
