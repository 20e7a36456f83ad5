/*
 * Sets up an app-wide Compose theme: before composing the given content under MaterialTheme, it
 * pushes the dark-mode flag into a fixed series of singleton component themes through their
 * instance().applyTheme calls. Two prebuilt Material color sets, light and dark, are the default
 * colors, chosen by the same flag. Typography and shapes pass straight through to MaterialTheme,
 * so the singletons and the Material layer share only the darkTheme value.
 */
package com.velderex.uicomponents.theme

import components.ButtonTheme
import components.ChipTheme
import components.AvatarTheme
import components.BadgeTheme
import components.CheckboxTheme
import components.ContextUtils
import components.DividerTheme
import components.ListTheme
import components.PostAdDescriptionView
import components.ProgressTheme
import components.SearchTheme
import components.SliderTheme
import components.SwitchTheme
import components.TabTheme
import components.TextFieldTheme
import components.ToolbarTheme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable

/**
 * Only primary is overridden, and every other slot keeps the Material light defaults. As a
 * top-level val, the palette lookup runs once, when the file's values are first initialized, not
 * on each composition.
 */
private val lightColors: Colors = lightColors(
    primary = ThemeColors.palette().primary(),
)

/**
 * Uses the same primary as the light set, so switching darkTheme changes only the other slots,
 * which come from Material's dark defaults.
 */
private val darkColors: Colors = darkColors(
    primary = ThemeColors.palette().primary(),
)

/** Root-level Gumtree theme composable. Wraps [MaterialTheme] and syncs visual components. */
@Composable
fun GumtreeTheme(
    darkTheme: Boolean = false,
    colors: Colors = if (darkTheme) darkColors else lightColors,
    typography: Typography = GumtreeTypography.create(),
    shapes: Shapes = MaterialTheme.shapes,
    content: @Composable () -> Unit,
) {
    // These calls run before MaterialTheme composes content, and again on every recomposition.
    // Each singleton receives only the darkTheme flag, so custom colors passed in never reach
    // them.
    ButtonTheme.instance().applyTheme(darkTheme = darkTheme)
    TextFieldTheme.instance().applyTheme(darkTheme = darkTheme)
    CheckboxTheme.instance().applyTheme(darkTheme = darkTheme)
    PostAdDescriptionView.instance().applyTheme(darkTheme = darkTheme)
    ChipTheme.instance().applyTheme(darkTheme = darkTheme)
    BadgeTheme.instance().applyTheme(darkTheme = darkTheme)
    AvatarTheme.instance().applyTheme(darkTheme = darkTheme)
    DividerTheme.instance().applyTheme(darkTheme = darkTheme)
    ListTheme.instance().applyTheme(darkTheme = darkTheme)
    ToolbarTheme.instance().applyTheme(darkTheme = darkTheme)
    TabTheme.instance().applyTheme(darkTheme = darkTheme)
    ContextUtils.instance().applyTheme(darkTheme = darkTheme)
    SliderTheme.instance().applyTheme(darkTheme = darkTheme)
    ProgressTheme.instance().applyTheme(darkTheme = darkTheme)
    SwitchTheme.instance().applyTheme(darkTheme = darkTheme)
    SearchTheme.instance().applyTheme(darkTheme = darkTheme)
    // Default arguments are evaluated on every call, so the typography factory runs on each
    // recomposition unless typography is passed. The shapes default reads whatever
    // MaterialTheme.shapes the enclosing composition already provides.
    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = shapes,
        content = content,
    )
}
