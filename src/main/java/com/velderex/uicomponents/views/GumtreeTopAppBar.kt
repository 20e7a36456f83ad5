/*
 * Builds Compose top app bars whose navigation slot shows a back arrow or close icon, chosen by a
 * TopBarType. The two shorter bar functions fill in defaults and pass everything to
 * GumtreeTopAppBarFull. That function puts the title text, the icon button and any trailing
 * actions inside a Material TopAppBar. The standalone icon button uses the same private icon
 * lookup, so both draw the same drawables and descriptions.
 */
package com.velderex.uicomponents.views

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.velderex.uicomponents.R
import com.velderex.uicomponents.views.TopBarType.BACK_ARROW
import com.velderex.uicomponents.views.TopBarType.CLOSE_ICON
import theme.TextStyles
import app.theme.ThemeAccessors

/**
 * Always uses the back arrow and passes its other arguments to GumtreeTopAppBarFull unchanged.
 */
@Composable
fun GumtreeDefaultTopAppBar(
    title: String = "",
    @StringRes titleRes: Int? = null,
    style: TextStyle = TextStyles.defaultTitle,
    onClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = ThemeAccessors.iconColors.topBarBackground(),
    contentColor: Color = ThemeAccessors.contentColors.iconTint()
) {
    GumtreeTopAppBarFull(
        title = when {
            // A non-null resource id takes priority over the plain string, so passing both title =
            // "Home" and titleRes shows the resource text.
            titleRes != null -> stringResource(titleRes)
            else -> title
        },
        type = BACK_ARROW,
        style = style,
        onClick = onClick,
        actions = actions,
        backgroundColor = backgroundColor,
        contentColor = contentColor
    )
}

/**
 * Uses the screen title style and leaves actions and colors at GumtreeTopAppBarFull's defaults.
 */
@Composable
fun GumtreeTopAppBar(title: String, type: TopBarType, onClick: () -> Unit) =
    GumtreeTopAppBarFull(
        title = title,
        type = type,
        style = TextStyles.screenTitle,
        onClick = onClick
    )

/**
 * The test tag and the navigation bar padding apply to the whole bar, not only the icon. Because
 * onClick defaults to an empty lambda, the icon is still clickable but does nothing.
 */
@Composable
fun GumtreeTopAppBarFull(
    title: String,
    type: TopBarType = BACK_ARROW,
    style: TextStyle = TextStyles.defaultTitle,
    onClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = ThemeAccessors.iconColors.topBarBackground(),
    contentColor: Color = ThemeAccessors.contentColors.iconTint()
) =
    TopAppBar(
        title = {
            Text(
                text = title,
                style = style,
            )
        },
        modifier = Modifier.navigationBarsPadding().testTag("navIcon"),
        navigationIcon = {
            IconButton(onClick = onClick) {
                getIcon(type, contentColor)
            }
        },
        actions = actions,
        backgroundColor = backgroundColor
    )

/**
 * Draws a single icon button with 5 dp padding outside any bar, and applies backgroundColor as the
 * icon's tint.
 */
@Composable
fun GumtreeTopIconButton(
    type: TopBarType,
    onClick: () -> Unit,
    backgroundColor: Color = ThemeAccessors.contentColors.iconTint(),
) =
    IconButton(onClick = onClick, modifier = Modifier.padding(5.dp)) {
        getIcon(type, backgroundColor)
    }

/**
 * The when is an expression, so it must be exhaustive, and a new TopBarType value will not compile
 * until it gets a branch here.
 */
@Composable
private fun getIcon(type: TopBarType, tint: Color) =
    when (type) {
        // The tint recolors the vector drawable, so the drawable's own color does not show.
        BACK_ARROW -> Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_back_arrow_black),
            contentDescription = "back arrow",
            tint = tint
        )
        CLOSE_ICON -> Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_close_24dp_black),
            contentDescription = "close button",
            tint = tint
        )
    }
