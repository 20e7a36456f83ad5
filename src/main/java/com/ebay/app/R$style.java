/*
 * Maps each named style to a fixed integer identifier, held in public static int fields of a class
 * that cannot be instantiated. The class holds no logic: the field names are what other code
 * refers to, and the numbers serve only as lookup keys. Fields are declared in name order by
 * character code, with uppercase names first and lowercase ones after, and that order is not the
 * numeric order of the values. The values leave gaps, so no identifier can be worked out from a
 * neighbour's.
 */
package com.ebay.app;

/**
 * Holds only static fields and a private constructor, so it acts as a namespace of constants
 * rather than an object, and every field is a plain int read directly by name.
 */
public final class R$style {
    /**
     * The first run of values is consecutive: ActionModeStyle is 2132148224, and each following
     * field up to AdFeatureBulletPoint adds one, ending at 2132148233.
     */
    public static int ActionModeStyle = 2132148224;
    public static int ActionModeStyle_ActionBarTitleTextColor = 2132148225;
    public static int AdDetailAttrLabel = 2132148226;
    public static int AdDetailAttrValue = 2132148227;
    public static int AdDetailExtendedInfoPropertyName = 2132148228;
    public static int AdDetailExtendedInfoPropertyValueMulti = 2132148229;
    public static int AdDetailExtendedInfoPropertyValueSingle = 2132148230;
    public static int AdDetailPrice = 2132148231;
    public static int AdDetailSpokeView = 2132148232;
    public static int AdFeatureBulletPoint = 2132148233;
    /**
     * The run breaks here: AdFeatureBulletPoint is 2132148233 but AdListTitle is 2132148236,
     * skipping two values, so a value cannot be found by adding an offset to an earlier field.
     */
    public static int AdListTitle = 2132148236;
    public static int AdStat = 2132148237;
    public static int AdStatHome = 2132148238;
    public static int AdStatVerticalDivider = 2132148239;
    public static int AdStatsContainer = 2132148240;
    /**
     * A larger jump, from 2132148240 on AdStatsContainer to 2132148409, shows that neighbouring
     * names need not have neighbouring values.
     */
    public static int AppThemeDialog = 2132148409;
    public static int Badge = 2132148413;
    /**
     * Body at 2132148705 follows Badge at 2132148413, a gap of 292, so code that compares or sorts
     * these values must not read meaning into their spacing.
     */
    public static int Body = 2132148705;
    public static int Button1 = 2132148715;
    public static int Button2 = 2132148716;
    public static int Button3 = 2132148717;
    public static int CategoryLandingPageButton = 2132148723;
    public static int CategoryLandingScreenWidgetTitle = 2132148724;
    public static int CheckBox = 2132148726;
    public static int CheckBoxSmallerText = 2132148727;
    public static int ClassifiedsDialogStyle = 2132148728;
    public static int Clickable3 = 2132148729;
    public static int CrAdAdvertiser = 2132148730;
    public static int CrAdDescription = 2132148731;
    public static int CrAdTitle = 2132148732;
    public static int CreditCardEditText = 2132148733;
    public static int DialogAnimation = 2132148737;
    public static int DialogEnterFromRightAnim = 2132148738;
    public static int DialogSlideAnim = 2132148739;
    public static int DialogSlideInFromRightAnimation = 2132148740;
    public static int Divider1 = 2132148742;
    public static int DurationViewBackground = 2132148743;
    public static int DurationViewText = 2132148744;
    public static int EmptyBadge = 2132148747;
    public static int Error = 2132148748;
    public static int FeedbackLoopSmileyFace = 2132148795;
    public static int FullScreenMessage = 2132148798;
    public static int Header1 = 2132148801;
    public static int Header2 = 2132148802;
    public static int Header3 = 2132148803;
    public static int Header4 = 2132148804;
    public static int Header6 = 2132148805;
    public static int Header9 = 2132148806;
    public static int HomePageBackground = 2132148807;
    public static int HomePageBottomGradient = 2132148808;
    public static int HomePageCtaBrowse = 2132148809;
    public static int HomePageCtaUnderlineColor = 2132148810;
    public static int HomePageIconLocationTint = 2132148811;
    public static int HomePageIconMenuTint = 2132148812;
    public static int HomePageLocationText = 2132148813;
    public static int HomePageStatusbarTintVisibility = 2132148814;
    public static int HomePageTopGradient = 2132148815;
    /**
     * Label1 at 2132148954 follows HomePageTopGradient at 2132148815, while the HomePage group
     * just before it is itself consecutive from 2132148807 to 2132148815.
     */
    public static int Label1 = 2132148954;
    public static int Label2 = 2132148955;
    public static int LocalCardView = 2132148956;
    /**
     * These four names are used as they stand, and their values run from 2132148957 to 2132148960
     * in the same order as the names.
     */
    public static int M14 = 2132148957;
    public static int M16 = 2132148958;
    public static int M18 = 2132148959;
    public static int M20 = 2132148960;
    public static int MaterialButton = 2132148981;
    public static int MaterialDialogButtonContainer = 2132148982;
    public static int MaterialDialogContentContainer = 2132148983;
    public static int MaterialDialogError = 2132148984;
    public static int MaterialDialogFlatButton = 2132148985;
    public static int MaterialDialogHeader = 2132148986;
    public static int MaterialDialogListContainer = 2132148987;
    public static int MaterialDialogListItem = 2132148988;
    public static int MaterialDialogTitle = 2132148989;
    public static int MaterialFlatButton = 2132148990;
    public static int NativeAdContent = 2132149006;
    public static int NativeAdDescription = 2132149007;
    public static int NativeAdHeadline = 2132149008;
    public static int NativeAdSmallImage = 2132149009;
    public static int NativeRegistrationErrorTextStyle = 2132149010;
    public static int NativeRegistrationGreenButton = 2132149011;
    public static int NativeRegistrationHintTextAppearance = 2132149012;
    public static int NativeRegistrationTextInputLayoutStyle = 2132149013;
    public static int NativeRegistrationTextStyle = 2132149014;
    public static int PostAdSection = 2132149036;
    public static int PostAttributeGlassEnumStyle = 2132149037;
    public static int PostAttributeGlassMaterialEditTextStyle = 2132149038;
    public static int PostByRegistrationSearchButton = 2132149039;
    public static int PostDetailsHeader = 2132149040;
    public static int PostFlowBaseTitle = 2132149041;
    public static int PromoteCheckBox = 2132149073;
    public static int PromoteFeaturePrice = 2132149074;
    public static int PromoteFeatureText = 2132149075;
    public static int PromoteFeatureTitle = 2132149076;
    public static int PromoteListingTypeInfoText = 2132149077;
    public static int PromoteListingTypeTitle = 2132149078;
    public static int R12 = 2132149079;
    public static int R14 = 2132149080;
    public static int R16 = 2132149081;
    public static int R18 = 2132149082;
    public static int RadioButton = 2132149083;
    public static int RadioButtonInListItem = 2132149084;
    public static int RatingBar = 2132149085;
    public static int LannoNiaLabel = 2132149086;
    public static int RatingsStatus = 2132149087;
    public static int SearchAttributeListItemChild = 2132149113;
    public static int SearchAttributeListItemParent = 2132149114;
    public static int SearchChip = 2132149115;
    public static int SearchToolbarBadge = 2132149116;
    public static int SplashScreenBackgroundStyle = 2132149180;
    public static int SplashTheme = 2132149181;
    public static int StyledDialogMessage = 2132149185;
    public static int SubLabel1 = 2132149186;
    public static int SubLabel3 = 2132149187;
    /**
     * The six TextAppearance_FontPath fields take consecutive values from 2132149259 to
     * 2132149264, following their name order Bold, Light, LightItalic, Regular, Semibold,
     * SemiboldItalic.
     */
    public static int TextAppearance_FontPath_Bold = 2132149259;
    public static int TextAppearance_FontPath_Light = 2132149260;
    public static int TextAppearance_FontPath_LightItalic = 2132149261;
    public static int TextAppearance_FontPath_Regular = 2132149262;
    public static int TextAppearance_FontPath_Semibold = 2132149263;
    public static int TextAppearance_FontPath_SemiboldItalic = 2132149264;
    /**
     * Theme is 2132149367, but the fields declared after it are not its numeric neighbours,
     * because names are ordered by character code: ThemeButtonColorToggle and
     * ThemeOverlay_SwitchCompat come before Theme_GoldenGate since 'B' and 'O' sort before '_'.
     */
    public static int Theme = 2132149367;
    public static int ThemeButtonColorToggle = 2132149510;
    public static int ThemeOverlay_SwitchCompat = 2132149625;
    /**
     * Theme_GoldenGate is 2132149408, lower than the 2132149510 and 2132149625 declared just above
     * it, which shows declaration order differing from value order. The eight Theme_GoldenGate
     * fields from here run consecutively to 2132149415.
     */
    public static int Theme_GoldenGate = 2132149408;
    public static int Theme_GoldenGate_Base = 2132149409;
    public static int Theme_GoldenGate_CloseActionBarDark = 2132149410;
    public static int Theme_GoldenGate_CloseActionBarLight = 2132149411;
    public static int Theme_GoldenGate_CloseTransparentActionBar = 2132149412;
    public static int Theme_GoldenGate_DarkToolBar = 2132149413;
    public static int Theme_GoldenGate_Translucent = 2132149414;
    public static int Theme_GoldenGate_TransparentActionBar = 2132149415;
    public static int ToolBarDark = 2132149629;
    public static int ToolBarLight = 2132149630;
    public static int ToolBarTextAppearance = 2132149635;
    public static int ToolBarTranslucent = 2132149636;
    public static int ToolBarTranslucentLight = 2132149637;
    public static int ToolTipDialogStyle = 2132149638;
    public static int ToolbarBadge = 2132149640;
    public static int ToolbarShadow = 2132149641;
    public static int VIPSeparatorView = 2132149645;
    public static int Value1 = 2132149646;
    public static int Value2 = 2132149647;
    /**
     * Lowercase names start here, after every uppercase name, again in character-code order. Their
     * values, starting at 2132150175, are all higher than any uppercase field in this class, the
     * highest of which is Value2 at 2132149647.
     */
    public static int clickableTextTheme = 2132150175;
    public static int editTextValue = 2132150184;
    public static int expandedTextAppearance = 2132150185;
    public static int gumtree_car_button = 2132150186;
    public static int header = 2132150187;
    public static int headerBottom = 2132150188;
    public static int headerButton = 2132150189;
    public static int homepageButton = 2132150190;
    public static int homepageStripeHeader = 2132150191;
    public static int listItemLabel = 2132150192;
    public static int listItemValue = 2132150193;
    public static int listTitle = 2132150194;
    public static int loginButton = 2132150195;
    public static int negativeButton = 2132150196;
    public static int notification_rationale_list_item = 2132150197;
    /**
     * paymentMethodChangeButton is 2132150201 after notification_rationale_list_item at
     * 2132150197, another gap, so consecutive lowercase fields do not always have consecutive
     * values either.
     */
    public static int paymentMethodChangeButton = 2132150201;
    public static int positiveButton = 2132150204;
    public static int preferenceTheme = 2132150205;
    public static int previewButton = 2132150206;
    public static int primaryButton = 2132150207;
    public static int promoCodeRemoveButton = 2132150208;
    public static int promoteBottomButtonBar = 2132150209;
    public static int promoteButton = 2132150210;
    public static int promoteButtonBottomBarTotal = 2132150211;
    public static int purchasableFeatureDescription = 2132150212;
    public static int purchasableListingTypeDescription = 2132150213;
    public static int repostDialogButtonStyle = 2132150214;
    public static int row_state_style = 2132150215;
    public static int saveSearchReminderButton = 2132150216;
    public static int screenInstructionsText = 2132150217;
    public static int selfContainedPreferenceItem = 2132150218;
    public static int subLabelLight = 2132150219;
    public static int subLabelSettings = 2132150220;
    public static int toolTipStyle = 2132150221;
    public static int valueSettings = 2132150223;
    public static int whiteButtonWithBorder = 2132150224;

    /**
     * Private so the class cannot be instantiated, and all access goes through the static fields.
     */
    private R$style() {
    }
}
