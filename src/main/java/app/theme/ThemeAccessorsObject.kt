/*
 * Exposes colour roles as nested singleton objects reached from ThemeAccessors. Each role is a
 * composable getter or function that calls pickColor with one light and one dark Color, so it can
 * only be read inside a composition. ThemeAccessors returns the nested objects through plain
 * properties and through vararg functions that ignore their arguments, which means several call
 * forms reach the same object. No state is kept: every read calls pickColor again. Many roles
 * across the sets repeat the same light/dark pair, so editing one role does not change its
 * look-alikes.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Theme colour schemes by role, as the screens read them (e.g. ThemeAccessors.contentColors.primary).
 * Each role resolves to its light/dark pair from the app.ui.colors tokens through pickColor.
 */
object ThemeAccessors {
    val accentColors: AccentColorsSet
        @JvmName("set_accentColors") get() = AccentColorsSet
    val accentScheme: AccentSchemeSet
        @JvmName("set_accentScheme") get() = AccentSchemeSet
    val actionColors: ActionColorsSet
        @JvmName("set_actionColors") get() = ActionColorsSet
    val backgroundColors: BackgroundColorsSet
        @JvmName("set_backgroundColors") get() = BackgroundColorsSet
    /**
     * Returns the same object as the backgroundColors property. The vararg scope arguments are
     * accepted and never read, so backgroundColors(a, b) and backgroundColors() give identical
     * results. contentColors, elevationScheme, iconColors, spacingScheme and textColors follow the
     * same property-plus-function pattern.
     */
    fun backgroundColors(vararg scope: Any?): BackgroundColorsSet = BackgroundColorsSet
    val borderColors: BorderColorsSet
        @JvmName("set_borderColors") get() = BorderColorsSet
    val buttonColors: ButtonColorsSet
        @JvmName("set_buttonColors") get() = ButtonColorsSet
    /**
     * The colour scheme has two entry points, this property and getColorScheme(...). Both return
     * ColorSchemeSet, which is a separate object from ColorsSet, so a role such as primary must be
     * read from the intended set.
     */
    val colorScheme: ColorSchemeSet
        @JvmName("set_colorScheme") get() = ColorSchemeSet
    val colors: ColorsSet
        @JvmName("set_colors") get() = ColorsSet
    val contentColors: ContentColorsSet
        @JvmName("set_contentColors") get() = ContentColorsSet
    /**
     * This function, the property above and getContentColors(...) are three ways to reach
     * ContentColorsSet, and all three give the same object.
     */
    fun contentColors(vararg scope: Any?): ContentColorsSet = ContentColorsSet
    val dividerScheme: DividerSchemeSet
        @JvmName("set_dividerScheme") get() = DividerSchemeSet
    val elevationScheme: ElevationSchemeSet
        @JvmName("set_elevationScheme") get() = ElevationSchemeSet
    fun elevationScheme(vararg scope: Any?): ElevationSchemeSet = ElevationSchemeSet
    /**
     * The get-prefixed functions ignore their scope arguments like the others. BrandColorsSet,
     * PrimaryColorSchemeSet and SelectionColorsSet are reachable only through getBrandColors,
     * getPrimaryColorScheme and getSelectionColors, because no property returns them.
     */
    fun getBrandColors(vararg scope: Any?): BrandColorsSet = BrandColorsSet
    fun getColorScheme(vararg scope: Any?): ColorSchemeSet = ColorSchemeSet
    fun getContentColors(vararg scope: Any?): ContentColorsSet = ContentColorsSet
    fun getElevationScheme(vararg scope: Any?): ElevationSchemeSet = ElevationSchemeSet
    fun getIconColors(vararg scope: Any?): IconColorsSet = IconColorsSet
    fun getPrimaryColorScheme(vararg scope: Any?): PrimaryColorSchemeSet = PrimaryColorSchemeSet
    fun getSelectionColors(vararg scope: Any?): SelectionColorsSet = SelectionColorsSet
    fun getShapeScheme(vararg scope: Any?): ShapeSchemeSet = ShapeSchemeSet
    fun getSpacingScheme(vararg scope: Any?): SpacingSchemeSet = SpacingSchemeSet
    val iconColors: IconColorsSet
        @JvmName("set_iconColors") get() = IconColorsSet
    fun iconColors(vararg scope: Any?): IconColorsSet = IconColorsSet
    val neutralScheme: NeutralSchemeSet
        @JvmName("set_neutralScheme") get() = NeutralSchemeSet
    /**
     * SelectedColorsSet is reached only through this function and UnselectedColorsSet only through
     * unselectedColors. Their base roles give different pairs, so swapping the two calls swaps the
     * colours.
     */
    fun selectedColors(vararg scope: Any?): SelectedColorsSet = SelectedColorsSet
    val shapeScheme: ShapeSchemeSet
        @JvmName("set_shapeScheme") get() = ShapeSchemeSet
    val sizeScheme: SizeSchemeSet
        @JvmName("set_sizeScheme") get() = SizeSchemeSet
    val spacingScheme: SpacingSchemeSet
        @JvmName("set_spacingScheme") get() = SpacingSchemeSet
    fun spacingScheme(vararg scope: Any?): SpacingSchemeSet = SpacingSchemeSet
    val strokeColors: StrokeColorsSet
        @JvmName("set_strokeColors") get() = StrokeColorsSet
    val textColors: TextColorsSet
        @JvmName("set_textColors") get() = TextColorsSet
    fun textColors(vararg scope: Any?): TextColorsSet = TextColorsSet
    val textScheme: TextSchemeSet
        @JvmName("set_textScheme") get() = TextSchemeSet
    /**
     * TypographySchemeSet, like ShapeSchemeSet, SizeSchemeSet, SpacingSchemeSet and
     * ElevationSchemeSet, holds only Color members, with no text styles, sizes, shapes or
     * elevations.
     */
    val typographyScheme: TypographySchemeSet
        @JvmName("set_typographyScheme") get() = TypographySchemeSet
    fun unselectedColors(vararg scope: Any?): UnselectedColorsSet = UnselectedColorsSet

    /**
     * Returns 0xFF121212 for light and 0xFFE2DED8 for dark, the text pair that most roles in this
     * file use. The scope arguments are not read, so strong() and strong(x) match.
     */
    object AccentColorsSet {
        @Composable fun strong(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * Passes the same value, 0xFF573D56, for light and dark, so the mode choice cannot change it.
     * BrandColorsSet.primary, ContentColorsSet.accent and TextColorsSet.badge use the same value.
     */
    object AccentSchemeSet {
        val highlight: Color
            @JvmName("get_highlight") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    }

    /**
     * The 0xFF8E6A8C value for both modes appears in only three roles: this one,
     * ButtonColorsSet.background and ColorSchemeSet.primary. Changing that shade means editing all
     * three.
     */
    object ActionColorsSet {
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF8E6A8C), darkColor = Color(0xFF8E6A8C))
    }

    /**
     * badge exists both as a composable property and as a composable function with the same pair.
     * The property's JVM getter is get_badge, because every property in the nested sets is renamed
     * to get_ followed by its name.
     */
    object BackgroundColorsSet {
        val badge: Color
            @JvmName("get_badge") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun badge(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        /**
         * 0xFFFFFFFF light with 0xFF121212 dark is the surface pair, reused by the background and
         * surface roles of several sets.
         */
        val surface: Color
            @JvmName("get_surface") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    }

    /**
     * Uses the text pair, not the 0xFFE2DED8 / 0xFF2B2B2B border pair that the border and outline
     * roles elsewhere use. It therefore differs from ElevationSchemeSet.focusedFrame.
     */
    object BorderColorsSet {
        val focused: Color
            @JvmName("get_focused") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * Reached only through getBrandColors(...). primary here is 0xFF573D56 in both modes, unlike
     * ColorsSet.primary and ActionColorsSet.primary.
     */
    object BrandColorsSet {
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    }

    object ButtonColorsSet {
        // The location sheet's Allow writes white on it, the instant cash offer's button primary text.
        val background: Color
            @JvmName("get_background") @Composable get() = pickColor(lightColor = Color(0xFF8E6A8C), darkColor = Color(0xFF8E6A8C))
    }

    object ColorSchemeSet {
        val accent: Color
            @JvmName("get_accent") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        /**
         * b, c, d, e and f take unread scope arguments and each returns the text pair, the same as
         * default, link and onSurface. Choosing between any of them gives the same colour.
         */
        @Composable fun b(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val background: Color
            @JvmName("get_background") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        /**
         * border, borderColor and outline all return the border pair, 0xFFE2DED8 light and
         * 0xFF2B2B2B dark.
         */
        val border: Color
            @JvmName("get_border") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        val borderColor: Color
            @JvmName("get_borderColor") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun c(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun d(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * default is a legal Kotlin identifier; Java callers reach it as get_default().
         */
        val default: Color
            @JvmName("get_default") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun e(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun f(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val link: Color
            @JvmName("get_link") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val onSurface: Color
            @JvmName("get_onSurface") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val outline: Color
            @JvmName("get_outline") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        // A mid tone: home's "See all" buttons take it as their fill under primary content text, links and the
        // watched ad's heart take it as a text or tint on the surface.
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF8E6A8C), darkColor = Color(0xFF8E6A8C))
        /**
         * surface and background in this set return the same surface pair.
         */
        val surface: Color
            @JvmName("get_surface") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    }

    /**
     * Separate from ColorSchemeSet. Its primary is the text pair, while ColorSchemeSet.primary is
     * the 0xFF8E6A8C value, so the same role name gives different colours depending on which set
     * is read.
     */
    object ColorsSet {
        val background: Color
            @JvmName("get_background") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * Maps many role names onto a few pairs: the text pair, the secondary pair 0xFF717171 /
     * 0xFF97928C, the surface pair, the border pair, the fixed 0xFFD4CEC5 and 0xFFFFFFFF values,
     * the 0xFF573D56 accent and the error pair. Where a name exists both as a property and as a
     * function, the two forms return the same pair, and the functions ignore their scope
     * arguments.
     */
    object ContentColorsSet {
        /**
         * a returns the text pair, like f, primary and textPrimary in this set.
         */
        @Composable fun a(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val accent: Color
            @JvmName("get_accent") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun accent(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        /**
         * actionText gives the 0xFF573D56 accent, the same as accent, not the text pair used by
         * label or primaryText.
         */
        val actionText: Color
            @JvmName("get_actionText") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val background: Color
            @JvmName("get_background") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun background(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        /**
         * bannerText's pair, 0xFFF7F4F0 light and 0xFF1F1F1F dark, is shared only with
         * IconColorsSet.tipBackground.
         */
        val bannerText: Color
            @JvmName("get_bannerText") @Composable get() = pickColor(lightColor = Color(0xFFF7F4F0), darkColor = Color(0xFF1F1F1F))
        val border: Color
            @JvmName("get_border") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun border(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        val borderColor: Color
            @JvmName("get_borderColor") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        /**
         * buttonText and its function form pass 0xFFFFFFFF for both modes, as do onPrimary here
         * and onHighlight in ElevationSchemeSet.
         */
        val buttonText: Color
            @JvmName("get_buttonText") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
        @Composable fun buttonText(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
        val cancelText: Color
            @JvmName("get_cancelText") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * disabled, disabledContent, disabledText, getInactive and iconDisabled all give
         * 0xFFD4CEC5 in both modes.
         */
        val disabled: Color
            @JvmName("get_disabled") @Composable get() = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        @Composable fun disabled(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        val disabledContent: Color
            @JvmName("get_disabledContent") @Composable get() = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        val disabledText: Color
            @JvmName("get_disabledText") @Composable get() = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        val dismissText: Color
            @JvmName("get_dismissText") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val enabled: Color
            @JvmName("get_enabled") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * error's pair, 0xFFDE1135 light and 0xFFE96078 dark, also backs
         * SpacingSchemeSet.errorColor and errorFrame.
         */
        val error: Color
            @JvmName("get_error") @Composable get() = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
        @Composable fun f(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * Uses the secondary pair, while secondaryButtonContent in the top-level contentColors
         * object gives 0xFF573D56. A secondary button's content colour therefore depends on which
         * accessor the screen calls.
         */
        @Composable fun getButtonSecondaryContentColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun getHint(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun getIconTint(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun getInactive(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        @Composable fun getText(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun getTextPrimary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val icon: Color
            @JvmName("get_icon") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * iconDisabled gives the fixed 0xFFD4CEC5 and iconEnabled gives the 0xFF573D56 accent. By
         * contrast, icon, iconTint and getIconTint use the text pair.
         */
        @Composable fun iconDisabled(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        @Composable fun iconEnabled(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val iconTint: Color
            @JvmName("get_iconTint") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun iconTint(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * inverse returns the same pair as primary in this set, with light and dark in the same
         * order.
         */
        val inverse: Color
            @JvmName("get_inverse") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val label: Color
            @JvmName("get_label") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun labelColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val onPrimary: Color
            @JvmName("get_onPrimary") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
        @Composable fun onSurface(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun placeholder(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun primary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val primaryText: Color
            @JvmName("get_primaryText") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val secondary: Color
            @JvmName("get_secondary") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun secondary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun secondaryColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        val secondaryText: Color
            @JvmName("get_secondaryText") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun secondaryText(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        /**
         * snackbarContent returns the surface pair, the same as surface below and
         * ElevationSchemeSet.snackbarActionColor.
         */
        val snackbarContent: Color
            @JvmName("get_snackbarContent") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun subdued(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        val subtle: Color
            @JvmName("get_subtle") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        val surface: Color
            @JvmName("get_surface") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun surface(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val textColor: Color
            @JvmName("get_textColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun textColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun textHint(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        val textPrimary: Color
            @JvmName("get_textPrimary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun textPrimary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val textSecondary: Color
            @JvmName("get_textSecondary") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun titleColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * type300 and type500 give the text pair, while type400 gives the secondary pair.
         */
        val type300: Color
            @JvmName("get_type300") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val type400: Color
            @JvmName("get_type400") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        val type500: Color
            @JvmName("get_type500") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * line returns the text pair rather than the border pair used by IconColorsSet.divider and
     * dividerColor, so the two divider roles give different colours.
     */
    object DividerSchemeSet {
        val line: Color
            @JvmName("get_line") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * Holds only Color roles. accent, accentColor, actionText, activeColor, emphasis, getActive,
     * getHighlight, highlight and highlightColor all give 0xFF573D56 in both modes.
     */
    object ElevationSchemeSet {
        val accent: Color
            @JvmName("get_accent") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun accentColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        /**
         * actionBackground, background, buttonBackground, getButtonSecondaryColor,
         * getHighlightBackground, iconBackground and surface return the surface pair.
         */
        @Composable fun actionBackground(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val actionText: Color
            @JvmName("get_actionText") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun actionText(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val activeColor: Color
            @JvmName("get_activeColor") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val background: Color
            @JvmName("get_background") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val border: Color
            @JvmName("get_border") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun border(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        val buttonBackground: Color
            @JvmName("get_buttonBackground") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun buttonBackground(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val buttonContent: Color
            @JvmName("get_buttonContent") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * c returns the text pair, like content, primary and the link roles, and its scope
         * arguments are unused.
         */
        @Composable fun c(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val confirmText: Color
            @JvmName("get_confirmText") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val content: Color
            @JvmName("get_content") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun emphasis(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val fillColor: Color
            @JvmName("get_fillColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * focusedFrame uses the border pair, so it differs from BorderColorsSet.focused, which
         * uses the text pair.
         */
        val focusedFrame: Color
            @JvmName("get_focusedFrame") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun getActive(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun getButtonSecondaryColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        /**
         * The only role with 0xFF268821 light and 0xFF4AD540 dark. Its light value matches
         * SpacingSchemeSet.successColor, but its dark value does not.
         */
        @Composable fun getButtonWithIconBackgroundColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF268821), darkColor = Color(0xFF4AD540))
        @Composable fun getHighlight(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun getHighlightBackground(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val highlight: Color
            @JvmName("get_highlight") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun highlight(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val highlightColor: Color
            @JvmName("get_highlightColor") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun iconBackground(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun iconTint(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val indicatorColor: Color
            @JvmName("get_indicatorColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val labelColor: Color
            @JvmName("get_labelColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val linkColor: Color
            @JvmName("get_linkColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun linkColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val linkText: Color
            @JvmName("get_linkText") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * onHighlight is 0xFFFFFFFF in both modes and highlight is 0xFF573D56 in both, so this
         * pairing does not change with the mode.
         */
        val onHighlight: Color
            @JvmName("get_onHighlight") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
        @Composable fun onHighlight(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
        val outline: Color
            @JvmName("get_outline") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun outline(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun primary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val primaryBorder: Color
            @JvmName("get_primaryBorder") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun primaryColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val primaryContainer: Color
            @JvmName("get_primaryContainer") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val primaryText: Color
            @JvmName("get_primaryText") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * snackbarActionColor returns the surface pair, the same as
         * ContentColorsSet.snackbarContent.
         */
        val snackbarActionColor: Color
            @JvmName("get_snackbarActionColor") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val surface: Color
            @JvmName("get_surface") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun surface(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val textPrimary: Color
            @JvmName("get_textPrimary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * track uses the border pair, like border, outline and primaryBorder in this set.
         */
        val track: Color
            @JvmName("get_track") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    }

    /**
     * Mixes icon roles with background, border, divider, snackbar, toolbar and tip roles. As in
     * the other sets, several names exist as both a property and a function, each name with one
     * pair.
     */
    object IconColorsSet {
        @Composable fun a(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val accent: Color
            @JvmName("get_accent") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val background: Color
            @JvmName("get_background") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun background(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val backgroundColor: Color
            @JvmName("get_backgroundColor") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun backgroundColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val border: Color
            @JvmName("get_border") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun border(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun borderColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        /**
         * Besides accent, childHighlight is the only role in this set that gives 0xFF573D56.
         */
        val childHighlight: Color
            @JvmName("get_childHighlight") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val container: Color
            @JvmName("get_container") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val cursor: Color
            @JvmName("get_cursor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val defaultBorder: Color
            @JvmName("get_defaultBorder") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        val defaultFrame: Color
            @JvmName("get_defaultFrame") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        /**
         * disabled, disabledBackground, getButtonDisabledIconTextColor and inactiveColor give
         * 0xFFD4CEC5 in both modes.
         */
        @Composable fun disabled(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        val disabledBackground: Color
            @JvmName("get_disabledBackground") @Composable get() = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        val divider: Color
            @JvmName("get_divider") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun dividerColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun f(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * favourite uses the text pair and favouriteBackground uses the surface pair.
         */
        val favourite: Color
            @JvmName("get_favourite") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val favouriteBackground: Color
            @JvmName("get_favouriteBackground") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun fill(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun getBackground(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun getButtonDisabledIconTextColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        @Composable fun getToolbarBackground(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val inactiveColor: Color
            @JvmName("get_inactiveColor") @Composable get() = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        val outline: Color
            @JvmName("get_outline") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun outline(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        val pageBackground: Color
            @JvmName("get_pageBackground") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun primary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val snackbarBackground: Color
            @JvmName("get_snackbarBackground") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val surface: Color
            @JvmName("get_surface") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun surface(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val surfaceBackground: Color
            @JvmName("get_surfaceBackground") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        /**
         * tipBackground shares its pair only with ContentColorsSet.bannerText, while tipDivider
         * uses the border pair.
         */
        val tipBackground: Color
            @JvmName("get_tipBackground") @Composable get() = pickColor(lightColor = Color(0xFFF7F4F0), darkColor = Color(0xFF1F1F1F))
        val tipDivider: Color
            @JvmName("get_tipDivider") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun topBarBackground(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun trackColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        /**
         * unselected returns the same border pair as UnselectedColorsSet.base.
         */
        @Composable fun unselected(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        /**
         * warning's pair, 0xFFAF8521 light and 0xFFF8C959 dark, also backs both forms of
         * SpacingSchemeSet.warningColor.
         */
        val warning: Color
            @JvmName("get_warning") @Composable get() = pickColor(lightColor = Color(0xFFAF8521), darkColor = Color(0xFFF8C959))
    }

    /**
     * muted is the secondary pair, the same as ShapeSchemeSet.muted and TextSchemeSet.secondary.
     */
    object NeutralSchemeSet {
        val muted: Color
            @JvmName("get_muted") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    }

    /**
     * Reached only through getPrimaryColorScheme(...). g returns the text pair and ignores its
     * scope arguments.
     */
    object PrimaryColorSchemeSet {
        @Composable fun g(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * base gives 0xFF573D56 in both modes, while UnselectedColorsSet.base gives the border pair,
     * so the two sets give different colours under the same role name.
     */
    object SelectedColorsSet {
        @Composable fun base(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    }

    /**
     * Reached only through getSelectionColors(...). checked is the text pair, not the 0xFF573D56
     * that SelectedColorsSet.base gives.
     */
    object SelectionColorsSet {
        val checked: Color
            @JvmName("get_checked") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * Holds only Color roles: cardBackground is the surface pair, muted the secondary pair, and d,
     * headingText, primary and textColor the text pair.
     */
    object ShapeSchemeSet {
        val cardBackground: Color
            @JvmName("get_cardBackground") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun d(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun headingText(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun muted(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun primary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val textColor: Color
            @JvmName("get_textColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * background is the surface pair and primary the text pair, the same as in ColorsSet.
     */
    object SizeSchemeSet {
        val background: Color
            @JvmName("get_background") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * Holds the status colours. Error, success and warning each have a foreground pair and a
     * background pair, beside accent, secondary and the text-pair a.
     */
    object SpacingSchemeSet {
        @Composable fun a(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun accent(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val errorBackgroundColor: Color
            /**
             * errorBackgroundColor's pair, 0xFFFCE7EB light and 0xFFF5B5C0 dark, appears nowhere
             * else. errorColor and errorFrame use the same pair as ContentColorsSet.error.
             */
            @JvmName("get_errorBackgroundColor") @Composable get() = pickColor(lightColor = Color(0xFFFCE7EB), darkColor = Color(0xFFF5B5C0))
        val errorColor: Color
            @JvmName("get_errorColor") @Composable get() = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
        @Composable fun errorColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
        val errorFrame: Color
            @JvmName("get_errorFrame") @Composable get() = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
        @Composable fun secondary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        val successBackgroundColor: Color
            /**
             * successBackgroundColor and successColor each use a pair found only here.
             */
            @JvmName("get_successBackgroundColor") @Composable get() = pickColor(lightColor = Color(0xFFEDF5E9), darkColor = Color(0xFF1A2E1A))
        val successColor: Color
            @JvmName("get_successColor") @Composable get() = pickColor(lightColor = Color(0xFF268821), darkColor = Color(0xFF6EAF6A))
        val warningBackgroundColor: Color
            /**
             * warningBackgroundColor's dark value, 0xFF121212, is also the surface pair's dark
             * value, while its light value appears only here.
             */
            @JvmName("get_warningBackgroundColor") @Composable get() = pickColor(lightColor = Color(0xFFFEF8EA), darkColor = Color(0xFF121212))
        val warningColor: Color
            @JvmName("get_warningColor") @Composable get() = pickColor(lightColor = Color(0xFFAF8521), darkColor = Color(0xFFF8C959))
        @Composable fun warningColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFAF8521), darkColor = Color(0xFFF8C959))
    }

    /**
     * outline uses the border pair, like the outline roles of ColorSchemeSet, ElevationSchemeSet
     * and IconColorsSet.
     */
    object StrokeColorsSet {
        @Composable fun outline(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    }

    /**
     * badge here gives 0xFF573D56, the same as BackgroundColorsSet.badge. onBadge gives 0xFFFFFFFF
     * in both modes, like onPrimary.
     */
    object TextColorsSet {
        val badge: Color
            @JvmName("get_badge") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val heading: Color
            @JvmName("get_heading") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * location and secondary use the secondary pair, while heading and primary use the text
         * pair.
         */
        val location: Color
            @JvmName("get_location") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun onBadge(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
        val onPrimary: Color
            @JvmName("get_onPrimary") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val secondary: Color
            @JvmName("get_secondary") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    }

    /**
     * body is the text pair and secondary is the secondary pair.
     */
    object TextSchemeSet {
        val body: Color
            @JvmName("get_body") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val secondary: Color
            @JvmName("get_secondary") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    }

    object TypographySchemeSet {
        /**
         * The only member of TypographySchemeSet; it gives 0xFF573D56 in both modes.
         */
        @Composable fun accent(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    }

    object UnselectedColorsSet {
        /**
         * Returns the border pair; this set is reached only through unselectedColors(...).
         */
        @Composable fun base(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    }
}
