/*
 * Each role is an extension on TextStyle.Companion that resolves to a font scope style on every
 * read, so it works only inside composition.
 */
package typography

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Bold
import app.ui.fonts.Caption
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.HeadlineTextScope
import app.ui.fonts.LargeTitleTextScope
import app.ui.fonts.Regular
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.TitleTextScope

/** Text styles by role, read as TextStyle.bodyLarge etc., from the app.ui.fonts scopes. */
val TextStyle.Companion.bodyLarge: TextStyle @Composable get() = BodyTextScope.Regular
/**
 * The body roles come from three scopes: body for large, subheadline for medium and footnote for
 * small.
 */
val TextStyle.Companion.bodyMedium: TextStyle @Composable get() = SubheadlineTextScope.Regular
val TextStyle.Companion.bodySmall: TextStyle @Composable get() = FootnoteTextScope.Regular
/**
 * caption is the one role taken from the top-level Caption style rather than from a scope.
 */
val TextStyle.Companion.caption: TextStyle @Composable get() = Caption
val TextStyle.Companion.headline: TextStyle @Composable get() = LargeTitleTextScope.Bold
val TextStyle.Companion.subtitle: TextStyle @Composable get() = HeadlineTextScope.Bold
val TextStyle.Companion.title: TextStyle @Composable get() = TitleTextScope.Bold
