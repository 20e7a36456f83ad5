/*
 * Composable getter functions on each text scope, for callers that ask for a style by a
 * scope-specific name. Each one returns the Regular, Bold or Underline that resolves inside that
 * scope, so changing a style means changing that property.
 */
package fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.Bold
import app.ui.fonts.BodyTextScope
import app.ui.fonts.DisplayTextScope
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.LabelTextScope
import app.ui.fonts.OverlineTextScope
import app.ui.fonts.Regular
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.Underline

/**
 * Text styles read as get-calls on the text scopes (e.g. BodyTextScope.getRegular()), each the
 * same style as the scope's Regular / Bold / Underline property.
 */
@Composable
fun BodyTextScope.getRegular(): TextStyle = Regular

@Composable
fun BodyTextScope.getBold(): TextStyle = Bold

@Composable
fun BodyTextScope.getUnderline(): TextStyle = Underline

@Composable
fun SubheadlineTextScope.getRegular(): TextStyle = Regular

@Composable
fun SubheadlineTextScope.getBold(): TextStyle = Bold

@Composable
fun SubheadlineTextScope.getUnderline(): TextStyle = Underline

/**
 * The small-title names on the label scope map to the plain Bold and Regular styles.
 */
@Composable
fun LabelTextScope.getBoldTitleSmall(): TextStyle = Bold

@Composable
fun LabelTextScope.getRegularTitleSmall(): TextStyle = Regular

/**
 * On the overline scope the compact title is the Bold style.
 */
@Composable
fun OverlineTextScope.getBoldTitleCompact(): TextStyle = Bold

@Composable
fun FootnoteTextScope.getRegularFootnote(): TextStyle = Regular

/**
 * On the display scope the tiny title is the Regular style.
 */
@Composable
fun DisplayTextScope.getRegularTitleTiny(): TextStyle = Regular
