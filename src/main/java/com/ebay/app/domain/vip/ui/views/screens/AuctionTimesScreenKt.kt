/*
 * Shows auction timing as a full-width block: a fixed "Auction time" heading, then the date and
 * the time read from the given AuctionTime, stacked from the top.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.colors.RadioDisabledHolder
import colors.getDefault
import app.ad.details.AuctionTime
import app.ui.fonts.BodyTextScope
import fonts.getBold
import fonts.getRegular

@Composable
public fun AuctionTimesScreen(auctionTime: AuctionTime) {
    // The background colour and the 24dp side and 16dp vertical padding cover all three lines of
    // text, and the test tag lets UI tests find the whole block.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = RadioDisabledHolder.getDefault())
            .padding(horizontal = 24.dp, vertical = 16.dp)
            .testTag("auctionCoulmn"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = "Auction time", style = BodyTextScope.getBold())
        // The 16dp top padding separates the date from the heading. The date is bold and the time
        // below is regular weight.
        Text(
            text = auctionTime.getDate(),
            modifier = Modifier.padding(top = 16.dp).testTag("auctionDate"),
            style = BodyTextScope.getBold()
        )
        Text(
            text = auctionTime.getTime(),
            modifier = Modifier.testTag("auctionTime"),
            style = BodyTextScope.getRegular()
        )
    }
}
