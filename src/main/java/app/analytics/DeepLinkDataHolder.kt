/*
 * Keeps the most recent deep link in process-wide state and holds a fixed table from deep link
 * path names to lists of screen names. trackDeepLink in AnalyticsUtils logs the link and then
 * calls setDeepLinkData, which wraps path, url and referrer in a new DeepLinkData and overwrites
 * whatever was stored before. The table's keys come from the toString of
 * UniversalDeepLinkActivity.DeepLinkPaths and ExternalDeepLinkPaths constants, plus literal names
 * such as BumpUp, SavedSearch or Marketing.
 */
package app.analytics

import android.net.Uri
import com.ebay.app.common.activities.UniversalDeepLinkActivity
import com.ebay.app.indexing.ExternalDeepLinkPaths

/**
 * As a Kotlin object there is one instance per process, so the stored link is shared by every
 * caller and lasts until the next call replaces it; no member here clears it.
 */
object DeepLinkDataHolder {

    /**
     * Each key maps to the screen names listed for that path; several keys share identical lists,
     * such as the VIP and VIP_ALTERNATE entries, and FORGOT_PASSWORD, ALTERNATIVE_FORGOT_PASSWORD
     * and AttachmentUpload map to empty lists. The names pVIP, eVIP and VIP match the labels
     * vipLabelFor returns for partner ads, expired, deleted or archived ads, and all other ads.
     * mapOf keeps only the last pair when two keys render to the same string, so adding a literal
     * key equal to an enum constant's toString would replace the earlier entry without any error.
     * The map is built once, when the object is first accessed.
     */
    private val pathTargets = mapOf(
            UniversalDeepLinkActivity.DeepLinkPaths.ACCOUNT_ACTIVATION.toString() to arrayListOf("UserActivationPage"),
            UniversalDeepLinkActivity.DeepLinkPaths.ACTIVATE_AD.toString() to arrayListOf("MyAdsMain"),
            UniversalDeepLinkActivity.DeepLinkPaths.DELETE_AD.toString() to arrayListOf("MyAdsMain"),
            UniversalDeepLinkActivity.DeepLinkPaths.EDIT_AD.toString() to arrayListOf("EditAdDetails", "PostAdDetails"),
            UniversalDeepLinkActivity.DeepLinkPaths.EDIT_PROMOTE_AD.toString() to arrayListOf("sVIP", "MyAdsMain", "pVIP", "eVIP", "VIP", "OrderOptions", "OrderReview", "OrderPayment"),
            UniversalDeepLinkActivity.DeepLinkPaths.FORGOT_PASSWORD.toString() to arrayListOf<String>(),
            UniversalDeepLinkActivity.DeepLinkPaths.LOGIN.toString() to arrayListOf("LoginRegChoice"),
            UniversalDeepLinkActivity.DeepLinkPaths.MAIN_INDEX.toString() to arrayListOf("LoginRegChoice", "Homepage", "MyAdsMain", "sVIP", "pVIP", "eVIP", "VIP"),
            UniversalDeepLinkActivity.DeepLinkPaths.MY_ADS.toString() to arrayListOf("MyAdsMain"),
            UniversalDeepLinkActivity.DeepLinkPaths.MY_WATCHLIST.toString() to arrayListOf("WatchList"),
            UniversalDeepLinkActivity.DeepLinkPaths.POST_AD_CATEGORY.toString() to arrayListOf("PostAdDetails"),
            UniversalDeepLinkActivity.DeepLinkPaths.POSTERS_OTHER_ADS.toString() to arrayListOf("Homepage", "ResultsSeller"),
            UniversalDeepLinkActivity.DeepLinkPaths.PROMOTE_MY_ADS.toString() to arrayListOf("MyAdsMain", "OrderOptions", "OrderReview", "OrderPayment"),
            UniversalDeepLinkActivity.DeepLinkPaths.REPOST_AD.toString() to arrayListOf("MyAdsMain", "pVIP", "eVIP", "VIP"),
            UniversalDeepLinkActivity.DeepLinkPaths.SIMILAR_ITEMS.toString() to arrayListOf("Homepage", "RelatedAdsList"),
            UniversalDeepLinkActivity.DeepLinkPaths.SRP_BROWSE.toString() to arrayListOf("ResultsBrowseList", "ResultsSearchList"),
            UniversalDeepLinkActivity.DeepLinkPaths.SRP_BROWSE_ALTERNATE.toString() to arrayListOf("ResultsBrowseList", "ResultsSearchList"),
            UniversalDeepLinkActivity.DeepLinkPaths.CARS.toString() to arrayListOf("ResultsBrowseList", "ResultsSearchList", "CategoryLandingPage"),
            UniversalDeepLinkActivity.DeepLinkPaths.SRP_JOBS_CAT.toString() to arrayListOf("ResultsBrowseList", "ResultsSearchList"),
            UniversalDeepLinkActivity.DeepLinkPaths.SAVED_SEARCH.toString() to arrayListOf("SavedSearchResultsList", "VIP"),
            UniversalDeepLinkActivity.DeepLinkPaths.SRP_WITH_PARAMS.toString() to arrayListOf("ResultsBrowseList", "ResultsSearchList"),
            UniversalDeepLinkActivity.DeepLinkPaths.USER_REGISTRATION.toString() to arrayListOf("Homepage", "UserRegistrationForm"),
            UniversalDeepLinkActivity.DeepLinkPaths.VIP.toString() to arrayListOf("Homepage", "sVIP", "MyAdsMain", "pVIP", "eVIP", "VIP"),
            UniversalDeepLinkActivity.DeepLinkPaths.VIP_ALTERNATE.toString() to arrayListOf("Homepage", "sVIP", "MyAdsMain", "pVIP", "eVIP", "VIP"),
            UniversalDeepLinkActivity.DeepLinkPaths.INVALID.toString() to arrayListOf("Homepage"),
            ExternalDeepLinkPaths.SEARCH_HOST.toString() to arrayListOf("ResultsBrowseList", "ResultsSearchList"),
            ExternalDeepLinkPaths.CATEGORY_HOST.toString() to arrayListOf("ResultsBrowseList", "HomeBrowse"),
            ExternalDeepLinkPaths.LOGIN_HOST.toString() to arrayListOf("LoginRegChoice"),
            ExternalDeepLinkPaths.HOME_HOST.toString() to arrayListOf("Homepage"),
            ExternalDeepLinkPaths.POST_HOST.toString() to arrayListOf("PostAdDetails"),
            ExternalDeepLinkPaths.VIEW_AD_HOST.toString() to arrayListOf("Homepage", "sVIP", "MyAdsMain", "pVIP", "eVIP", "VIP"),
            ExternalDeepLinkPaths.MESSAGE_BOX_HOST.toString() to arrayListOf("MessageCenter"),
            ExternalDeepLinkPaths.MY_ADS_HOST.toString() to arrayListOf("MyAdsMain"),
            ExternalDeepLinkPaths.LINK_HOST.toString() to arrayListOf("Browse"),
            ExternalDeepLinkPaths.INVALID_HOST.toString() to arrayListOf("Homepage"),
            "BumpUp" to arrayListOf("OrderOptions", "OrderReview", "OrderPayment"),
            "DraftAd" to arrayListOf("EditAdDetails", "PostAdDetails"),
            "PostAdCompletion" to arrayListOf("sVIP", "PostAdDetails", "pVIP", "eVIP", "VIP"),
            "PostCarAdCompletion" to arrayListOf("sVIP", "PostAdDetails", "pVIP", "eVIP", "VIP"),
            "PostAdInProgress" to arrayListOf("Homepage", "sVIP", "EditAdDetails", "pVIP", "eVIP", "VIP"),
            "PostAdError" to arrayListOf("sVIP", "EditAdDetails", "pVIP", "eVIP", "VIP"),
            "PostAdCancelled" to arrayListOf("sVIP", "EditAdDetails", "pVIP", "eVIP", "VIP"),
            "AttachmentUpload" to arrayListOf<String>(),
            "SavedSearch" to arrayListOf("SavedSearchResultsList", "sVIP", "pVIP", "eVIP", "VIP"),
            "WatchlistFOMO" to arrayListOf("WatchList", "sVIP", "pVIP", "eVIP", "VIP"),
            UniversalDeepLinkActivity.DeepLinkPaths.POST_AD.toString() to arrayListOf("PostAdDetails"),
            UniversalDeepLinkActivity.DeepLinkPaths.ALTERNATIVE_LOGIN.toString() to arrayListOf("LoginRegChoice"),
            UniversalDeepLinkActivity.DeepLinkPaths.ALTERNATIVE_FORGOT_PASSWORD.toString() to arrayListOf<String>(),
            UniversalDeepLinkActivity.DeepLinkPaths.MY_MESSAGES.toString() to arrayListOf("MessageCenter", "AdConversation"),
            UniversalDeepLinkActivity.DeepLinkPaths.WATCHLIST.toString() to arrayListOf("WatchList"),
            UniversalDeepLinkActivity.DeepLinkPaths.SAVED_SEARCHES.toString() to arrayListOf("HomeSaved"),
            "Marketing" to arrayListOf("Homepage", "MyAdsMain", "sVIP", "pVIP", "eVIP", "VIP", "OrderOptions", "OrderReview", "OrderPayment", "LoginRegChoice", "WatchList", "EditAdDetails", "PostAdDetails", "ResultsSeller", "Settings", "RelatedAdsList", "ResultsBrowseList", "ResultsSearchList", "UserRegistrationForm", "HomeBrowse", "AdConversation", "MessageCenter")
    )

    private const val TAG = "DeepLinkDataHolder"

    /**
     * This stays null until the first setDeepLinkData call; afterwards it holds only the latest
     * link, never a history of earlier ones.
     */
    private var deepLinkData: DeepLinkData? = null

    /**
     * Arguments arrive as path, url, referrer but DeepLinkData takes url, referrer, path, so the
     * order is rearranged at construction. referrer defaults to null for callers that have none,
     * while trackDeepLink always passes one explicitly, possibly null. A null path is accepted and
     * stored as is.
     */
    fun setDeepLinkData(path: String?, url: Uri?, referrer: Uri? = null) {
        // Assignment replaces the previous link outright, so two calls in a row keep only the
        // values from the second.
        deepLinkData = DeepLinkData(url, referrer, path)
    }
}
