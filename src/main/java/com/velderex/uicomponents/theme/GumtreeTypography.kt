package com.velderex.uicomponents.theme

import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.Bold
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Caption
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.Regular
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.TitleTextScope

/**
 * The app's text styles as the Material theme and the older screens read them: titles are the
 * bold title style, captions the body caption; create() builds the Material Typography of
 * GumtreeTheme from the same styles.
 */
object GumtreeTypography {
    val title: TextStyle
        @Composable get() = TitleTextScope.Bold

    val titleStyle: TextStyle
        @Composable get() = TitleTextScope.Bold

    val caption: TextStyle
        @Composable get() = BodyTextScope.Caption

    @Composable fun title(vararg scope: Any?): TextStyle = TitleTextScope.Bold

    @Composable fun titleStyle(vararg scope: Any?): TextStyle = TitleTextScope.Bold

    @Composable
    fun create(): Typography = Typography(
        h6 = TitleTextScope.Bold,
        subtitle1 = SubheadlineTextScope.Bold,
        body1 = BodyTextScope.Regular,
        body2 = FootnoteTextScope.Regular,
        button = SubheadlineTextScope.Bold,
        caption = BodyTextScope.Caption,
    )
}
