/*
 * Renders the body of an ad that can no longer be viewed: the ad's title, its formatted price, and
 * a secondary message whose wording depends on the similar-ads state. The view model's
 * similarAdsState LiveData is observed as Compose state. When that state changes to or from
 * Content, only the message text changes on recomposition.
 */
package com.ebay.app.domain.vip.ui.views.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ebay.app.domain.vip.R
import com.velderex.ads.AdDetails
import com.velderex.similarads.ui.view.SimilarAdsUiState
import com.velderex.similarads.ui.view.SimilarAdsViewModel
import com.velderex.uicomponents.theme.AppTypography
import com.velderex.uicomponents.theme.HeadingTypography
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.ThemeColors

@Composable
internal fun UnAvailableAd(vipAd: AdDetails, similarAdsViewModel: SimilarAdsViewModel) {
    val context = LocalContext.current
    // observeAsState gives a State whose value is null until the LiveData emits. Null is not
    // Content, so the without-similar-items message shows until a Content state arrives.
    val similarAd = similarAdsViewModel.similarAdsState.observeAsState()
    Box(
        modifier = Modifier
            .background(
                color = Color.b.g()
            ),
        contentAlignment = Alignment.a.o()
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.a.h(),
            horizontalAlignment = Alignment.a.k()
        ) {
            // A null title becomes an empty Text, so the price and message keep their position and
            // padding.
            Text(
                text = vipAd.title ?: "",
                color = ThemeColors.appColors().primaryText,
                style = HeadingTypography.title
            )

            // getAdPriceText needs an Android Context, which is why LocalContext is read at the
            // top of the composable.
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = getAdPriceText(context = context, adDetails = vipAd),
                color = ThemeColors.appColors().primaryText,
                style = AppTypography.price
            )

            // The message depends on whether similar ads are available
            if (similarAd.value is SimilarAdsUiState.Content) {
                // Shown only while the observed state is SimilarAdsUiState.Content.
                Text(
                    modifier = Modifier.padding(top = 12.dp),
                    text = stringResource(R.string.unavailable_ad_title),
                    color = ThemeColors.appColors().secondaryText,
                    style = TextDefaults.body
                )
            } else {
                // Covers every other state, including the null value before the first emission.
                Text(
                    modifier = Modifier.padding(top = 12.dp),
                    text = stringResource(R.string.unavailable_ad_title_whitout_similar_items),
                    color = ThemeColors.appColors().secondaryText,
                    style = TextDefaults.body
                )
            }
        }
    }
}
