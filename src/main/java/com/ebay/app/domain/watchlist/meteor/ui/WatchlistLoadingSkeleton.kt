/*
 * Draws a placeholder for the watchlist screen while it loads, using SkeletonBox shapes and no
 * data. The outer composable draws a header row of two equal boxes, then four identical card
 * placeholders. Each card placeholder has a full-width image block followed by padded text-line
 * boxes of fixed widths and heights.
 */
package com.ebay.app.domain.watchlist.meteor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.skeleton2.SkeletonBox
import app.ui.spacing.Spacing

@Composable
private fun ListingCardSkeleton() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Image placeholder
        SkeletonBox(
            modifier = Modifier
                .fillMaxWidth()
                .height(240.dp),
        )

        // spacedBy puts a space8 gap between every child, including the Spacers. Each Spacer
        // therefore adds to those gaps rather than replacing them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(Spacing.space8()),
            horizontalAlignment = Alignment.Start,
        ) {
            // The first text box starts below the image by the 4dp top padding, this 12dp, and one
            // space8 gap.
            Spacer(modifier = Modifier.height(12.dp))
            // Text line placeholders
            SkeletonBox(modifier = Modifier.fillMaxWidth(0.7f).height(16.dp))
            Spacer(modifier = Modifier.height(4.dp))
            // The taller 24dp box stands in for the larger second line.
            SkeletonBox(modifier = Modifier.fillMaxWidth(0.4f).height(24.dp))
            // Small text row
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The Row sets no spacing, so these two boxes touch side by side.
                SkeletonBox(modifier = Modifier.width(120.dp).height(14.dp))
                SkeletonBox(modifier = Modifier.width(60.dp).height(14.dp))
            }
            // The space8 gap before it plus the 4dp bottom padding add to this 8dp, so the card
            // ends below the last row.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

@Composable
fun WatchlistLoadingSkeleton() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Spacing.space16()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header row skeleton
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both boxes have weight 1f, so they split the row's width equally after the space8
            // gap between them.
            SkeletonBox(modifier = Modifier.weight(1f).height(24.dp))
            Spacer(modifier = Modifier.width(Spacing.space8()))
            SkeletonBox(modifier = Modifier.weight(1f).height(24.dp))
        }
        Spacer(modifier = Modifier.height(Spacing.space16()))

        // ListingCards skeletons
        repeat(4) {
            // A space16 Spacer also follows the last of the four cards, leaving space at the
            // bottom.
            ListingCardSkeleton()
            Spacer(modifier = Modifier.height(Spacing.space16()))
        }
    }
}
