/*
 * Gives Compose code a fixed colour for each named role. The outer object hands out nested set
 * objects, either through plain getters or through functions whose vararg arguments are ignored.
 * Every colour inside a set is a composable getter or function that passes one hard-coded light
 * value and one dark value to pickColor, which makes the choice at the caller's composition. Many
 * roles across sets share the same pair, so changing a shade means editing every entry that
 * repeats it.
 */
package com.velderex.uicomponents.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Colour palettes of the component theme by role (text, surface, accent, border, status...);
 * each role resolves to its light/dark pair through pickColor.
 */
object ThemeColors {
    /**
     * outline passes the border pair, 0xFFE2DED8 light and 0xFF2B2B2B dark. Every border, divider,
     * active OTP border and SurfaceSet outline entry below repeats this exact pair, and no other
     * entry uses 0xFF2B2B2B.
     */
    val outline: Color
        @JvmName("get_outline") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    /**
     * price passes 0xFF573D56 as both values, like every other entry that uses that shade, so the
     * light and dark arguments of pickColor never differ for it.
     */
    val price: Color
        @JvmName("get_price") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    /**
     * The set getters below are not composable: they only hand back an object, and composition is
     * needed only once a colour inside that object is read.
     */
    val Black: BlackSet
        @JvmName("set_Black") get() = BlackSet
    /**
     * accent, accentColors and accentPalette return three distinct objects with different members,
     * though AccentSet.primary and AccentColorsSet.primary pass the same pair.
     */
    val accent: AccentSet
        @JvmName("set_accent") get() = AccentSet
    /**
     * Each function form ignores its arguments, whatever their number or type, and returns the
     * same object as the property of the same name, so ThemeColors.accent and
     * ThemeColors.accent(x) reach the same colours.
     */
    fun accent(vararg scope: Any?): AccentSet = AccentSet
    val accentColors: AccentColorsSet
        @JvmName("set_accentColors") get() = AccentColorsSet
    fun accentColors(vararg scope: Any?): AccentColorsSet = AccentColorsSet
    fun accentPalette(vararg scope: Any?): AccentPaletteSet = AccentPaletteSet
    /**
     * appColors and the other sets reached only through a function have no property form, so
     * Kotlin callers must write the call even with no arguments.
     */
    fun appColors(vararg scope: Any?): AppColorsSet = AppColorsSet
    val backgroundColors: BackgroundColorsSet
        @JvmName("set_backgroundColors") get() = BackgroundColorsSet
    fun backgroundColors(vararg scope: Any?): BackgroundColorsSet = BackgroundColorsSet
    fun backgroundPalette(vararg scope: Any?): BackgroundPaletteSet = BackgroundPaletteSet
    fun backgrounds(vararg scope: Any?): BackgroundsSet = BackgroundsSet
    fun bannerColors(vararg scope: Any?): BannerColorsSet = BannerColorsSet
    fun borderColors(vararg scope: Any?): BorderColorsSet = BorderColorsSet
    /**
     * brand has only a property form; brand(...) does not compile because no such function exists.
     */
    val brand: BrandSet
        @JvmName("set_brand") get() = BrandSet
    val button: ButtonSet
        @JvmName("set_button") get() = ButtonSet
    fun button(vararg scope: Any?): ButtonSet = ButtonSet
    fun buttonColors(vararg scope: Any?): ButtonColorsSet = ButtonColorsSet
    fun buttonPalette(vararg scope: Any?): ButtonPaletteSet = ButtonPaletteSet
    /**
     * colors returns ColorsSet, which mixes text, placeholder and selection roles rather than
     * holding a full palette.
     */
    fun colors(vararg scope: Any?): ColorsSet = ColorsSet
    fun content(vararg scope: Any?): ContentSet = ContentSet
    fun contentColors(vararg scope: Any?): ContentColorsSet = ContentColorsSet
    fun contentPalette(vararg scope: Any?): ContentPaletteSet = ContentPaletteSet
    /**
     * coral and grey5 each lead to a set with a single color that passes the text pair, 0xFF121212
     * light and 0xFFE2DED8 dark.
     */
    val coral: CoralSet
        @JvmName("set_coral") get() = CoralSet
    fun feedbackColors(vararg scope: Any?): FeedbackColorsSet = FeedbackColorsSet
    fun fillPalette(vararg scope: Any?): FillPaletteSet = FillPaletteSet
    fun foregrounds(vararg scope: Any?): ForegroundsSet = ForegroundsSet
    val grey5: Grey5Set
        @JvmName("set_grey5") get() = Grey5Set
    fun highlightPalette(vararg scope: Any?): HighlightPaletteSet = HighlightPaletteSet
    fun input(vararg scope: Any?): InputSet = InputSet
    fun lines(vararg scope: Any?): LinesSet = LinesSet
    /**
     * neutral, neutralColors and neutralPalette return three separate sets with different roles.
     */
    val neutral: NeutralSet
        @JvmName("set_neutral") get() = NeutralSet
    fun neutral(vararg scope: Any?): NeutralSet = NeutralSet
    fun neutralColors(vararg scope: Any?): NeutralColorsSet = NeutralColorsSet
    fun neutralPalette(vararg scope: Any?): NeutralPaletteSet = NeutralPaletteSet
    val otpBox: OtpBoxSet
        @JvmName("set_otpBox") get() = OtpBoxSet
    fun outlineColors(vararg scope: Any?): OutlineColorsSet = OutlineColorsSet
    fun outlinePalette(vararg scope: Any?): OutlinePaletteSet = OutlinePaletteSet
    fun palette(vararg scope: Any?): PaletteSet = PaletteSet
    fun primaryColors(vararg scope: Any?): PrimaryColorsSet = PrimaryColorsSet
    val secondary: SecondarySet
        @JvmName("set_secondary") get() = SecondarySet
    fun snackbarColors(vararg scope: Any?): SnackbarColorsSet = SnackbarColorsSet
    val status: StatusSet
        @JvmName("set_status") get() = StatusSet
    val surface: SurfaceSet
        @JvmName("set_surface") get() = SurfaceSet
    fun surface(vararg scope: Any?): SurfaceSet = SurfaceSet
    fun surfaceColors(vararg scope: Any?): SurfaceColorsSet = SurfaceColorsSet
    /**
     * text and textColors are separate sets. TextSet carries hint, link and secondary, and
     * TextColorsSet the on-button, on-accent and app-bar title roles; both pass the text pair for
     * primary.
     */
    val text: TextSet
        @JvmName("set_text") get() = TextSet
    fun text(vararg scope: Any?): TextSet = TextSet
    val textColors: TextColorsSet
        @JvmName("set_textColors") get() = TextColorsSet
    fun textColors(vararg scope: Any?): TextColorsSet = TextColorsSet
    fun textPalette(vararg scope: Any?): TextPaletteSet = TextPaletteSet
    /**
     * trackPalette leads to an inactive colour of 0xFFD4CEC5 for both themes.
     * OutlinePaletteSet.inactive, NeutralColorsSet.disabled, OtpBoxSet.inactiveBorder and
     * PaletteSet.inactiveColor use the same value.
     */
    fun trackPalette(vararg scope: Any?): TrackPaletteSet = TrackPaletteSet

    /**
     * AccentSet mixes pairs: action and primary pass 0xFF573D56 for both themes, border the border
     * pair, background the surface pair, and container, content and text the text pair.
     */
    object AccentSet {
        @Composable fun action(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        /**
         * The surface pair is 0xFFFFFFFF light and 0xFF121212 dark. Its dark value is the text
         * pair's light value, so light-theme text and dark-theme surfaces share one shade.
         */
        val background: Color
            @JvmName("get_background") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun border(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        val container: Color
            @JvmName("get_container") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun content(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * The primary property and primary() pass the same value; change both together or callers
         * of the two forms will drift apart.
         */
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun primary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val text: Color
            @JvmName("get_text") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * Every AccentColorsSet role except foreground passes 0xFF573D56 for both themes; foreground
     * follows the text pair instead.
     */
    object AccentColorsSet {
        val button: Color
            @JvmName("get_button") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun emphasis(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun foreground(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun highlight(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun main(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun primary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val selection: Color
            @JvmName("get_selection") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    }

    /**
     * linkColor passes the text pair, not the 0xFF573D56 accent shade, and so do
     * PaletteSet.linkColor and TextSet.link.
     */
    object AccentPaletteSet {
        val linkColor: Color
            @JvmName("get_linkColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * primaryText and secondaryText hold the two text pairs, 0xFF121212/0xFFE2DED8 and
     * 0xFF717171/0xFF97928C, that most text and hint roles in the other sets repeat.
     */
    object AppColorsSet {
        val primaryText: Color
            @JvmName("get_primaryText") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val secondaryText: Color
            @JvmName("get_secondaryText") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    }

    /**
     * appBar passes the text pair, while surfaceColor in the same set passes the surface pair.
     */
    object BackgroundColorsSet {
        val appBar: Color
            @JvmName("get_appBar") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun surfaceColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    }

    /**
     * screen passes the text pair, not the surface pair that SurfaceSet.background and the other
     * background roles use.
     */
    object BackgroundPaletteSet {
        @Composable fun screen(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * snackbar passes the surface pair. Its text colour comes from ForegroundsSet.snackbarText and
     * its action colour from SnackbarColorsSet.action, so one snackbar change touches three sets.
     */
    object BackgroundsSet {
        @Composable fun snackbar(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    }

    /**
     * background repeats the surface pair, and highlight the 0xFF573D56 shade.
     */
    object BannerColorsSet {
        @Composable fun background(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun highlight(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    }

    /**
     * color passes 0xFF121212 for both themes, so unlike the text pair it has no separate dark
     * value; ColorsSet.textViewNormalBlack does the same.
     */
    object BlackSet {
        val color: Color
            @JvmName("get_color") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFF121212))
    }

    /**
     * border repeats the border pair from outline.
     */
    object BorderColorsSet {
        @Composable fun border(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    }

    /**
     * primary, accent, action and primaryButton pass 0xFF573D56 for both themes; progress alone
     * passes the text pair.
     */
    object BrandSet {
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val accent: Color
            @JvmName("get_accent") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val action: Color
            @JvmName("get_action") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val primaryButton: Color
            @JvmName("get_primaryButton") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        val progress: Color
            @JvmName("get_progress") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * background passes the surface pair, content the text pair, secondary the secondary-text
     * pair, and primary 0xFFFFFFFF for both themes.
     */
    object ButtonSet {
        @Composable fun background(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun content(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
        val secondary: Color
            @JvmName("get_secondary") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    }

    /**
     * Same surface pair as ButtonSet.background; ButtonPaletteSet.background repeats it too.
     */
    object ButtonColorsSet {
        @Composable fun background(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    }

    object ButtonPaletteSet {
        @Composable fun background(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
    }

    /**
     * placeholder and secondaryTextColor pass the secondary-text pair, selectionBackground the
     * surface pair and text the text pair.
     */
    object ColorsSet {
        @Composable fun placeholder(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun secondaryTextColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun selectionBackground(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun text(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * Same single value for both themes as BlackSet.color.
         */
        val textViewNormalBlack: Color
            @JvmName("get_textViewNormalBlack") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFF121212))
    }

    /**
     * primary passes the text pair, like ContentColorsSet.primary.
     */
    object ContentSet {
        @Composable fun primary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * errorText passes 0xFFDE1135 light and 0xFFE96078 dark, the same pair as StatusSet.error.
     * icon, primary and textColor pass the text pair, and secondary the secondary-text pair.
     */
    object ContentColorsSet {
        @Composable fun errorText(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
        @Composable fun icon(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun primary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun secondary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun textColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * onButton passes 0xFFFFFFFF for both themes, the same as ButtonSet.primary,
     * TextColorsSet.onAccent and both TextColorsSet.onButton forms.
     */
    object ContentPaletteSet {
        @Composable fun onButton(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
    }

    object CoralSet {
        val color: Color
            @JvmName("get_color") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * critical passes the text pair, not the 0xFFDE1135/0xFFE96078 pair of StatusSet.error.
     */
    object FeedbackColorsSet {
        @Composable fun critical(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * active passes 0xFF573D56 for both themes, like PaletteSet.activeColor.
     */
    object FillPaletteSet {
        @Composable fun active(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    }

    /**
     * snackbarText passes the text pair and is drawn over the surface pair of
     * BackgroundsSet.snackbar.
     */
    object ForegroundsSet {
        @Composable fun snackbarText(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    object Grey5Set {
        val color: Color
            @JvmName("get_color") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * highlight passes 0xFF573D56 for both themes, as do BannerColorsSet.highlight and
     * AccentColorsSet.highlight.
     */
    object HighlightPaletteSet {
        @Composable fun highlight(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    }

    /**
     * label passes the text pair.
     */
    object InputSet {
        @Composable fun label(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * divider repeats the border pair, as does NeutralPaletteSet.dividerColor.
     */
    object LinesSet {
        @Composable fun divider(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    }

    /**
     * Only border differs here. hint, muted, primary and secondary all pass the secondary-text
     * pair, so NeutralSet.primary is not the text pair that primary means in most other sets.
     */
    object NeutralSet {
        @Composable fun border(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun hint(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        val muted: Color
            @JvmName("get_muted") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun primary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun secondary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    }

    object NeutralColorsSet {
        /**
         * disabled passes 0xFFD4CEC5 for both themes; textPrimary and textSecondary are the two
         * text pairs.
         */
        @Composable fun disabled(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        @Composable fun textPrimary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun textSecondary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    }

    object NeutralPaletteSet {
        val dividerColor: Color
            @JvmName("get_dividerColor") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    }

    /**
     * activeBorder passes the border pair and inactiveBorder 0xFFD4CEC5 for both themes. emptyText
     * and filledText pass the same text pair, so within this set an empty box and a filled box
     * differ only in border colour.
     */
    object OtpBoxSet {
        val activeBorder: Color
            @JvmName("get_activeBorder") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        val emptyText: Color
            @JvmName("get_emptyText") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val filledText: Color
            @JvmName("get_filledText") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val inactiveBorder: Color
            @JvmName("get_inactiveBorder") @Composable get() = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        /**
         * resendButton passes 0xFF573D56 for both themes.
         */
        val resendButton: Color
            @JvmName("get_resendButton") @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    }

    /**
     * border repeats the border pair.
     */
    object OutlineColorsSet {
        @Composable fun border(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
    }

    /**
     * inactive passes 0xFFD4CEC5 for both themes.
     */
    object OutlinePaletteSet {
        @Composable fun inactive(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
    }

    /**
     * PaletteSet has the most roles. Each repeats a pair used elsewhere, except tipBackground.
     */
    object PaletteSet {
        /**
         * activeColor and inactiveColor pass 0xFF573D56 and 0xFFD4CEC5, each the same for both
         * themes; actionContent and actionTextColor repeat the first.
         */
        @Composable fun activeColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun inactiveColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
        @Composable fun actionContent(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun actionTextColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
        @Composable fun border(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        /**
         * iconBackground passes the surface pair and iconTint the text pair.
         */
        @Composable fun iconBackground(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun iconTint(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun linkColor(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        /**
         * placeholderText and secondaryContent pass the secondary-text pair.
         */
        @Composable fun placeholderText(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun primary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun secondaryContent(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        /**
         * tipBackground is the only entry passing 0xFFF7F4F0 light and 0xFF1F1F1F dark; no other
         * role in this file repeats either value.
         */
        @Composable fun tipBackground(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFF7F4F0), darkColor = Color(0xFF1F1F1F))
        /**
         * uncheckedColor is the one PaletteSet role with a property form, and it passes the text
         * pair.
         */
        val uncheckedColor: Color
            @JvmName("get_uncheckedColor") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * main passes the text pair rather than the 0xFF573D56 shade.
     */
    object PrimaryColorsSet {
        @Composable fun main(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * SecondarySet.text passes the text pair, not the secondary-text pair that TextSet.secondary
     * passes.
     */
    object SecondarySet {
        val text: Color
            @JvmName("get_text") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * action passes 0xFF573D56 for both themes.
     */
    object SnackbarColorsSet {
        @Composable fun action(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))
    }

    /**
     * error passes 0xFFDE1135 light and 0xFFE96078 dark; ContentColorsSet.errorText repeats the
     * pair.
     */
    object StatusSet {
        val error: Color
            @JvmName("get_error") @Composable get() = pickColor(lightColor = Color(0xFFDE1135), darkColor = Color(0xFFE96078))
    }

    /**
     * background and border each have a property form and a function form that pass the same pair;
     * keep both in step when changing either.
     */
    object SurfaceSet {
        val background: Color
            @JvmName("get_background") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun background(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        val border: Color
            @JvmName("get_border") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        @Composable fun border(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        /**
         * outline repeats border, and secondaryText passes the secondary-text pair.
         */
        val outline: Color
            @JvmName("get_outline") @Composable get() = pickColor(lightColor = Color(0xFFE2DED8), darkColor = Color(0xFF2B2B2B))
        val secondaryText: Color
            @JvmName("get_secondaryText") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    }

    /**
     * background passes the surface pair and foreground the text pair.
     */
    object SurfaceColorsSet {
        @Composable fun background(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))
        @Composable fun foreground(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * hint and secondary pass the same secondary-text pair; link and both primary forms pass the
     * text pair.
     */
    object TextSet {
        val hint: Color
            @JvmName("get_hint") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun link(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val primary: Color
            @JvmName("get_primary") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun primary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val secondary: Color
            @JvmName("get_secondary") @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    }

    /**
     * appBarTitle, body, primary, run and standard pass the text pair, and secondary the
     * secondary-text pair. onAccent and both onButton forms pass 0xFFFFFFFF for both themes.
     */
    object TextColorsSet {
        val appBarTitle: Color
            @JvmName("get_appBarTitle") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun body(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun onAccent(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
        val onButton: Color
            @JvmName("get_onButton") @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
        @Composable fun onButton(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFFFFFFFF))
        @Composable fun primary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        val run: Color
            @JvmName("get_run") @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
        @Composable fun secondary(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
        @Composable fun standard(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * body passes the text pair.
     */
    object TextPaletteSet {
        @Composable fun body(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    }

    /**
     * inactive passes 0xFFD4CEC5 for both themes, like OutlinePaletteSet.inactive.
     */
    object TrackPaletteSet {
        @Composable fun inactive(vararg scope: Any?): Color = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
    }
}
