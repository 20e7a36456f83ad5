/*
 * Draws a checkbox row whose label column may show an error line, with an optional one-line
 * description at the end. The caller owns the checked state and hears of changes through
 * onCheckedChange, which readOnly suppresses. A non-null error flags the box, adds a semantics
 * error, shows the message in the negative colour and scrolls the row into view once.
 */
package com.velderex.meteor.molecule.checkboxes

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import app.ui.colors.CopyColors
import colors.MutedColors
import colors.text
import com.velderex.uicomponents.compose.HtmlText
import app.ui.spacing.Spacing
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.Regular
import fonts.regular

@Composable
fun CheckboxInput(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    error: String? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    onLinkClicked: ((String) -> Unit)? = null,
    description: String? = null,
) {
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Saved across recreation, so a restored screen that still shows the same error does not
    // scroll again.
    var hasBroughtIntoView by rememberSaveable { mutableStateOf(false) }
    // Scroll the checkbox into view once when an error appears.
    LaunchedEffect(error) {
        if (error != null && !hasBroughtIntoView) {
            bringIntoViewRequester.bringIntoView()
        }
        // Going from an error to null resets the flag so a later error scrolls again, while
        // replacing one error text with another keeps it true and does not scroll.
        hasBroughtIntoView = error != null
    }
    Row(
        modifier = modifier
            .bringIntoViewRequester(bringIntoViewRequester)
            .semantics {
                // Only a non-null error is set, so accessibility services report the row as
                // invalid with this message.
                if (error != null) {
                    error(error)
                }
            },
    ) {
        // When readOnly is true the change is not forwarded, so checked stays as the caller holds
        // it.
        Checkbox(
            checked = checked,
            onCheckedChange = { if (!readOnly) onCheckedChange(it) },
            modifier = Modifier,
            enabled = enabled,
            isError = error != null,
        )
        Spacer(modifier = Modifier.width(Spacing.medium))
        // Weight 1f gives the label all width left after the box and description, pushing the
        // description to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            // With no link handler the label is plain text; otherwise HtmlText renders it with
            // bold, underlined links that call onLinkClicked.
            if (onLinkClicked == null) {
                Text(text = label, style = FootnoteTextScope.regular)
            } else {
                HtmlText(
                    text = label,
                    style = FootnoteTextScope.regular,
                    linkStyle = SpanStyle(
                        fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.Underline,
                    ),
                    onLinkClick = onLinkClicked,
                )
            }
            if (error != null) {
                Spacer(modifier = Modifier.height(Spacing.small))
                Text(
                    text = error,
                    color = CopyColors.negative,
                    style = FootnoteTextScope.regular,
                )
            }
        }
        if (description != null) {
            Spacer(modifier = Modifier.width(Spacing.medium))
            // Truncated to one line, in the primary colour while checked and muted otherwise.
            Text(
                text = description,
                modifier = Modifier.align(Alignment.CenterVertically),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SubheadlineTextScope.Regular.copy(
                    color = if (checked) CopyColors.primary else MutedColors.text,
                ),
            )
        }
    }
}
