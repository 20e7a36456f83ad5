package auth

import android.app.Activity

/**
 * Activities that only a signed-in user may open. Starting one while signed out goes through
 * the login screen first (AppBaseActivity, DeepLinkActivity, the splash deep-link path).
 */
object LoginRequiredActivities {
    private val classNames = listOf(
        "com.ebay.app.myAds.activities.MyAdsActivity",
        "com.ebay.app.search.savedSearch.activities.SavedSearchActivity",
        "com.drarotor.au.app.messages.ui.view.MessageChannelListActivity",
        "com.drarotor.au.app.messages.ui.view.MessageListActivity"
    )

    @JvmStatic
    fun getClassNames(): List<String> = classNames

    /** The analytics category of a screen: its simple class name. */
    @JvmStatic
    fun getActivityName(activity: Activity?): String = activity?.javaClass?.simpleName.orEmpty()
}
