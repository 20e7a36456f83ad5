/*
 * Renders a collapsible payments section: a divider, a clickable header row (optional icon, title,
 * rotating chevron) and content that animates in and out. Open/closed state lives in saveable
 * state seeded from `expanded`. A header click flips that state, which drives both the chevron
 * rotation and the content visibility. On opening, a coroutine waits and then asks the whole
 * Column to scroll into view. The string-resource overload only resolves the title and forwards to
 * the String overload.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.divider.HorizontalDivider
import app.ui.fonts.Bold
import app.ui.fonts.DisplayTextScope
import app.icons.ChevronDown
import app.icons.MeteorIcons
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.spacing.Spacing
import app.ui.spacing.Space1

/**
 * Expandable section component for payments UI.
 */
@Composable
fun PaymentsExpandableSection(
    @StringRes titleId: Int,
    modifier: Modifier = Modifier,
    expanded: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Forwards without `icon`, so sections built from a resource id never show a leading icon and
    // use the default tint.
    PaymentsExpandableSection(
        title = stringResource(titleId),
        modifier = modifier,
        expanded = expanded,
        content = content,
    )
}

/**
 * Expandable section that shows/hides its content when the header is clicked.
 */
@Composable
fun PaymentsExpandableSection(
    title: String,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    iconTint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    expanded: Boolean = false,
    content: @Composable () -> Unit,
) {
    // `expanded` only seeds the first value: the state survives recomposition and configuration
    // changes, so later changes to the parameter are ignored.
    val expandedState = rememberSaveable { mutableStateOf(expanded) }
    // 0° when closed and 180° when open flips the chevron to point up; changes animate over 300
    // ms.
    val arrowRotation by animateFloatAsState(
        targetValue = if (expandedState.value) 180f else 0f,
        animationSpec = tween(durationMillis = 300),
    )
    // Attached to the Column rather than the header, so a request covers the header and the
    // revealed content together.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val scope = rememberCoroutineScope()

    Column(
        modifier = modifier.bringIntoViewRequester(bringIntoViewRequester),
    ) {
        HorizontalDivider()
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Toggles first, so the check below sees the new value and only opening
                        // schedules a scroll; closing never scrolls.
                        expandedState.value = !expandedState.value
                        if (expandedState.value) {
                            // Wait for the expand animation before scrolling the section into view
                            scope.launch {
                                // Matches the 300 ms arrow tween; if one duration changes, check
                                // the other.
                                delay(300)
                                bringIntoViewRequester.bringIntoView()
                            }
                        }
                    }
                    .padding(vertical = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The leading icon has no content description, so accessibility services only get the
            // title for it.
            if (icon != null) {
                Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = iconTint)
                Spacer(modifier = Modifier.width(Spacing.Space1))
            }
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                style = DisplayTextScope.Bold,
            )
            // The description names the action a click performs, such as "Collapse" while the
            // section is open.
            Icon(
                imageVector = MeteorIcons.ChevronDown,
                contentDescription = if (expandedState.value) "Collapse" else "Expand",
                modifier = Modifier.size(20.dp).rotate(arrowRotation),
            )
        }
        // Content leaves the composition entirely once the hide animation finishes.
        AnimatedVisibility(visible = expandedState.value) { content() }
    }
}
