/*
 * Draws a stepped slider that walks through a list of strings by index, with an optional circular
 * value bubble and start/end labels. SingleSlider keeps two pieces of state: a float thumb
 * position and an integer index. Drags update both, and the index is reported only when it
 * changes, then reported again when the gesture ends. A list with fewer than two entries falls
 * back to DisabledSliderTrack. SliderValueBubble places its circle using the thumb's fraction of
 * the track and the width it measures for itself.
 */
package sliders

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.colors.CopyDefaultHolder
import app.ui.colors.IconTokens
import app.ui.colors.ScrimTokens
import app.ui.colors.SliderScope
import app.ui.colors.Default
import app.ui.colors.CopyColors
import app.ui.colors.Disabled
import app.ui.colors.Enabled
import app.ui.fonts.BodyTextScope
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.Regular

/**
 * initialIndex seeds state only on first composition, because rememberSaveable has no keys here,
 * so a later change to initialIndex does not move the thumb.
 */
@Composable
fun SingleSlider(
    sliderValues: List<String>,
    initialIndex: Int,
    onSliderValueChanged: (Int) -> Unit,
    onSliderValueChangeFinished: (Int) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    showValueBubble: Boolean = false,
    startText: String? = null,
    endText: String? = null,
) {
    // With fewer than two values lastIndex is 0 or -1, which would give an empty or inverted value
    // range and a 0/0 fraction, so an inert track is drawn instead.
    if (sliderValues.size < 2) {
        DisabledSliderTrack(modifier = modifier, startText = startText, endText = endText)
        return
    }

    // Clamps an out-of-range start, e.g. initialIndex 7 with five values becomes 4, and -1 becomes
    // 0.
    val safeInitialIndex = initialIndex.coerceIn(0, sliderValues.lastIndex)

    // Remembered slider state
    var sliderValue by rememberSaveable { mutableFloatStateOf(safeInitialIndex.toFloat()) }
    // Not saved across recreation; it is true only between the first onValueChange and
    // onValueChangeFinished.
    var isDragging by remember { mutableStateOf(false) }
    // Holds the last index reported to onSliderValueChanged; it drives the bubble text and the
    // finished callback.
    var newTempSliderValue by remember { mutableIntStateOf(safeInitialIndex) }

    // Keep sliderValue within range so the UI never gets out of bounds.
    if (sliderValue != sliderValue.coerceIn(0f, sliderValues.lastIndex.toFloat())) {
        // If the list shrinks while state is kept, e.g. a saved 6f with four values, the thumb is
        // pulled back to 3f; writing state here triggers one more composition.
        sliderValue = sliderValue.coerceIn(0f, sliderValues.lastIndex.toFloat())
    }
    if (newTempSliderValue != newTempSliderValue.coerceIn(0, sliderValues.lastIndex)) {
        // Keeps the index valid so the list lookup below cannot throw after the list shrinks.
        newTempSliderValue = newTempSliderValue.coerceIn(0, sliderValues.lastIndex)
    }

    // Shows the last reported index, not the raw thumb position.
    val displayText = sliderValues[newTempSliderValue]
    // Fraction of the track covered, e.g. sliderValue 2f with five values gives 2 / 4 = 0.5.
    val sliderFraction = sliderValue / sliderValues.lastIndex

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Show the value bubble only when enabled and there are at least four values
        if (showValueBubble && (sliderValues.size >= 4)) {
            // Drawn only when requested and the list has at least four values, and shown only
            // while dragging an enabled slider.
            SliderValueBubble(
                text = displayText,
                visible = isDragging && enabled,
                sliderFraction = sliderFraction
            )
        }

        // No steps are set, so the thumb moves smoothly while the index is truncated, e.g. range
        // 0..3 with value 2.99 maps to index 2, and index 3 is reached only at the very end.
        Slider(
            value = sliderValue,
            onValueChange = { newValue ->
                // Runs while dragging
                isDragging = true
                sliderValue = newValue

                // Map the float value to an index in the list
                val index = newValue.toInt().coerceIn(0, sliderValues.lastIndex)

                // Only report the index when it has changed
                if (index != newTempSliderValue) {
                    // Updating before the callback stops the same index from being reported twice,
                    // e.g. dragging from 1.2 to 1.8 makes no call.
                    newTempSliderValue = index
                    // Fires on each index crossing during a drag, so a fast drag from 0 to 3 can
                    // skip indexes between frames.
                    onSliderValueChanged(index)
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            valueRange = 0f..sliderValues.lastIndex.toFloat(),
            onValueChangeFinished = {
                isDragging = false
                onSliderValueChangeFinished(newTempSliderValue)
            },
            colors = SliderDefaults.colors(
                thumbColor = SliderScope.Enabled,
                disabledThumbColor = SliderScope.Disabled,
                activeTrackColor = SliderScope.Enabled,
                inactiveTrackColor = SliderScope.Default,
                disabledActiveTrackColor = SliderScope.Disabled,
                disabledInactiveTrackColor = SliderScope.Default,
            )
        )

        // Start and end labels under the slider
        startText?.let { start ->
            endText?.let { end ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The label row appears only when both startText and endText are non-null.
                    Text(
                        text = start,
                        color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder),
                        style = FootnoteTextScope.Regular.copy(
                            color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder)
                        ),
                    )
                    Text(
                        text = end,
                        style = FootnoteTextScope.Regular.copy(
                            color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder)
                        ),
                    )
                }
            }
        }
    }
}

/**
 * The outer Box spans the full width and records its own measured width in bubbleWidth, so on the
 * first frame the width is 0dp and the offset is computed from that until onSizeChanged runs.
 */
@Composable
private fun SliderValueBubble(
    text: String,
    visible: Boolean,
    sliderFraction: Float, // 0f to 1f representing slider position
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    val bubbleWidth = remember { mutableStateOf(0.dp) }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(SliderDimens.bannerHeight)
            .onSizeChanged { size ->
                bubbleWidth.value = with(density) { size.width.toDp() }
            },
    ) {
        // Calculate bubble offset based on slider position
        val sliderTrackWidth = bubbleWidth.value - (SliderDimens.spacing * 2)
        // Maps the fraction onto the track inset by spacing on each side, then subtracts half the
        // bubble size to centre it. For example, with width 300dp, spacing 10dp, bannerHeight 40dp
        // and fraction 0.5, the offset is 10 + 140 − 20 = 130dp.
        val bubbleOffsetX = SliderDimens.spacing + (sliderTrackWidth * sliderFraction) - SliderDimens.bannerHeight / 2

        // Scaling from the bottom centre makes the bubble grow upward from the thumb rather than
        // from its middle.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.offset(x = bubbleOffsetX),
            enter = fadeIn() + scaleIn(transformOrigin = TransformOrigin(0.5f, 1f)),
            exit = fadeOut() + scaleOut(transformOrigin = TransformOrigin(0.5f, 1f)),
        ) {
            // Just the bubble - positioned above the slider thumb
            Box(
                modifier = Modifier
                    .size(size = SliderDimens.bannerHeight)
                    .background(
                        color = CopyColors.getDefaultCopyColor(IconTokens),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = text,
                    color = CopyColors.getInvertedCopyColor(ScrimTokens),
                    style = BodyTextScope.Regular,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
private fun DisabledSliderTrack(
    modifier: Modifier = Modifier,
    startText: String? = null,
    endText: String? = null
) {

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Slider(
            value = 0f, // Always position at start
            onValueChange = { }, // No interaction
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            valueRange = 0f..1f,
            colors = SliderDefaults.colors(
                disabledThumbColor = SliderScope.Disabled,
                disabledActiveTrackColor = SliderScope.Default,
                disabledInactiveTrackColor = SliderScope.Default
            )
        )

        // Start and end labels under the slider
        startText?.let { start ->
            endText?.let { end ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // As in SingleSlider, labels are drawn only when both texts are present.
                    Text(
                        text = start,
                        color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder),
                        style = FootnoteTextScope.Regular.copy(
                            color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder)
                        ),
                    )
                    Text(
                        text = end,
                        style = FootnoteTextScope.Regular.copy(
                            color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder)
                        ),
                    )
                }
            }
        }
    }
}
