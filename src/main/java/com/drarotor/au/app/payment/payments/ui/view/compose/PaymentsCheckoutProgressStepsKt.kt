/*
 * Draws a horizontal checkout progress bar with one equal-width column per step label, holding a
 * circle between two connector halves and the label below. PaymentsCheckoutProgressSteps compares
 * each index with the zero-based currentStep to pick solid or dashed connectors and a bold or
 * regular label, and passes both numbers to ProgressStepCircle, which chooses a completed, current
 * or upcoming look. The line between steps i-1 and i is drawn as the right half of one column and
 * the left half of the next, and both halves use the same test, so they always match. A
 * currentStep below zero shows every step as upcoming, and one at or past the list size shows
 * every step as completed.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp

import app.ui.colors.CheckboxColors
import app.ui.colors.ChipColors
import app.ui.colors.CopyColors
import app.ui.colors.HighlightColors
import app.ui.colors.IndicatorColors
import app.ui.colors.SurfaceColors
import app.ui.colors.highlightSurfaceColor
import app.ui.colors.indicatorColor
import app.ui.colors.neutralChipColor
import app.ui.colors.positiveChipColor
import app.ui.colors.selectedColor
import app.ui.fonts.SubheadlineTextStyles
import app.icons.Check
import app.icons.MeteorIcons

@Composable
internal fun PaymentsCheckoutProgressSteps(
    steps: List<String>,
    currentStep: Int,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
    ) {
        // Every column gets weight 1f, so each step takes an equal share of the row whatever its
        // label length, and the circles sit at evenly spaced centres.
        steps.forEachIndexed { index, label ->
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The first step has no step before it, so a spacer of the same weight takes
                    // the place of its left half and keeps the circle centred in the column. For
                    // example, with three steps and currentStep 1, step 1's left half is solid (1
                    // <= 1) and its right half is dashed (1 < 1 is false).
                    if (index > 0) {
                        ProgressStepConnector(
                            active = index <= currentStep,
                            modifier = Modifier.weight(1f)
                        )
                    } else {
                        Spacer(modifier = Modifier.weight(1f))
                    }

                    ProgressStepCircle(
                        index = index,
                        currentStep = currentStep
                    )

                    // Mirrors the left side: the last step has no next step, so its right half is
                    // an empty spacer, and the test uses a strict less-than so the line leaving
                    // the current step stays dashed.
                    if (index < steps.lastIndex) {
                        ProgressStepConnector(
                            active = index < currentStep,
                            modifier = Modifier.weight(1f)
                        )
                    } else {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }

                // Only the label whose index equals currentStep is bold, and all labels share the
                // default copy colour.
                Text(
                    text = label,
                    modifier = Modifier.padding(top = 8.dp),
                    style = if (index == currentStep) SubheadlineTextStyles.bold else SubheadlineTextStyles.regular,
                    color = CopyColors.defaultCopyColor
                )
            }
        }
    }
}

@Composable
internal fun ProgressStepCircle(
    index: Int,
    currentStep: Int,
    modifier: Modifier = Modifier
) {
    // Each branch draws a 24dp circle, so the connectors on both sides line up whatever state the
    // step is in.
    when {
        index < currentStep -> {
            Box(
                modifier = modifier
                    .size(24.dp)
                    .background(
                        color = CheckboxColors.selectedColor,
                        shape = CircleShape
                    )
                    .border(
                        width = 1.dp,
                        color = ChipColors.positiveChipColor,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = MeteorIcons.Check,
                    contentDescription = "Completed",
                    modifier = Modifier.size(12.dp)
                )
            }
        }
        // The current step has no border; a 12dp indicator dot centred on the highlight surface
        // marks it.
        index == currentStep -> {
            Box(
                modifier = modifier
                    .size(24.dp)
                    .background(
                        color = HighlightColors.highlightSurfaceColor,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(
                            color = IndicatorColors.indicatorColor,
                            shape = CircleShape
                        )
                )
            }
        }
        else -> {
            // Upcoming steps show the same check icon as completed ones and differ only in
            // background, border colour and content description.
            Box(
                modifier = modifier
                    .size(24.dp)
                    .background(
                        color = SurfaceColors.surfaceColor,
                        shape = CircleShape
                    )
                    .border(
                        width = 1.dp,
                        color = ChipColors.neutralChipColor,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = MeteorIcons.Check,
                    contentDescription = "Upcoming",
                    modifier = Modifier.size(12.dp)
                )
            }
        }
    }
}

@Composable
internal fun ProgressStepConnector(
    active: Boolean,
    modifier: Modifier = Modifier
) {
    // Active and inactive connectors share this colour, so only the dash pattern tells them apart.
    val lineColor = ChipColors.neutralChipColor
    // The height is fixed at 1dp while the width comes from the caller's weight, so a normal row
    // takes the horizontal branch below.
    Canvas(
        modifier = modifier.height(1.dp)
    ) {
        // Draw along the longer side, centred on the shorter one
        val (start, end) =
            if (size.width >= size.height) {
                Offset(0f, size.height / 2) to Offset(size.width, size.height / 2)
            } else {
                // This branch is taken only when the canvas is taller than it is wide, for example
                // when the weighted width shrinks below 1dp.
                Offset(size.width / 2, 0f) to Offset(size.width / 2, size.height)
            }

        // Inactive connectors are dashed
        val path = if (active) {
            null
        } else {
            // Dashes and gaps are both 4dp, converted to pixels for the screen density, and phase
            // 0 starts every connector with a dash at its start point.
            PathEffect.dashPathEffect(
                intervals = floatArrayOf(4.dp.toPx(), 4.dp.toPx()),
                phase = 0f
            )
        }

        // A 1dp stroke matches the 1dp canvas height, so the line fills the canvas; a null path
        // effect gives a solid line.
        drawLine(
            color = lineColor,
            start = start,
            end = end,
            strokeWidth = 1.dp.toPx(),
            pathEffect = path
        )
    }
}
