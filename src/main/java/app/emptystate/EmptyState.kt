/*
 * Maps each EmptyPageType to its empty-state composable; ActiveListing reuses the listing state
 * but with 0 dp top padding.
 */
package app.emptystate

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.velderex.profile.ui.empty.EmptyPageType

@Composable
fun route(type: EmptyPageType){
    when(type){
        EmptyPageType.Listing -> noActiveListing()
        EmptyPageType.ActiveListing -> noActiveListing(0.dp)
        EmptyPageType.SoldListing -> noSoldListing()
        EmptyPageType.Ratings ->  noRating()
    }
}
