package com.velderex.uicomponents.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle

/**
 * Default text styles of the shared components (body, label, headline, title, action, small),
 * taken from the app.ui.fonts scopes.
 */
object TextDefaults {
    @Composable fun Small(vararg scope: Any?): TextStyle = app.ui.fonts.FootnoteTextScope.Regular
    val action: TextStyle
        @JvmName("get_action") @Composable get() = app.ui.fonts.BodyTextScope.Bold
    @Composable fun action(vararg scope: Any?): TextStyle = app.ui.fonts.BodyTextScope.Bold
    val body: TextStyle
        @JvmName("get_body") @Composable get() = app.ui.fonts.BodyTextScope.Regular
    @Composable fun body(vararg scope: Any?): TextStyle = app.ui.fonts.BodyTextScope.Regular
    val bodyStyle: TextStyle
        @JvmName("get_bodyStyle") @Composable get() = app.ui.fonts.BodyTextScope.Regular
    @Composable fun bodyStyle(vararg scope: Any?): TextStyle = app.ui.fonts.BodyTextScope.Regular
    val button: TextStyle
        @JvmName("get_button") @Composable get() = app.ui.fonts.BodyTextScope.Bold
    @Composable fun button(vararg scope: Any?): TextStyle = app.ui.fonts.BodyTextScope.Bold
    val descriptionStyle: TextStyle
        @JvmName("get_descriptionStyle") @Composable get() = app.ui.fonts.BodyTextScope.Regular
    @Composable fun headline(vararg scope: Any?): TextStyle = app.ui.fonts.HeadlineTextScope.Bold
    @Composable fun inputStyle(vararg scope: Any?): TextStyle = app.ui.fonts.BodyTextScope.Regular
    @Composable fun label(vararg scope: Any?): TextStyle = app.ui.fonts.SubheadlineTextScope.Regular
    @Composable fun labelStyle(vararg scope: Any?): TextStyle = app.ui.fonts.SubheadlineTextScope.Regular
    @Composable fun style(vararg scope: Any?): TextStyle = app.ui.fonts.BodyTextScope.Regular
    val subtitle: TextStyle
        @JvmName("get_subtitle") @Composable get() = app.ui.fonts.HeadlineTextScope.Bold
    @Composable fun textStyle(vararg scope: Any?): TextStyle = app.ui.fonts.BodyTextScope.Regular
    val title4: TextStyle
        @JvmName("get_title4") @Composable get() = app.ui.fonts.HeadlineTextScope.Bold
    @Composable fun titlePrimaryBold(vararg scope: Any?): TextStyle = app.ui.fonts.OverlineTextScope.Bold
    @Composable fun titleStyle(vararg scope: Any?): TextStyle = app.ui.fonts.HeadlineTextScope.Bold
    val wrapContent: TextStyle
        @JvmName("get_wrapContent") @Composable get() = app.ui.fonts.BodyTextScope.Regular
}
