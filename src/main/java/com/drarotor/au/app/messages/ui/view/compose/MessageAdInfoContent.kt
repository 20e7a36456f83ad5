/*
 * Renders the ad summary row shown in a message thread: a 60dp cropped thumbnail, the ad title and
 * a details string, with the whole row clickable. AdInfoMapper supplies the image URL and the
 * details text, so formatting lives there and this composable only lays the parts out. When a
 * rater name is given, a "you rated" caption is drawn in the same Box at its bottom-end corner.
 */
package com.drarotor.au.app.messages.ui.view.compose

import app.payments.ribbon.AdInfo2 as AdInfo
import app.payments.ribbon.AdInfoMapper
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.drarotor.au.app.messages.R
import com.velderex.uicomponents.compose.GumtreeImage
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Caption
import app.ui.fonts.Bold
import app.theme.ThemeAccessors

@Composable
fun MessageAdInfoContent(
    adInfo: AdInfo,
    onAdClick: (adId: String, isRemovedFromSite: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    ratedBy: String? = null,
) {
    Box {
        // Read once during composition and handed to AdInfoMapper.detailsText, which takes a plain
        // Context.
        val context = LocalContext.current
        Row(
            modifier = modifier
                .clickable {
                    // The removed flag is derived from attributes: null or empty attributes are
                    // reported as removed from the site, and any non-empty attributes as still
                    // listed.
                    onAdClick(adInfo.id, adInfo.attributes.isNullOrEmpty())
                }
                .padding(10.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
        ) {
            // The same no-image drawable serves as the placeholder while loading and as the error
            // fallback, so a failed load looks the same as one still in progress.
            GumtreeImage(
                model = AdInfoMapper.imageUrl(adInfo),
                modifier = Modifier
                    .size(60.dp)
                    .clip(RoundedCornerShape(4.dp)),
                placeholder = painterResource(R.drawable.messages_no_image),
                error = painterResource(R.drawable.messages_no_image),
                contentScale = ContentScale.Crop,
            )
            // weight(1f) gives the title only the width left after the fixed 60dp thumbnail and
            // the details text, so a long title wraps to at most three lines and then ellipsizes
            // instead of pushing the details off the row; a null title shows as empty text.
            Text(
                text = adInfo.title.orEmpty(),
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp)
                    .weight(1f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = BodyTextScope.Bold,
            )
            // Unweighted, so it keeps its natural width at the end of the row.
            Text(
                text = AdInfoMapper.detailsText(adInfo, context),
                color = ThemeAccessors.contentColors.secondary,
                style = BodyTextScope.Caption,
            )
        }
        // As a second Box child this caption is drawn over the row rather than below it, pinned to
        // the bottom-end corner; ratedBy fills the placeholder in the string resource.
        if (ratedBy != null) {
            Text(
                text = stringResource(R.string.message_list_you_rated, ratedBy),
                modifier = Modifier
                    .padding(10.dp)
                    .align(Alignment.BottomEnd),
                color = ThemeAccessors.contentColors.secondary,
                style = BodyTextScope.Caption,
            )
        }
    }
}
