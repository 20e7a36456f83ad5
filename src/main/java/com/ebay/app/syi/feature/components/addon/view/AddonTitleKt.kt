/*
 * Draws an add-on's header row: its title, an optional help icon, and an optional subtitle aligned
 * to the end of the row, all faded by the given alpha. Clicking the icon fires an AddOnDataEvent
 * carrying the add-on's view data. When the add-on has a help image link, that image is preloaded
 * with Glide so it is already cached when needed.
 */
package com.ebay.app.syi.feature.components.addon.view

import addon.events.AddOnDataEvent
import app.viewdata.addon.AddOnViewData
import app.viewdata.addon.isEligible
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.bumptech.glide.Glide
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.velderex.uicomponents.R
import adform.ui.common.BoldBodyIg
import adform.ui.common.Text as text

@Composable
fun AddonTitle(
    alpha: Float,
    addOnViewData: AddOnViewData,
    eventFlow: EventFlow,
    subtitle: String? = null,
) {
    // Alpha on the row fades every child, including the help icon.
    Row(
        modifier =
            Modifier.alpha(alpha),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        text(
            text = addOnViewData.title,
            style = TextStyle.BoldBodyIg,
        )

        Spacer(modifier = Modifier.width(8.dp))
        val imageLink = addOnViewData.addOnHelp?.imageLink
        // Preload the help dialog image.
        imageLink?.let {
            // The preload uses the current Compose context and runs as part of composition, so it
            // is issued again on each recomposition while a link is present.
            Glide
                .with(LocalContext.current)
                .asDrawable()
                .load(it)
                .preload()
        }
        // The help icon and its click handler exist only for eligible add-ons.
        if (addOnViewData.isEligible()) {
            Image(
                painter = painterResource(R.drawable.ic_questionmark),
                modifier =
                    Modifier
                        .clickable {
                            eventFlow.fireEvent(
                                AddOnDataEvent(
                                    addOnViewData,
                                ),
                            )
                        },
                contentDescription = null,
            )
        }
        subtitle?.let {
            // The weighted spacer takes all the remaining width, which pushes the subtitle to the
            // row's end edge.
            Spacer(modifier = Modifier.weight(1f))
            text(
                text = subtitle,
                style = TextStyle.BoldBodyIg,
            )
        }
    }
}
