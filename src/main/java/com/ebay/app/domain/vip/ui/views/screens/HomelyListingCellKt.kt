/*
 * Shows the Homely logo in a full-width row that takes taps. The tap handler calls onClick only
 * when checked is true. When checked is false, the row still takes the tap but calls nothing.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ebay.app.domain.vip.R

@Composable
public fun HomelyListingCell(checked: Boolean, onClick: Function0<Unit>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick= {
                if (checked) onClick()
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 32dp top and bottom padding gives the row its height around the logo.
        Image(
            painter = painterResource(R.drawable.ic_homely_logo),
            contentDescription = "Homely Logo",
            modifier = Modifier.padding(top = 32.dp, bottom = 32.dp)
        )
    }
}
