/*
 * Renders a heading above a two-column grid of icon-and-label items, four items in all.
 * AutoRecordPromotionalSection builds the outer layout and hands each column's list of pairs to
 * AutoRecordRow, which stacks one icon row per pair. The caller's modifier applies only to the
 * outer Column.
 */
package com.ebay.app.domain.vip.ui.views.enquireform

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.colors.CopyColors
import app.ui.fonts.BodyTextStyles
import fonts.regular
import app.icons.CarCrash
import app.icons.CarSearch
import app.icons.Checklist
import app.icons.MeteorIcons
import app.icons.Thief

@Composable
fun AutoRecordPromotionalSection(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        Text(
            text = "Find out if the car has been:",
            style = BodyTextStyles.regular
        )
        // fillMaxWidth is what lets SpaceBetween work here: with two children it pins the first to
        // the start and the second to the end, putting all spare width between them, whereas a
        // wrap-content Row would leave no gap.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            AutoRecordRow(
                listOf(
                    Pair(MeteorIcons.Thief, "Stolen"),
                    Pair(MeteorIcons.Checklist, "Registered")
                )
            )
            AutoRecordRow(
                listOf(
                    Pair(MeteorIcons.CarCrash, "Written off"),
                    Pair(MeteorIcons.CarSearch, "Recently checked")
                )
            )
        }
    }
}

/**
 * Items appear top to bottom in list order, 24dp apart; an empty list draws an empty Column.
 */
@Composable
fun AutoRecordRow(data: List<Pair<ImageVector, String>>) {

    Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
        data.forEach { pair ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // contentDescription reuses the label, so the icon is announced with the same word
                // shown beside it.
                Icon(
                    imageVector = pair.first,
                    contentDescription = pair.second,
                    modifier = Modifier.size(36.dp),
                    tint = CopyColors.positiveCopyTextColor
                )

                Text(
                    text = pair.second,
                    style = BodyTextStyles.regular
                )
            }
        }
    }
}
