/*
 * Maps each name the shared components ask for to one app.ui.fonts style. The vararg arguments of
 * the function forms are ignored, and several names return the same style, so the properties and
 * functions are interchangeable aliases rather than separate settings.
 */
package com.velderex.uicomponents.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Default text styles of the shared components (body, label, headline, title, action, small),
 * taken from the app.ui.fonts scopes.
 */
object TextDefaults {
    // Small is the only name that returns the footnote style.
    @Composable fun Small(vararg scope: Any?): TextStyle = FootnoteTextScope.Regular
    // The property getters carry explicit JVM names such as get_action, which is the name Java
    // code calls them by.
    val action: TextStyle
        @JvmName("get_action") @Composable get() = BodyTextScope.Bold
    @Composable fun action(vararg scope: Any?): TextStyle = BodyTextScope.Bold
    val body: TextStyle
        @JvmName("get_body") @Composable get() = BodyTextScope.Regular
    @Composable fun body(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    val bodyStyle: TextStyle
        @JvmName("get_bodyStyle") @Composable get() = BodyTextScope.Regular
    @Composable fun bodyStyle(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    val button: TextStyle
        @JvmName("get_button") @Composable get() = BodyTextScope.Bold
    @Composable fun button(vararg scope: Any?): TextStyle = BodyTextScope.Bold
    val descriptionStyle: TextStyle
        @JvmName("get_descriptionStyle") @Composable get() = BodyTextScope.Regular
    // headline, subtitle, title4 and titleStyle all return the bold headline style, not a title
    // style.
    @Composable fun headline(vararg scope: Any?): TextStyle = HeadlineTextScope.Bold
    @Composable fun inputStyle(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    @Composable fun label(vararg scope: Any?): TextStyle = SubheadlineTextScope.Regular
    @Composable fun labelStyle(vararg scope: Any?): TextStyle = SubheadlineTextScope.Regular
    @Composable fun style(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    val subtitle: TextStyle
        @JvmName("get_subtitle") @Composable get() = HeadlineTextScope.Bold
    @Composable fun textStyle(vararg scope: Any?): TextStyle = BodyTextScope.Regular
    val title4: TextStyle
        @JvmName("get_title4") @Composable get() = HeadlineTextScope.Bold
    // titlePrimaryBold returns the bold overline style, the only use of that scope here.
    @Composable fun titlePrimaryBold(vararg scope: Any?): TextStyle = OverlineTextScope.Bold
    @Composable fun titleStyle(vararg scope: Any?): TextStyle = HeadlineTextScope.Bold
    val wrapContent: TextStyle
        @JvmName("get_wrapContent") @Composable get() = BodyTextScope.Regular
}
