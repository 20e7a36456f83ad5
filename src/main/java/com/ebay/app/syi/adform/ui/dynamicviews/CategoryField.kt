/*
 * Draws a full-width tappable row with a category name, an optional smaller path line under it,
 * and a trailing chevron. The single isSelectionEnabled flag controls three things together:
 * whether a tap fires a CategoryDataEvent carrying this same view data onto the event flow,
 * whether the text is dimmed, and whether the chevron appears. No state is kept here; everything
 * is read from categoryViewData on each recomposition.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.events.CategoryDataEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.velderex.uicomponents.R.color

import app.theme.ThemeAccessors
import adform.ui.common.Typography
import adform.viewdata.CategoryViewData

@Composable
fun CategoryField(categoryViewData: CategoryViewData, eventFlow: EventFlow) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clickable {
                // The clickable modifier stays attached even when selection is disabled, so the
                // row still takes taps; this check is the only thing that stops the event.
                if (categoryViewData.isSelectionEnabled) {
                    eventFlow.fireEvent(CategoryDataEvent(categoryViewData))
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        val textColor = ThemeAccessors.getContentColors().getTextPrimary()
        // The alpha on the Column dims both text lines together to 0.5 when selection is off, and
        // leaves the chevron out of it.
        Column(
            modifier = Modifier.alpha(if (categoryViewData.isSelectionEnabled) 1.0f else 0.5f)
        ) {
            Text(
                text = categoryViewData.categoryName,
                color = textColor,
                fontSize = 16.sp,
                fontFamily = Typography.latoFont
            )
            // An empty path skips the spacer as well as the text, so no stray 4dp gap is left
            // under the name.
            if (categoryViewData.pathToCurrentCategory.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = categoryViewData.pathToCurrentCategory,
                    color = textColor,
                    fontSize = 10.sp,
                    fontFamily = Typography.latoFont
                )
            }
        }
        if (categoryViewData.isSelectionEnabled) {
            // The weighted spacer takes all the width left in the Row, which pushes the chevron to
            // the far end.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right_big),
                contentDescription = null,
                tint = colorResource(color.global_type_base)
            )
        }
    }
}
