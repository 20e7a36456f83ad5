/*
 * Renders profile empty states. Each specific composable fills an EmptyStateData with an
 * illustration, a headline and a hint, then hands it to emptyState, which stacks them centered in
 * a full-width column on a tinted background. Apart from content, callers differ only in top
 * padding: 40 dp by default, 0 dp for sold listings, and optionally 0 dp for active listings.
 */
package app.emptystate

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.colors.ScrimTokens
import app.ui.colors.SurfaceTokenGroupE
import app.ui.colors.DefaultCopyColor
import app.ui.colors.enabledTabColorOne
import app.ui.fonts.OverlineTextScope
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.Bold
import app.ui.fonts.Regular
import illustrations.IllustrationDefaults
import illustrations.getNoActiveListing
import illustrations.getNoRatings

/** Shared empty state layout used by profile tabs when no items are available. */
@Composable
fun emptyState(data: EmptyStateData, modifier: Modifier = Modifier, topPadding: Dp = 40.dp,) {
    // The caller's modifier comes first in the chain, followed by full width, background and
    // padding; the sides get 24 dp, the bottom a fixed 40 dp, and the top the topPadding argument.
    Column(modifier = modifier.fillMaxWidth().background(SurfaceTokenGroupE.enabledTabColorOne)
        .padding(start = 24.dp, top = topPadding, end = 24.dp, bottom = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Image(imageVector = data.image, contentDescription = "No Active Listing Image")
        // Fixed gaps: 24 dp between the image and the message, and 16 dp between the message and
        // the info text.
        Spacer(modifier = Modifier.height(24.dp))
        Text(text = data.message, color = ScrimTokens.DefaultCopyColor, textAlign = TextAlign.Center,
            style = OverlineTextScope.Bold)
        Spacer(modifier = Modifier.height(16.dp))
        Text(text = data.infoText, color = ScrimTokens.DefaultCopyColor, textAlign = TextAlign.Center,
            style = SubheadlineTextScope.Regular)
    }
}

/** Empty state for a user profile without active listings. */
@Composable
fun noActiveListing(topPadding: Dp  = 40.dp) {
    val data = EmptyStateData(image = IllustrationDefaults.getNoActiveListing(),
        message = "This user doesn't have any active listings right now",
        infoText = "After the user creates a listing, it will appear here.")
    // Passes topPadding through, so route can keep 40 dp for Listing and drop it to 0 dp for
    // ActiveListing.
    emptyState(data = data, topPadding = topPadding)
}

/** Empty state for a user profile without ratings. */
@Composable
fun noRating(){
    // The \n breaks fix where the ratings texts wrap; the other variants leave wrapping to the
    // centered Text.
    val data = EmptyStateData(image = IllustrationDefaults.getNoRatings(),
        message = "This user doesn't have\nany ratings yet" ,
        infoText = "Once the user receives ratings, they\nwill appear here.")
    emptyState(data = data)
}

/** Empty state for a user profile without reviews. */
@Composable
fun noReviews(){
    // Reuses the ratings illustration with review wording.
    val data = EmptyStateData(image = IllustrationDefaults.getNoRatings(),
        message = "This user doesn't have any reviews yet" ,
        infoText = "Once the user receives reviews, they will appear here.")
    emptyState(data = data)
}

/** Empty state for a user profile without recent sold listings. */
@Composable
fun noSoldListing(){
    val data = EmptyStateData(image = IllustrationDefaults.getNoActiveListing(),
        message = "No recent sold listings to show" ,
        infoText = "Showing sales from the last 12 months only.")
    // With zero top padding, this state sits directly under whatever precedes it.
    emptyState(data = data,  topPadding = 0.dp)
}
