/*
 * Lays out caller-supplied content inside a rounded, bordered column, with an optional bold label
 * above it and an optional footnote below it. When an error is present, it replaces the hint in
 * the footnote and tints both the footnote and the border with the error color. The border color
 * change is animated. A LaunchedEffect keyed on the error scrolls the footnote into view through a
 * BringIntoViewRequester. A saveable flag makes this happen once each time an error appears.
 */
package com.velderex.meteor.molecule.group

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors
import app.ui.fonts.Bold
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.Regular
import app.ui.fonts.SubheadlineTextScope

@Composable
public fun SelectionGroup(
    modifier: Modifier = Modifier,
    label: String? = null,
    hint: String? = null,
    error: String? = null,
    autoScrollToError: Boolean = true,
    content: @Composable () -> Unit
) {

    // Lets the error message be scrolled into view
    val bringIntoViewRequester = remember { BringIntoViewRequester() }

    // Border color: highlighted while there is an error
    val labelColor = when {
        // A non-null error picks the error color as the target. animateColorAsState below fades
        // between this and Unspecified whenever the error toggles.
        error != null -> ThemeAccessors.contentColors.error
        else -> Color.Unspecified
    }

    // Color animation
    val labelColorAnimated by animateColorAsState(
        targetValue = labelColor,
    )

    // Flag to track if auto-scroll has happened
    var hasAutoScrolled by rememberSaveable { mutableStateOf(false) }

    Column(modifier = modifier) {
        label?.let {
            Text(
                modifier = Modifier,
                text = it,
                style = SubheadlineTextScope.Bold,
                color = ThemeAccessors.contentColors.primary
            )

            // The spacer has no size of its own, so the bottom padding is what leaves an 8dp gap
            // under the label.
            Spacer(Modifier.padding(bottom = 8.dp))
        }

        // The 1dp padding after the 1dp border insets the content so it does not draw over the
        // border line.
        Column(
            modifier =
            Modifier
                .border(1.dp, labelColorAnimated, RoundedCornerShape(8.dp))
                .padding(1.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }

        (error ?: hint)?.let {
            // The footnote shows the error in preference to the hint. If both are null, nothing is
            // composed here, so the requester has no target.
            Spacer(Modifier.padding(top = 8.dp))
            // The requester is attached to this footnote Text, so bringIntoView scrolls the
            // message itself into view.
            Text(
                modifier = Modifier.bringIntoViewRequester(bringIntoViewRequester),
                text = it,
                color = when {
                    error != null -> ThemeAccessors.contentColors.error
                    else -> ThemeAccessors.contentColors.secondary
                },
                style = FootnoteTextScope.Regular
            )
        }
    }

    // Scroll the error into view once each time an error appears
    LaunchedEffect(error) {
        // Example: the error goes from null to "Required", the flag is false, so it scrolls.
        // Changing it to "Too short" restarts the effect, but the flag is now true, so no scroll.
        if (error != null && autoScrollToError && !hasAutoScrolled) {
            bringIntoViewRequester.bringIntoView()
        }
        // Clearing the error resets the flag, so the next error scrolls again. Because the flag is
        // saveable, it survives recreation and the same error does not scroll twice.
        hasAutoScrolled = error != null
    }
}
