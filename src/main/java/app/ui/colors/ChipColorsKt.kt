/*
 * Composable extension properties give each of several receiver types its own Neutral, Negative,
 * Positive, Black, Warning and Greenwhite colors. Each getter passes a light and a dark opaque
 * ARGB value to pickColor and returns its result. Equal names on different receivers are told
 * apart by the receiver's static type, so a caller needs the right receiver in scope. Being
 * @Composable getters, they can only be read during composition.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Light and dark arguments are equal here, as in every DialogScope, BadgeScope, TextColors and
 * CardScope getter except the Black ones.
 */
val DialogScope.Neutral
    @Composable
    get() = pickColor(light = Color(0xFFFFFFFF), dark = Color(0xFFFFFFFF))

val CardScope.Neutral
    @Composable
    get() = pickColor(light = Color(0xFFEBE9EB), dark = Color(0xFFEBE9EB))

val TextColors.Neutral
    @Composable
    get() = pickColor(light = Color(0xFF75716C), dark = Color(0xFF75716C))

/**
 * ListColors repeats the TextColors values for Neutral, Negative and Positive, so a change to one
 * usually means checking the other.
 */
val ListColors.Neutral
    @Composable
    get() = pickColor(light = Color(0xFF75716C), dark = Color(0xFF75716C))

val BadgeScope.Neutral
    @Composable
    get() = pickColor(light = Color(0xFFFFFFFF), dark = Color(0xFFFFFFFF))

val TextColors.Negative
    @Composable
    get() = pickColor(light = Color(0xFFDE1135), dark = Color(0xFFDE1135))

val ListColors.Negative
    @Composable
    get() = pickColor(light = Color(0xFFDE1135), dark = Color(0xFFDE1135))

/**
 * MenuScope, SpacingTokens and TypeTokens share one pair for Negative.
 */
val MenuScope.Negative
    @Composable
    get() = pickColor(light = Color(0xFF9E0C26), dark = Color(0xFFE96078))

val SpacingTokens.Negative
    @Composable
    get() = pickColor(light = Color(0xFF9E0C26), dark = Color(0xFFE96078))

val TypeTokens.Negative
    @Composable
    get() = pickColor(light = Color(0xFF9E0C26), dark = Color(0xFFE96078))

val BadgeScope.Positive
    @Composable
    get() = pickColor(light = Color(0xFFFFFFFF), dark = Color(0xFFFFFFFF))

val TextColors.Positive
    @Composable
    get() = pickColor(light = Color(0xFF268821), dark = Color(0xFF268821))

val ListColors.Positive
    @Composable
    get() = pickColor(light = Color(0xFF268821), dark = Color(0xFF268821))

val DialogScope.Positive
    @Composable
    get() = pickColor(light = Color(0xFFFFFFFF), dark = Color(0xFFFFFFFF))

/**
 * MenuScope's light value differs from SpacingTokens and TypeTokens, which share theirs; the dark
 * value is the same across all three.
 */
val MenuScope.Positive
    @Composable
    get() = pickColor(light = Color(0xFF1B6117), dark = Color(0xFF6EAF6A))

val SpacingTokens.Positive
    @Composable
    get() = pickColor(light = Color(0xFF154B12), dark = Color(0xFF6EAF6A))

val TypeTokens.Positive
    @Composable
    get() = pickColor(light = Color(0xFF154B12), dark = Color(0xFF6EAF6A))

val BadgeScope.Black
    @Composable
    get() = pickColor(light = Color(0xFFFFFFFF), dark = Color(0xFFE2DED8))

val TextColors.Black
    @Composable
    get() = pickColor(light = Color(0xFF121212), dark = Color(0xFF121212))

val ListColors.Black
    /**
     * Unlike TextColors.Black, the ListColors dark value differs from the light one.
     */
    @Composable
    get() = pickColor(light = Color(0xFF121212), dark = Color(0xFFE2DED8))

/**
 * Matches BadgeScope.Black exactly.
 */
val DialogScope.Black
    @Composable
    get() = pickColor(light = Color(0xFFFFFFFF), dark = Color(0xFFE2DED8))

val MenuScope.Warning
    @Composable
    get() = pickColor(light = Color(0xFFAF8521), dark = Color(0xFFF8C959))

/**
 * SpacingTokens and TypeTokens share the light value 0xFF674F14; MenuScope uses its own.
 */
val SpacingTokens.Warning
    @Composable
    get() = pickColor(light = Color(0xFF674F14), dark = Color(0xFFF8C959))

val TypeTokens.Warning
    @Composable
    get() = pickColor(light = Color(0xFF674F14), dark = Color(0xFFF8C959))

/**
 * Every FabScope getter uses dark 0xFF121212; only the light value varies by name.
 */
val FabScope.Warning
    @Composable
    get() = pickColor(light = Color(0xFFFEF8EA), dark = Color(0xFF121212))

val FabScope.Positive
    @Composable
    get() = pickColor(light = Color(0xFFBCDABA), dark = Color(0xFF121212))

val FabScope.Negative
    @Composable
    get() = pickColor(light = Color(0xFFFCE7EB), dark = Color(0xFF121212))

/**
 * Same pair as FabScope.Neutral.
 */
val FabScope.Greenwhite
    @Composable
    get() = pickColor(light = Color(0xFFFFFFFF), dark = Color(0xFF121212))

val FabScope.Neutral
    @Composable
    get() = pickColor(light = Color(0xFFFFFFFF), dark = Color(0xFF121212))

val MenuScope.Neutral
    /**
     * Only MenuScope departs from the light value 0xFF595753 shared by SpacingTokens and
     * TypeTokens.
     */
    @Composable
    get() = pickColor(light = Color(0xFF97928C), dark = Color(0xFFE2DED8))

val SpacingTokens.Neutral
    @Composable
    get() = pickColor(light = Color(0xFF595753), dark = Color(0xFFE2DED8))

val TypeTokens.Neutral
    @Composable
    get() = pickColor(light = Color(0xFF595753), dark = Color(0xFFE2DED8))

/**
 * All three Greenwhite getters pass the same pair.
 */
val MenuScope.Greenwhite
    @Composable
    get() = pickColor(light = Color(0xFF268821), dark = Color(0xFF6EAF6A))

val SpacingTokens.Greenwhite
    @Composable
    get() = pickColor(light = Color(0xFF268821), dark = Color(0xFF6EAF6A))

val TypeTokens.Greenwhite
    @Composable
    get() = pickColor(light = Color(0xFF268821), dark = Color(0xFF6EAF6A))
