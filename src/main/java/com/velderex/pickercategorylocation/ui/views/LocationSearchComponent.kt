/*
 * Shows a location search field with an overlaid dropdown of suggestions, and all its state comes
 * from the LocationPickerState passed in. Typing, focus changes, selecting a suggestion and
 * clearing a selection are each forwarded to the view model, and the screen redraws from the new
 * state. The dropdown shows only while the field is focused and has suggestions. It is laid out
 * with zero height, so it covers the content below instead of pushing it down. Above five
 * suggestions, a scroll indicator is drawn over the list while its content overflows the height
 * limit.
 */
package com.velderex.pickercategorylocation.ui.views

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.zIndex
import app.icons.MeteorIcons
import app.icons.IconScope
import app.icons.CircleClose
import app.icons.MagnifyingGlass
import app.icons.PinLocation
import app.picker.LocationItemUi
import app.ui.fonts.BodyTextStyles
import com.velderex.meteor.molecule.inputs.Input
import com.velderex.pickercategorylocation.ui.viewmodels.LocationPickerViewModel
import app.picker.LocationItemStyle
import app.picker.LocationPickerState

/**
 * Draws one dropdown row. Info rows show only plain text, while Suggestion rows add a pin icon and
 * cut the name to one line with an ellipsis.
 */
@Composable
fun LocationItemCell(modifier: Modifier, item: LocationItemUi) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Info is matched as a single value and Suggestion with an is check, so Suggestion items
        // may carry data of their own.
        when (item.cellType) {
            LocationItemStyle.Info -> {
                Text(
                    text = item.name,
                    style = BodyTextStyles.regular
                )
            }

            is LocationItemStyle.Suggestion -> {
                Icon(
                    imageVector = MeteorIcons.PinLocation,
                    contentDescription = "Suggested location",
                    modifier = Modifier.size(16.dp),
                )

                Text(
                    text = item.name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = BodyTextStyles.regular
                )
            }
        }
    }
}

/**
 * Reads everything from uiState on each recomposition and holds no search state of its own apart
 * from the focus requester and the list's scroll state.
 */
@Composable
fun LocationSearchComponent(
    uiState: LocationPickerState,
    viewModel: LocationPickerViewModel
) {
    // Controls both the scroll indicator and an 8dp end padding on the list. The indicator sits 2
    // to 6dp from the right edge, inside that padding, so it never covers row text.
    val shouldScroll = uiState.suggestions.size > 5
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // For example, a focused field with zero suggestions keeps the popup hidden, and so does an
    // unfocused field with results.
    val isPopupVisible = uiState.isFocused && uiState.suggestions.isNotEmpty()

    // Enabled only while the popup is visible, so a back press then clears focus and does not
    // leave the screen.
    BackHandler(enabled = isPopupVisible) {
        clearFocus(focusManager)
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        // A null or empty selected name shows the search icon, and any other name shows the close
        // icon that clears it.
        val leadingIcon = if (uiState.selectedLocation.name.isNullOrEmpty()) {
            IconScope.MagnifyingGlass
        } else {
            IconScope.CircleClose
        }

        // The field shows the selected location's name, so typed text reaches the screen only
        // after the view model changes that state.
        Input(
            value = uiState.selectedLocation.name,
            onValueChange = { text -> onQueryChanged(viewModel, text) },
            modifier = Modifier.focusRequester(focusRequester),
            placeholder = "eg. Sydney NSW 2000",
            singleLine = true,
            trailingIcon = leadingIcon,
            onTrailingIconClick = {
                onFieldFocus(uiState, viewModel, focusRequester)
            },
            onFocusChanged = {
                onFocusChanged(viewModel, it)
            }
        )

        // zIndex 1 draws the popup above later siblings. The custom layout keeps the Column from
        // growing when the popup appears.
        AnimatedVisibility(
            modifier = Modifier
                .zIndex(1f)
                .layout { measurable, constraints ->
                    measureSearchPopup(this, measurable, constraints)
                },
            visible = isPopupVisible,
            enter = fadeIn() + expandVertically(),
            exit = fadeOut() + shrinkVertically(),
        ) {

            // The 4dp top padding leaves a gap between the field and the card.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                shape = RoundedCornerShape(8.dp),
                elevation = 4.dp,
            ) {
                // The scroll state lives inside the animated content, so it starts fresh each time
                // the popup enters.
                val scrollState = rememberScrollState()
                // derivedStateOf holds the overflow check and the scroll fraction so that draw
                // code reads them as State. remember keeps the same derived objects across
                // recompositions.
                val overflowState = remember {
                    derivedStateOf { hasOverflow(scrollState) }
                }
                val scrollFractionState = remember {
                    derivedStateOf { scrollFraction(scrollState) }
                }

                // Caps the list at 240dp. The draw block then paints the indicator over the
                // scrolled rows.
                Box(
                    modifier = Modifier
                        .heightIn(max = 240.dp)
                        .drawWithContent {
                            drawShimmer(shouldScroll, overflowState, scrollFractionState, this)
                        }
                ) {
                    Column(
                        modifier = Modifier
                            .verticalScroll(scrollState) // always scrollable with small max height
                            .padding(end = if (shouldScroll) 8.dp else 0.dp)
                    ) {
                        // Every row is clickable, but onItemClick ignores Info rows.
                        uiState.suggestions.forEach { item ->
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        onItemClick(item, viewModel, focusManager)
                                    },

                                ) {
                                LocationItemCell(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(horizontal = 16.dp, vertical = 12.dp),
                                    item = item
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Measures the popup at full size but reports zero height, so it overlays the content below.
private fun measureSearchPopup(
    scope: MeasureScope,
    measurable: Measurable,
    constraints: Constraints
): MeasureResult {
    val placeable = measurable.measure(constraints)
    // Reports the popup's full width but zero height, then places it at the slot's origin so its
    // content spills downward.
    return scope.layout(placeable.width, 0) {
        placeable.place(0, 0)
    }
}

private fun onQueryChanged(
    viewModel: LocationPickerViewModel,
    text: String
) {
    viewModel.onSearchInputChanged(text)
}

private fun onFieldFocus(
    uiState: LocationPickerState,
    viewModel: LocationPickerViewModel,
    focusRequester: FocusRequester
) {
    // Does nothing when the name is empty, so the search icon is inert. After clearing, focus is
    // requested again so the user can type at once.
    if (uiState.selectedLocation.name.isNotEmpty()) {
        viewModel.clearSelection()
        focusRequester.requestFocus()
    }
}

private fun onFocusChanged(
    viewModel: LocationPickerViewModel,
    isFocused: Boolean
) {
    viewModel.onFocusChanged(isFocused)
}

private fun clearFocus(focusManager: FocusManager) {
    focusManager.clearFocus()
}

private fun onItemClick(
    item: LocationItemUi,
    viewModel: LocationPickerViewModel,
    focusManager: FocusManager,

    ) {
    // Only Suggestion rows can be selected. Clearing focus after the selection ends editing of the
    // field.
    if (item.cellType is LocationItemStyle.Suggestion) {
        viewModel.onLocationSelected(item)
        focusManager.clearFocus()
    }
}

private fun hasOverflow(scrollState: androidx.compose.foundation.ScrollState): Boolean {
    // A positive maxValue means the rows are taller than the 240dp viewport.
    return scrollState.maxValue > 0
}

private fun scrollFraction(
    scrollState: androidx.compose.foundation.ScrollState
): Float {
    // Gives a value from 0 to 1. For example, value 60 with maxValue 240 gives 0.25. The check
    // avoids dividing by zero when nothing scrolls.
    return if (scrollState.maxValue > 0) {
        scrollState.value.toFloat() / scrollState.maxValue.toFloat()
    } else {
        0f
    }
}

/**
 * Reading State.value inside the draw block makes the indicator redraw when scrolling, without a
 * recomposition.
 */
private fun readBooleanState(state: androidx.compose.runtime.State<Boolean>): Boolean {
    return state.value
}

private fun readFloatState(state: androidx.compose.runtime.State<Float>): Float {
    return state.value
}

// Draws a vertical scroll indicator along the right edge.
private fun drawShimmer(
    shouldScroll: Boolean,
    hasOverflow: androidx.compose.runtime.State<Boolean>,
    scrollFraction: androidx.compose.runtime.State<Float>,
    scope: ContentDrawScope
) {
    // Content is drawn first so the indicator paints on top. Nothing extra is drawn when there are
    // five or fewer suggestions, or when the list fits.
    scope.drawContent()
    if (!shouldScroll || !readBooleanState(hasOverflow)) return

    // The indicator is 30% of the box height. For a 240dp box that is 72dp, leaving 168dp of
    // travel, so a fraction of 0.25 puts its top 42dp down.
    val indicatorHeight = scope.size.height * 0.3f
    val availableTravel = scope.size.height - indicatorHeight
    val indicatorOffset = readFloatState(scrollFraction) * availableTravel
    // The left edge is 6dp from the right side, and with a 4dp width that leaves a 2dp margin.
    val indicatorLeft = scope.size.width - with(scope) { 6.dp.toPx() }

    scope.drawRoundRect(
        color = Color.White,
        topLeft = Offset(
            x = indicatorLeft,
            y = indicatorOffset.coerceAtLeast(0f)
        ),
        size = Size(
            width = with(scope) { 4.dp.toPx() },
            height = indicatorHeight.coerceAtLeast(with(scope) { 20.dp.toPx() })
        ),
        cornerRadius = CornerRadius(with(scope) { 2.dp.toPx() })
    )
}
