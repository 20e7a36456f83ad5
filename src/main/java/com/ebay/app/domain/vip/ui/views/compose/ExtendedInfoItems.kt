/*
 * Renders one tappable, full-width title row for each extended introduction item of an ad, stacked
 * in a column. Tapping a row starts VipAdExtendedActivity with that item's title, its content and
 * the whole ad details.
 */
package com.ebay.app.domain.vip.ui.views.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.ebay.app.domain.vip.ui.views.adextendedinfo.VipAdExtendedActivity
import com.velderex.ads.AdDetails
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun ExtendedInfoItems(adDetails: AdDetails) {
    // Read here because a CompositionLocal can't be read inside the click lambda, which is not
    // composable.
    val context = LocalContext.current

    Column(Modifier.padding(top = 4.dp, bottom = 4.dp)) {
        // A null list renders like an empty one, leaving only the column's 4.dp top and bottom
        // padding.
        adDetails.extendedIntroductionItems?.forEach { extendedMetaData ->

            Box(
                modifier = Modifier
                    .background(color = Color.g())
                    .fillMaxWidth()
                    .clickable {
                        // Opens the full extended info screen for this item
                        VipAdExtendedActivity.start(
                            context,
                            extendedMetaData.title,
                            extendedMetaData.content,
                            adDetails
                        )
                    }
            ) {
                // The row's height comes from this text plus 24.dp above and below it, since the
                // Box sets no height of its own.
                Text(
                    text = extendedMetaData.title,
                    color = ThemeColors.text().primary(),
                    style = TextDefaults.titlePrimaryBold(),
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 24.dp,
                        bottom = 24.dp,
                    )
                )
            }
            // Follows every row, the last included, so 6.dp of space sits above the column's
            // bottom padding.
            Spacer(modifier = Modifier.height(6.dp))
        }
    }
}
