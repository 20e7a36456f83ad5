/*
 * Supplies a fixed lookup from event-type names to the names of screens reachable from each event.
 * The companion's single factory function builds it, and callers reach that function without
 * creating an instance; the class itself holds no state.
 */
package app.deeplink2

/**
 * Maps each event type to the finite set of screens its navigation flow can lead to.
 */
class EventScreens {

    companion object EventScreensFactory {
        fun getEventScreens(): Map<String, List<String>> {
            // A new map is built on every call. Keys are exact, case-sensitive strings, so an
            // unknown event returns null from get. AttachmentUpload maps to an empty list, which
            // means no screens are listed for it.
            return mapOf(
                "BumpUp" to listOf("OrderOptions", "OrderReview", "OrderPayment"),
                "DraftAd" to listOf("EditAdDetails", "PostAdDetails"),
                "PostAdCompletion" to listOf("sVIP", "PostAdDetails", "pVIP", "eVIP", "VIP"),
                "PostAdInProgress" to listOf("Homepage", "sVIP", "EditAdDetails", "pVIP", "eVIP", "VIP"),
                "PostAdError" to listOf("sVIP", "EditAdDetails", "pVIP", "eVIP", "VIP"),
                "PostAdCancelled" to listOf("sVIP", "EditAdDetails", "pVIP", "eVIP", "VIP"),
                "AttachmentUpload" to mutableListOf(),
                "SavedSearch" to listOf("SavedSearchResultsList", "sVIP", "pVIP", "eVIP", "VIP"),
                "WatchlistFOMO" to listOf("WatchList", "sVIP", "pVIP", "eVIP", "VIP"),
                "Marketing" to listOf("Homepage", "MyAdsMain", "sVIP", "pVIP", "eVIP", "VIP", "OrderOptions", "OrderReview", "OrderPayment", "LoginRegChoice", "P2PPaymentLinkPrimer", "WatchList", "EditAdDetails", "PostAdDetails", "ResultsSeller", "Settings", "RelatedAdsList", "ResultsBrowseList", "ResultsSearchList", "UserRegistrationForm", "HomeBrowse", "MessageCenter")
            )
        }
    }
}
