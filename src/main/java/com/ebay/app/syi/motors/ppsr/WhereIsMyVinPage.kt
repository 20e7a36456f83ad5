/*
 * Renders a static help screen on where to find a vehicle's VIN. The screen is a Scaffold whose
 * top bar is the shared SYI toolbar, which receives the caller's EventFlow and a null step. Below
 * it, a padded column stacks an example image, a heading, an introduction, a numbered list built
 * from VinItem.items, and a closing note. The composable keeps no state of its own, and eventFlow
 * is used only by the toolbar.
 */
package com.ebay.app.syi.motors.ppsr

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.blackHeading
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.boldBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.regularBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.common.ui.syiToolbarWithProgress

@Composable
fun WhereIsMyVinPage(eventFlow: EventFlow){
    Scaffold (
        topBar = {
            syiToolbarWithProgress(
                eventFlow = eventFlow,
                title = "Where is my VIN?",
                step = null
            )
        }

    ) { padding ->
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The spacers between blocks set the vertical rhythm: 16.dp before the image, 32.dp
            // after it, 12.dp under the heading, and 16.dp before the list.
            Spacer(modifier = Modifier.size(16.dp))
            //show main Image
            Row(modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                // The equal-weight spacers on both sides share the leftover row width evenly, so
                // the image is centred even though the Row's arrangement is Start.
                Spacer(modifier = Modifier.weight(1f))
                IconUsingResource(resId = R.drawable.vin_example)
                Spacer(modifier = Modifier.weight(1f))
            }
            Spacer(modifier = Modifier.size(32.dp))
            //show original title
            text(
                text = "Where is my VIN?",
                style = TextStyle.blackHeading()
            )
            Spacer(modifier = Modifier.size(12.dp))
            text(
                text = "The VIN is an identification number unique to your vehicle. It is 17 characters in length does not contain any special characters or letters I, O, Q.",
                style = TextStyle.regularBodyMd()
            )
            Spacer(modifier = Modifier.size(16.dp))

            //Need iterate VinItem item
            VinItem.items.forEachIndexed { index, vinItem ->
                Row(modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ){
                    // index is zero-based, so the first entry shows "1.". The fixed 16.dp width
                    // keeps every title starting at the same x position whatever the number is.
                    text(
                        text = "${index + 1}.",
                        modifier = Modifier.width(16.dp),
                        style = TextStyle.boldBodyMd()
                    )
                    text(
                        text = vinItem.title,
                        style = TextStyle.boldBodyMd()
                    )
                }
                Spacer(modifier = Modifier.size(4.dp))
                // The 16.dp start padding matches the number column's width, so each entry's
                // details line up under its title rather than under its number.
                text(
                    text = vinItem.details,
                    modifier = Modifier.padding(start = 16.dp),
                    style = TextStyle.regularBodyMd()
                )
                // Each entry ends with 8.dp of space, so the last entry is followed by this spacer
                // plus the 4.dp one below, 12.dp in total, before the closing note.
                Spacer(modifier = Modifier.size(8.dp))
            }

            Spacer(modifier = Modifier.size(4.dp))
            text(
                text = "It can also be found on registration and insurance documents.",
                style = TextStyle.regularBodyMd()
            )
        }
    }
}
