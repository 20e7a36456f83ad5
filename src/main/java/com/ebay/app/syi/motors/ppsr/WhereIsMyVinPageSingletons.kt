/*
 * Keeps the body of the VIN help screen as one composable lambda stored in an object, so every
 * call to WhereIsMyVinPage passes the same lambda instance to its Scaffold.
 */
package com.ebay.app.syi.motors.ppsr

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.R
import androidx.compose.material.Text
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BlackHeading
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyMd

object WhereIsMyVinPageSingletons {
    val content: @Composable (padding: PaddingValues) -> Unit = {
        Column(Modifier.padding(16.dp)) {
            Spacer(Modifier.height(16.dp))
            // Two spacers of equal weight split the leftover row width evenly, which centres the
            // example image horizontally.
            Row {
                Spacer(Modifier.weight(1f))
                IconUsingResource(R.drawable.vin_example)
                Spacer(Modifier.weight(1f))
            }
            Spacer(Modifier.height(32.dp))
            Text("Where is my VIN?", style = TextStyle.BlackHeading())
            Spacer(Modifier.height(12.dp))
            Text(
                text =
                    "The VIN is an identification number unique to your vehicle. It is 17 characters in length does not contain any special characters or letters I, O, Q.",
                style = TextStyle.RegularBodyMd()
            )
            Spacer(Modifier.height(16.dp))
            // Each entry is numbered from its list position plus one, so the first place shows
            // "1." and the fourth shows "4.".
            VinItem.items.forEachIndexed { index, item ->
                Row {
                    // The number sits in a fixed 16dp column, matching the 16dp start padding on
                    // the details text, so each detail line aligns under its title rather than
                    // under the number.
                    Text("${index + 1}.", modifier = Modifier.width(16.dp), style = TextStyle.BoldBodyMd())
                    Text(item.title, style = TextStyle.BoldBodyMd())
                }
                Spacer(Modifier.height(4.dp))
                Text(
                    item.details,
                    modifier = Modifier.padding(start = 16.dp),
                    style = TextStyle.RegularBodyMd()
                )
                // The 8dp after the last entry plus the 4dp below add up to a 12dp gap before the
                // closing note.
                Spacer(Modifier.height(8.dp))
            }
            Spacer(Modifier.height(4.dp))
            Text(
                "It can also be found on registration and insurance documents.",
                style = TextStyle.RegularBodyMd()
            )
        }
    }
}
