/*
 * Implements many navigation, settings and saved-search interfaces in one class. Each callback
 * becomes an Intent launch, a dialog, or a call into a shared singleton such as the login manager,
 * saved-search manager or push provider. Many entry points pick between the target screen and a
 * login screen based on login state, and pass the target's class name in the "activity" extra for
 * the login case. Search requests arrive in one SearchParameters model and are converted into the
 * other model before they reach the tooltip. Apart from the tooltip held in bridge, methods keep
 * no state between calls; shared state lives in the singletons they reach.
 */
package app.navigation4

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import com.ebay.app.R
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.adDetails.activities.toAd
import com.ebay.app.common.debug.DebugActivity
import com.ebay.app.common.fragments.dialogs.ShareDialogFragment
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.push.PushProviderFactory
import com.ebay.app.common.utils.AdShareTextHelper
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.contactPoster.actions.ContactPosterHelper
import com.ebay.app.domain.vip.ui.views.NewVipActivity
import com.ebay.app.domain.vip.ui.views.utilities.MakeOfferIntentData
import com.ebay.app.myAds.activities.MyAdsActivity
import com.ebay.app.postAd.activities.PostActivity
import com.ebay.app.recommendations.activities.SimilarAdListActivity
import com.ebay.app.search.models.SearchOrigin
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity
import com.ebay.app.search.savedSearch.fragments.SavedSearchCreationDialogRedesign
import com.ebay.app.search.savedSearch.models.SavedSearch
import com.ebay.app.search.savedSearch.models.SavedSearchList
import com.ebay.app.settings.activities.SettingsActivity
import com.ebay.app.srp.ui.views.SrpActivity
import com.drarotor.au.app.messages.ChatClientWrapper
import com.drarotor.au.app.payment.offer.ui.view.MakeAnOfferCreateOfferActivity
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2
import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsTracker
import com.velderex.config.R as ConfigR
import com.velderex.drawermenu.viewmodel.SearchResultsListener
import com.velderex.notifications.models.Notifications
import com.velderex.profile.ui.ProSellerProfileActivity
import com.velderex.uicomponents.views.ProgressBarView
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableSharedFlow
import app.config4.AppConfig
import app.config4.AppUpdateDialog
import app.config5.BaseConfig
import app.listing3.PriceKind
import app.login.LoginManager
import app.notification.toChannelId
import app.notification.toNotificationType
import app.search.SavedSearchSyncApi
import app.search.SearchAlertNavigator
import app.savedsearch.SavedSearchRegistrar
import app.navigation3.AdNavigator
import app.listing2.ListingLifecycle
import app.permissions.PermissionRequester
import app.notifications.settings.PushSettingsStore
import app.ui.findActivity
import app.adform.contract.ContextBinder
import app.savedsearches.SavedSearchCallback
import actions.WatchlistActions
import savedsearch.SavedSearchManager
import search.suggest.SaveSearchTooltip
import vip.navigation.VipPageNavigator
import contracts.ContextListener
import sellcar.SellYourCarActions
import modules.ModuleNavigator
import calls.CallLauncher
import similarads.SimilarAdsNavigation
import postad.PostAdNavigator

/**
 * The push provider factory defaults to the shared instance; passing another one changes which
 * provider setPushEnabled enables or disables types on.
 */
@Suppress("TooManyFunctions")
class Navigator(
    private val pushProviderFactory: PushProviderFactory = PushProviderFactory.getInstance()
) : ModuleNavigator,
    CallLauncher,
    VipPageNavigator,
    PostAdNavigator,
    ContextBinder,
    PushSettingsStore,
    ContextListener,
    SellYourCarActions,
    SearchAlertNavigator,
    SavedSearchSyncApi,
    AdNavigator,
    ListingLifecycle,
    SavedSearchRegistrar,
    PermissionRequester,
    SimilarAdsNavigation {

    private val disposables = CompositeDisposable()
    /**
     * The same tooltip instance answers every shouldShowSearchAlert call made on this Navigator.
     */
    private val bridge: SaveSearchTooltip = SaveSearchTooltip()

    /**
     * Maps each origin constant to the constant of the same name in the other model, and maps a
     * missing origin to SRP. Because the when is an exhaustive expression over the enum plus null,
     * adding a constant to the source enum stops compilation until it is mapped here.
     */
    @Suppress("CyclomaticComplexMethod") // Mapping function requires covering all enum values
    private fun toSearchOrigin(searchOrigin: com.drarotor.au.app.refinesearches.models.SearchOrigin?): SearchOrigin {
        return when (searchOrigin) {
            com.drarotor.au.app.refinesearches.models.SearchOrigin.LANDING_PAGE_STRIPE -> SearchOrigin.LANDING_PAGE_STRIPE
            com.drarotor.au.app.refinesearches.models.SearchOrigin.SRP -> SearchOrigin.SRP
            com.drarotor.au.app.refinesearches.models.SearchOrigin.POA_ORGANIC -> SearchOrigin.POA_ORGANIC
            com.drarotor.au.app.refinesearches.models.SearchOrigin.SAVED_SEARCH -> SearchOrigin.SAVED_SEARCH
            null -> SearchOrigin.SRP
        }
    }

    /**
     * Starts from the factory's empty parameters and copies fields across; anything not set keeps
     * the empty-parameter default. Field names do not line up: histogramLabel becomes the keyword,
     * histogramId the ad type, isHistogramExpanded the image requirement, histogramOffset the
     * minimum price and histogramCount the maximum price.
     */
    private fun toSearchParameters(searchParameters: com.drarotor.au.app.refinesearches.models.SearchParameters): SearchParameters {
        return SearchParametersFactory.Builder(
            SearchParametersFactory.getInstance().emptySearchParameters
        )
            .setKeyword(searchParameters.histogramLabel)
            .setLocationIds(searchParameters.locationValues)
            .setCategoryId(searchParameters.categoryId)
            .setAdType(searchParameters.histogramId)
            .setSortType(searchParameters.sortType)
            .setRequireImages(searchParameters.isHistogramExpanded)
            .setSearchOrigin(toSearchOrigin(searchParameters.searchOrigin))
            .setMinPrice(searchParameters.histogramOffset)
            .setMaxPrice(searchParameters.histogramCount)
            .setAttributes(searchParameters.attributes)
            .build()
    }

    /**
     * Builds the car attribute filter; the order of branches decides which values survive. A model
     * is kept only when a maker is present: maker "A", model "B", body "" gives make and model,
     * while maker "", model "B", body "C" gives only the body type, and maker "", model "B", body
     * "" gives an empty map.
     */
    private fun buildCarParams(
        maker: String,
        model: String,
        bodyType: String
    ): HashMap<String, String> {
        return when {
            maker.isNotEmpty() && model.isNotEmpty() && bodyType.isNotEmpty() ->
                hashMapOf("cars.carmake" to maker, "cars.carmodel" to model, "cars.carbodytype" to bodyType)
            maker.isEmpty() && bodyType.isNotEmpty() -> hashMapOf("cars.carbodytype" to bodyType)
            maker.isNotEmpty() && bodyType.isEmpty() && model.isEmpty() -> hashMapOf("cars.carmake" to maker)
            model.isEmpty() && maker.isNotEmpty() && bodyType.isNotEmpty() -> hashMapOf("cars.carmake" to maker, "cars.carbodytype" to bodyType)
            maker.isNotEmpty() && model.isNotEmpty() && bodyType.isEmpty() -> hashMapOf("cars.carmake" to maker, "cars.carmodel" to model)
            else -> HashMap()
        }
    }

    /**
     * Forwards only whether the loaded list has new results; the list itself is not passed on.
     */
    private fun notifySearchesLoaded(listener: SearchResultsListener, searches: SavedSearchList) {
        listener.onNewResultsChanged(searches.hasNewResults())
    }

    /**
     * The listener is only told true; the created search and its index are not forwarded.
     */
    private fun notifySavedSearchSuccess(listener: SavedSearchCallback, search: SavedSearch, i: Int) {
        listener.onSavedSearchChanged(true)
    }

    /**
     * Fixes the category id, a distance of "10", the LANDING_PAGE_STRIPE origin and no image
     * requirement, and wraps the single location in a one-element list. For example, locationId
     * "5" becomes location ids ["5"], and the prices are passed through unchanged.
     */
    private fun buildSearchParameters(
        locationId: String,
        query: String,
        maker: String,
        model: String,
        bodyType: String,
        minPrice: Int,
        maxPrice: Int
    ): com.drarotor.au.app.refinesearches.models.SearchParameters {
        return SearchParametersFactory2.SearchParametersBuilder()
            .setCategoryId("18320")
            .setLocationIds(listOf(locationId))
            .setKeyword(query)
            .setRequireImages(false)
            .setSearchOrigin(com.drarotor.au.app.refinesearches.models.SearchOrigin.LANDING_PAGE_STRIPE)
            .setDistance("10")
            .setMaxPrice(maxPrice)
            .setMinPrice(minPrice)
            .setAttributes(buildCarParams(maker, model, bodyType))
            .build()
    }

    /**
     * The content key tells WebViewActivity what to show. The NEW_TASK flag lets this start from a
     * context that is not an Activity.
     */
    private fun openWebView(context: Context, content: String) {
        val intent = Intent(context, WebViewActivity::class.java).apply {
            putExtra("WebViewContent", content)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * Wraps each id in an Ad and hands the list to the manager's badge update; an empty id list
     * passes an empty ad list.
     */
    override fun updateSavedSearchAds(savedSearchId: String, adsIdList: List<String>) {
        val adsList = adsIdList.map { Ad(it) }
        SavedSearchManager.getInstance().updateBadge(savedSearchId, adsList)
    }

    /**
     * Opens the help desk content in the web view.
     */
    override fun onContextBound(context: Context) {
        openWebView(context, "HelpDesk")
    }

    /**
     * Sends the ComponentActivity class name as the ParentActivity extra. No NEW_TASK flag is set,
     * so the context passed in needs to be an Activity.
     */
    override fun onAttach(context: Context) {
        Intent(context, DebugActivity::class.java).apply {
            putExtra("ParentActivity", ComponentActivity::class.java.name)
        }.also {
            context.startActivity(it)
        }
    }

    /**
     * Returns the dialog's shared success flow itself, so collectors see whatever
     * SavedSearchCreationDialogRedesign emits after a save.
     */
    override fun observeSyncState(): MutableSharedFlow<Boolean> {
        return SavedSearchCreationDialogRedesign.getSuccessDialogFlow()
    }

    /**
     * The type is first converted to the provider's notification type and switched on or off
     * there. Message pushes are also registered or unregistered with the chat client. That step is
     * skipped when no chat client instance exists.
     */
    override fun setPushEnabled(enabled: Boolean, pushType: Notifications) {
        if (enabled) {
            pushProviderFactory.getCapiPushProvider().enablePushForType(pushType.toNotificationType())
        } else {
            pushProviderFactory.getCapiPushProvider().disablePushForType(pushType.toNotificationType())
        }

        if (pushType == Notifications.MESSAGES_PUSH) {
            val chatClientWrapper = ChatClientWrapper.getInstance()
            chatClientWrapper?.registerPushNotification(enabled)
        }
    }

    /**
     * Only an empty string is rejected here; a blank string such as " " passes on to Uri.parse.
     */
    override fun openUrl(context: Context, url: String) {
        if (url.isEmpty()) {
            Log.e("Navigator", "Attempted to open external browser with empty or null URL.")
            return
        }

        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Resolving first avoids starting an Intent that no installed app can handle; such
            // URLs are only logged.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                Log.e("Navigator", "No application found to handle URL: $url")
            }
        } catch (e: Exception) {
            Log.e("Navigator", "Error opening URL: $url", e)
        }
    }

    /**
     * Passing the launcher means the login result is delivered to the caller's launcher rather
     * than to onActivityResult.
     */
    override fun launchLogin(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        startLoginActivity(activity, launcher)
    }

    /**
     * Reports false until the manager has a cached list.
     */
    override fun hasPendingUpdate(): Boolean {
        return SavedSearchManager.getInstance().cachedList?.hasNewResults() ?: false
    }

    override fun openSimilarAds(context: Context, adId: String) {
        SimilarAdListActivity.startActivity(context, adId)
    }

    /**
     * Opens the ad page assuming the ad has images and was not reached from a deep link.
     */
    override fun openAd(context: Context, adId: String) {
        openVipPage(context, adId, noImagesAd = false, isFromDeepLink = false)
    }

    override fun openPostAd(context: Context) {
        // The selectCarAdTypeDirectly extra is added after the if, so it reaches PostActivity when
        // logged in and the login screen otherwise.
        val intent = (if (LoginManager.getInstance().isLoggedIn)
            Intent(context, PostActivity::class.java)
        else
            Intent(context, AppConfig.getInstance().loginActivityClass2).putExtra("activity", PostActivity::class.java.name))
            .putExtra("selectCarAdTypeDirectly", true)
        context.startActivity(intent)
    }

    override fun openProSellerProfile(context: Context, userId: String) {
        ProSellerProfileActivity.start(context, userId)
    }

    /**
     * Reset only logs the user out; no screen is opened.
     */
    override fun onReset() {
        LoginManager.getInstance().logout()
    }

    /**
     * Returns the stored preference as it is, and true when the key has never been written.
     */
    override fun shouldConfirmExit(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("DontConfirmExitOnBack", true)
    }

    /**
     * A launcher wins over a request code, and a request code wins over a plain start. With no
     * launcher, requestCode 7 uses startActivityForResult(7), 0 also counts, and the default -1
     * falls through to startActivity.
     */
    fun startLoginActivity(activity: Activity, launcher: ActivityResultLauncher<Intent>? = null, requestCode: Int = -1) {
        Intent(activity, AppConfig.getInstance().loginActivityClass2).apply {
            putExtra("userLoginOnly", true)
        }.also {
            if (launcher != null) {
                launcher.launch(it)
            } else if (requestCode > -1) {
                activity.startActivityForResult(it, requestCode)
            } else {
                activity.startActivity(it)
            }
        }
    }

    /**
     * Builds a text/plain share Intent but does not start it. The Intent is handed to
     * ShareDialogFragment along with tracking values "ZalteRo", "VIP" and "sticky".
     */
    fun zalteRo(activity: FragmentActivity, adDetail: AdDetails) {
        val ad = adDetail.toAd()

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"

        // The subject template is formatted with two arguments, the brand name then the ad title,
        // so the string resource must take them in that order.
        val emailSubjectTitle = String.format(
            activity.getString(R.string.EmailSubjectTitle), activity.getString(R.string.brand_name), ad.title
        )
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubjectTitle)
        intent.putExtra(Intent.EXTRA_TEXT, AdShareTextHelper.shareText(ad))
        intent.putExtra("ShortShareText", AdShareTextHelper.shortShareText(ad))
        intent.putExtra("SHARE_FROM_KEY", true)
        intent.putExtra("sharedAdHtml", AdShareTextHelper.sharedAdHtml(ad))
        val adLink = AdShareTextHelper.sharedAdLink(ad)
        // A blank link is left out entirely, so the dialog sees no sharedAdLink extra rather than
        // an empty one.
        if (adLink.isNotBlank()) {
            intent.putExtra("sharedAdLink", adLink)
        }
        intent.putExtra("adId", ad.id)

        val dialog = ShareDialogFragment.newInstanceWithTracking(
            intent, activity.getString(R.string.ShareThisAd), "ZalteRo", AdShareTextHelper.trackingBundle(ad,
                "sticky"), "VIP", "sticky")
        dialog.show(activity, activity.supportFragmentManager, dialog.javaClass.name)
    }

    override fun performModuleAction(moduleAction: WatchlistActions, adId: String) {
        // The application instance is force-unwrapped, so this throws if the app instance has not
        // been set.
        val context = AppInstance2.getInstance()
        val intent = BaseConfig.getDefault()
            .createProvider()
            .createIntent(context!!, moduleAction)
        intent.putExtra("adId", adId)
        intent.putExtra("onPage", AnalyticsTracker.instance.getPageViewBack())
        // The Intent comes from the config provider and is started as a service, carrying the ad
        // id and the page the analytics tracker reports for going back.
        context.startService(intent)
    }

    override fun launchSearchAlertSetup(context: Context, requestCode: Int) {
        // Nothing happens when the context does not unwrap to an Activity. A request code of -1 or
        // below ends in a plain startActivity.
        context.findActivity()?.let { activity ->
            startLoginActivity(activity, requestCode = requestCode)
        }
    }

    /**
     * Classes are bound to the application instance and NEW_TASK is set, so any context can launch
     * this. Logged-in users go straight to PostActivity; others get the login screen with
     * PostActivity as the follow-on target.
     */
    override fun onCreate(context: Context) {
        Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (LoginManager.getInstance().isLoggedIn) {
                setClass(AppInstance2.getInstance(), PostActivity::class.java)
            } else {
                setClass(AppInstance2.getInstance(), AppConfig.getInstance().loginActivityClass2)
                putExtra("activity", PostActivity::class.java.name)
            }
        }.also { context.startActivity(it) }
    }

    override fun onResume(context: Context) {
         // Login is judged here by a non-empty logged-in user id, not by isLoggedIn as in the
         // other methods.
         if (LoginManager.getInstance().loggedInUserId.isNotEmpty()) {
            Intent(context, SavedSearchActivity::class.java)
        } else {
            Intent(context, AppConfig.getInstance().loginActivityClass2).also {
                it.putExtra("activity", SavedSearchActivity::class.java.name)
            }
        }.apply {
             context.startActivity(this)
        }
    }

    /**
     * The ad id and noImagesAd flag travel inside a Bundle under the "args" extra, not as
     * top-level extras. Deep-link launches also carry the home page class as ParentActivity.
     */
    override fun openVipPage(context: Context, adId: String, noImagesAd: Boolean, isFromDeepLink: Boolean) {
        Intent(context, NewVipActivity::class.java).apply {
            val bundleArgs = Bundle()
            bundleArgs.putString("adId", adId)
            bundleArgs.putBoolean("noImagesAd", noImagesAd)
            if (isFromDeepLink) {
                putExtra("ParentActivity", AppConfig.getInstance().homePageClass)
            }
            putExtra("args", bundleArgs)
        }.also { context.startActivity(it) }
    }

    /**
     * Converts to the other search model first, because the tooltip only accepts that type.
     */
    override fun shouldShowSearchAlert(searchParameters: com.drarotor.au.app.refinesearches.models.SearchParameters): Boolean {
        return bridge.shouldShow(toSearchParameters(searchParameters))
    }

    /**
     * The label returned is the notification channel id for the type.
     */
    override fun getPushLabel(pushType: Notifications): String {
        return pushType.toChannelId()
    }

    /**
     * Opens the privacy policy content in the web view.
     */
    override fun onContextReady(context: Context) {
        openWebView(context, "PrivacyPolicy")
    }

    /**
     * Each call registers one more listener with the manager. The caller's listener gets only the
     * new-results flag.
     */
    override fun setSavedSearchListener(savedSearchResultChangeListener: SearchResultsListener) {
        SavedSearchManager.addResultsListener { searches ->
            notifySearchesLoaded(savedSearchResultChangeListener, searches)
        }
    }

    /**
     * Logout happens before tracking and navigation, so the home page opens in a logged-out state.
     * CLEAR_TOP removes any activities above an existing home page instance in the task.
     */
    override fun onPause(context: Context) {
        LoginManager.getInstance().logout()
        AnalyticsBuilder().trackEvent("LogoutSuccess")
        Intent().apply {
            setClass(AppInstance2.getInstance(), AppConfig.getInstance().homePageClass)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }.also { context.startActivity(it) }
    }

    override fun openSearchResults(
        context: Context,
        query: String,
        locationId: String,
        maker: String,
        model: String,
        bodyType: String,
        minPrice: Int,
        maxPrice: Int
    ) {
        // The built parameters go to SrpActivity under the "search-parameters" key, with the car
        // attributes derived by buildCarParams.
        Intent(context, SrpActivity::class.java).apply {
            putExtra("search-parameters", buildSearchParameters(locationId, query, maker, model, bodyType, minPrice, maxPrice))
            context.startActivity(this)
        }
    }

    /**
     * Opens the user's ads screen directly, with no login check.
     */
    override fun onStart(context: Context) {
        context.startActivity(Intent(context, MyAdsActivity::class.java))
    }

    /**
     * Like setSavedSearchListener, each call adds a further listener, and each one is told only
     * true when a search is created.
     */
    override fun setSavedSearchSuccessListener(savedSearchSuccessListener: SavedSearchCallback) {
        SavedSearchManager.addCreatedListener { search, i ->
            notifySavedSearchSuccess(savedSearchSuccessListener, search, i)
        }
    }

    override fun onStop(context: Context) {
         // When logged in this is an implicit Intent whose action comes from a config string.
         // Setting the package limits it to components of this app. Otherwise the login screen
         // gets the home page class name as its follow-on target.
         if (LoginManager.getInstance().isLoggedIn) {
            Intent(context.getString(ConfigR.string.messages_channel_list_open_action)).apply {
                `package` = context.packageName
            }
        } else {
            Intent(context, AppConfig.getInstance().loginActivityClass2).also {
                it.putExtra("activity", AppConfig.getInstance().homePageClassRef.java.name)
            }
         }.apply {
             context.startActivity(this)
         }
    }

    /**
     * Ready means a cached list exists and holds at least one saved search; an empty list counts
     * as not ready.
     */
    override fun isReady(): Boolean {
        val cached = SavedSearchManager.getInstance().cachedList
        return cached != null && cached.savedSearches.size > 0
    }

    /**
     * Opens the instant cash offer content in the web view.
     */
    override fun openInstantCashOffer(context: Context) {
        openWebView(context, "InsTantCashOfferMotorsHp")
    }

    /**
     * Uses the ExternalWebsite content key with the given URL. Unlike openWebView it sets no
     * NEW_TASK flag.
     */
    override fun openWebPage(context: Context, webLink: String) {
        context.startActivity(Intent(context, WebViewActivity::class.java).apply {
            putExtra("WebViewContent", "ExternalWebsite")
            putExtra("WebViewUrl", webLink)
        })
    }

    /**
     * Copies the offer data into extras; the seller name goes under "otherUserName" and the origin
     * is fixed to "VIP". The result returns through the caller's launcher.
     */
    override fun openMakeOffer(context: Context, launcher: ActivityResultLauncher<Intent>, intentData: MakeOfferIntentData) {
        Intent(context, MakeAnOfferCreateOfferActivity::class.java).apply {
            putExtra("adId", intentData.adId)
            putExtra("adTitle", intentData.adTitle)
            putExtra("adPicture", intentData.adPicture)
            putExtra("adPrice", intentData.adPrice)
            putExtra("priceType", intentData.priceType)
            putExtra("locationName", intentData.locationName)
            putExtra("locationId", intentData.locationId)
            putExtra("highestOfferPrice", intentData.highestOfferPrice)
            putExtra("minimumOfferPrice", intentData.minimumOfferPrice)
            putExtra("otherUserName", intentData.sellerName)
            putExtra("MAKE_AN_OFFER_ORIGIN", "VIP")
        }.also {
            launcher.launch(it)
        }
    }

    /**
     * Opens the settings screen with the given context.
     */
    override fun onDestroy(context: Context) {
        context.startActivity(Intent(context, SettingsActivity::class.java))
    }

    /**
     * The dialog is tagged with its class name. Its success events surface through
     * observeSyncState.
     */
    override fun showSaveSearchDialog(
        supportFragmentManager: FragmentManager,
        defaultName: String,
        searchUrl: String,
        isViaReminder: Boolean,
        searchThumbnailUrl: String,
        savedSearchId: String
    ) {
        SavedSearchCreationDialogRedesign.newInstance(
            defaultName,
            searchUrl,
            isViaReminder,
            searchThumbnailUrl,
            savedSearchId
        ).show(supportFragmentManager, SavedSearchCreationDialogRedesign::class.java.name)
    }

    /**
     * Opens the home page in a new task.
     */
    override fun openChat(context: Context) {
        context.startActivity(Intent(context, AppConfig.getInstance().homePageClass).also {
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    override fun openChatWithSearchResult(
        context: Context,
        type: PriceKind,
        ad: AdDetails,
        button: ProgressBarView?,
        hybridSearchResult: String
    ) {
        // Free maps to CHAT, Negotiable to EMAIL, Other to PHONE and Fixed to APPLY. Any other
        // kind yields null, and then no contact is attempted.
        val contactMethod = when(type) {
            PriceKind.Free -> Ad.ContactMethod.CHAT
            PriceKind.Negotiable -> Ad.ContactMethod.EMAIL
            PriceKind.Other -> Ad.ContactMethod.PHONE
            PriceKind.Fixed -> Ad.ContactMethod.APPLY
            else -> {
                null
            }
        }
        contactMethod?.let {
            // Contacts the poster with origin "VIP", no launcher, and the hybrid search result
            // string passed through.
            ContactPosterHelper(context).handleContactFromSearch(ad.toAd(), it, button, "VIP", null, hybridSearchResult)
        }
    }

    override fun openChatForResult(
        context: Context,
        type: PriceKind,
        ad: AdDetails,
        button: ProgressBarView?,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // Uses the same price-kind mapping as openChatWithSearchResult, but passes the launcher
        // and a fixed "NA" in place of a search result.
        val contactMethod = when(type) {
            PriceKind.Free -> Ad.ContactMethod.CHAT
            PriceKind.Negotiable -> Ad.ContactMethod.EMAIL
            PriceKind.Other -> Ad.ContactMethod.PHONE
            PriceKind.Fixed -> Ad.ContactMethod.APPLY
            else -> {
                null
            }
        }
        contactMethod?.let {
            ContactPosterHelper(context).handleContactFromSearch(ad.toAd(), it, button, "VIP", launcher, "NA")
        }
    }

    /**
     * Only shows the update dialog on the given activity; no navigation happens here.
     */
    override fun finishToHome(activity: Activity) {
        AppUpdateDialog().showUpdateDialog(activity)
    }

    override fun openPostAd(
        activity: Activity,
        redirectToPostAdActivity: Boolean
    ) {
        // By default the Intent targets loginActivityClass. When redirecting, setClass replaces
        // the target with loginActivityClass2 and names PostActivity as the follow-on screen.
        Intent(activity, AppConfig.getInstance().loginActivityClass).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (redirectToPostAdActivity) {
                // intent to redirect to PostAd screen
                putExtra("activity", PostActivity::class.java.name)
                setClass(activity, AppConfig.getInstance().loginActivityClass2)
            }
        }.also {
            activity.startActivity(it)
        }
    }

    override fun navigateToPostAd(activity: Activity, redirectToPostAdActivity: Boolean) {
        // Works like openPostAd(activity, ...), but also sends an args bundle with userLoginOnly
        // true, whichever login class ends up targeted.
        Intent(activity, AppConfig.getInstance().loginActivityClass).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("args", Bundle().apply {
                putBoolean("userLoginOnly", true)
            })
            if (redirectToPostAdActivity) {
                // intent to redirect to PostAd screen
                putExtra("activity", PostActivity::class.java.name)
                setClass(activity, AppConfig.getInstance().loginActivityClass2)
            }
        }.also {
            activity.startActivity(it)
        }
    }
}
