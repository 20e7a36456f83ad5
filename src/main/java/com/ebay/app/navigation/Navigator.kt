/*
 * Turns navigation requests from feature modules into Android navigation: starting activities and
 * one service, showing dialogs, and updating app-wide singletons such as the location, push and
 * saved-search managers. Models arriving from the modules (AdDetails, refinesearches
 * SearchParameters, CategorySelection) are first converted into app types through
 * AdDetailsConverter, the SearchParametersFactory builder or PurchasableItemOrder, and only then
 * placed into intents. Most methods hold no state. The disposables field holds just the latest
 * location-filter subscription. In openLocationFilter, the dialog result is subscribed before the
 * dialog is shown, and a new location is written to LocationRepository2 before the home feed is
 * reopened.
 */
package com.ebay.app.navigation

import locationfilter.LocationFilterResult
import preferences.LoginPreferences
import pushtypes.PushTypeMapper
import locations.LocationRepository2
import searchchecks.SearchResultsChecker
import contexts.ActivityFinder
import notificationsettings.NotificationSettingsOpener
import moduleregistry.ModuleRegistry
import moduleactions.ModuleAction
import users.UserManager
import orders.CategorySelection
import notificationmanager.NotificationSettingsManager
import savedsearches.SavedSearchManager
import jobapply.JobApplicationAction
import contacttypes.ContactType
import homenavigation.HomeNavigation
import notificationnavigation.NotificationNavigation
import adlistnavigation.AdListNavigation
import vipnavigation.VipContactNavigation
import vipnavigation.VipNavigation
import vipnavigation.VipShareNavigation
import vipnavigation.VipLocationNavigation
import searchnavigation.SearchNavigation
import settingsnavigation.SettingsNavigation
import loginnavigation.LoginNavigation
import modulenavigation.ModuleNavigation
import postadnavigation.PostAdNavigation
import savedsearchnavigation.SavedSearchNavigation
import carsnavigation.CarsSearchNavigation
import carsnavigation.CarsNavigation
import accountnavigation.AccountNavigation
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ebay.app.R
import com.ebay.app.blast.PushBlastBanner
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.common.adDetails.AdDetailsModuleSwitcher
import com.ebay.app.common.adDetails.activities.AdDetailsConverter
import com.ebay.app.common.adDetails.activities.ZoomImageActivity
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.extensions.observeOnMainThread
import com.ebay.app.common.extensions.subscribeOnIo
import com.ebay.app.common.extensions.subscribeSafely
import com.ebay.app.common.fragments.dialogs.LocationFilterDialog
import com.ebay.app.common.fragments.dialogs.LocationPickerHelper
import com.ebay.app.common.fragments.dialogs.ZalteRoDialog
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.push.PushProviderFactory
import com.ebay.app.common.repositories.AdRepository2
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.common.utils.ActivityUtils
import com.ebay.app.common.utils.ShareUtils
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.quaveRia.FeatureConstants
import com.ebay.app.quaveRia.models.PurchasableItemOrder
import com.ebay.app.homefeed.activities.HomeFeedActivity
import com.ebay.app.myAds.repositories.MyAdsRepository
import com.ebay.app.postAd.activities.PostActivity
import com.ebay.app.recommendations.activities.SimilarAdDetailsActivity
import com.ebay.app.recommendations.activities.SimilarAdListActivity
import com.ebay.app.search.activities.PostersAdListActivity
import com.ebay.app.search.activities.ViewAddressLocationActivity
import com.ebay.app.search.browse.activities.BrowseActivity
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity
import com.ebay.app.search.models.SearchOrigin
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity
import com.ebay.app.search.savedSearch.fragments.SavedSearchCreationDialogRedesign
import com.ebay.app.srp.ui.views.SrpActivity
import com.ebay.app.syi.adform.ui.items.fromold.SavedSyiData
import com.ebay.app.syi.common.ui.SellYourItemActivity
import com.ebay.app.syi.common.viewmodel.AdCreatingStatus
import com.ebay.app.userAccount.login.activities.LinkedLoginActivity
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.app.userAccount.register.activities.RegistrationActivity
import com.drarotor.au.app.messages.ChatClientWrapper
import com.drarotor.au.app.refinesearches.models.SearchParametersBuilder
import com.velderex.ads.AdDetails
import com.velderex.ads.AdSummary
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsHelper
import com.velderex.car.landingpage.ui.activities.CarLandingPageActivity
import com.velderex.notifications.models.Notifications
import com.velderex.uicomponents.views.ContactButtonView
import com.ebay.app.contactPoster.actions.ContactPosterAction
import com.ebay.app.postAd.transmission.PostAdTransmissionEvent
import com.ebay.app.postAd.activities.PostAdActivityIntents
import io.reactivex.disposables.CompositeDisposable

/**
 * Every interface is served by this single class. The push factory defaults to the shared
 * singleton, and a different factory can be passed in its place, which setPushNotificationsEnabled
 * will then use.
 */
class Navigator(private val pushProviderFactory: PushProviderFactory = PushProviderFactory.getInstance()) : HomeNavigation, NotificationNavigation, AdListNavigation, VipContactNavigation, SearchNavigation, SettingsNavigation, VipNavigation, VipShareNavigation, VipLocationNavigation, LoginNavigation, ModuleNavigation, PostAdNavigation, SavedSearchNavigation, CarsSearchNavigation, CarsNavigation, AccountNavigation {
    /**
     * Written by setViewId; no other shown method reads it.
     */
    private var viewId = 0
    /**
     * Holds the location-filter result subscription, so it can be disposed when a later filter
     * dialog replaces it.
     */
    private val disposables = CompositeDisposable()
    /**
     * A single checker instance is reused for every hasSearchResults call.
     */
    private val searchResultsChecker = SearchResultsChecker()

    /**
     * Maps the refinesearches origin enum onto the app's own SearchOrigin, one constant to its
     * namesake. A null origin becomes SRP. Because the when is an expression over an enum with no
     * else branch, adding a constant to the source enum stops compilation until a branch for it is
     * added here.
     */
    private fun mapSearchOrigin(searchOrigin: com.drarotor.au.app.refinesearches.models.SearchOrigin?): SearchOrigin {
        return when (searchOrigin) {
            null -> SearchOrigin.SRP
            com.drarotor.au.app.refinesearches.models.SearchOrigin.LANDING_PAGE_STRIPE -> SearchOrigin.LANDING_PAGE_STRIPE
            com.drarotor.au.app.refinesearches.models.SearchOrigin.SRP -> SearchOrigin.SRP
            com.drarotor.au.app.refinesearches.models.SearchOrigin.POA_ORGANIC -> SearchOrigin.POA_ORGANIC
            com.drarotor.au.app.refinesearches.models.SearchOrigin.SAVED_SEARCH -> SearchOrigin.SAVED_SEARCH
            com.drarotor.au.app.refinesearches.models.SearchOrigin.CAR_VALUATION -> SearchOrigin.CAR_VALUATION
        }
    }

    /**
     * Begins from the factory's empty parameters and copies the fields one by one. Any field not
     * copied here keeps the empty-parameter default, so a new field on the refinesearches model is
     * dropped unless a setter call is added.
     */
    private fun toSearchParameters(searchParameters: com.drarotor.au.app.refinesearches.models.SearchParameters): SearchParameters {
        return SearchParametersFactory.Builder(SearchParametersFactory.getInstance().emptySearchParameters).setKeyword(searchParameters.keyword).setLocationIds(searchParameters.locationIds).setCategoryId(searchParameters.categoryId).setAdType(searchParameters.adType).setSortType(searchParameters.sortType).setRequireImages(searchParameters.requireImages).setSearchOrigin(mapSearchOrigin(searchParameters.searchOrigin)).setMinPrice(searchParameters.minPrice).setMaxPrice(searchParameters.maxPrice).setAttributes(searchParameters.attributes).build()
    }

    /**
     * Picks the attribute map from which of the three strings are non-empty, taking the first
     * matching branch. Examples: ("A","B","") gives make and model. ("","B","C") gives only body
     * type, because branch two ignores the model. ("","B","") matches no branch and returns an
     * empty map, so a model without a make is never sent.
     */
    private fun buildCarAttributes(maker: String, model: String, bodyType: String): HashMap<String, String> {
        return when {
            maker.isNotEmpty() && model.isNotEmpty() && bodyType.isNotEmpty() -> hashMapOf("cars.carmake" to maker, "cars.carmodel" to model, "cars.carbodytype" to bodyType)
            maker.isEmpty() && bodyType.isNotEmpty() -> hashMapOf("cars.carbodytype" to bodyType)
            maker.isNotEmpty() && bodyType.isEmpty() && model.isEmpty() -> hashMapOf("cars.carmake" to maker)
            model.isEmpty() && maker.isNotEmpty() && bodyType.isNotEmpty() -> hashMapOf("cars.carmake" to maker, "cars.carbodytype" to bodyType)
            maker.isNotEmpty() && model.isNotEmpty() && bodyType.isEmpty() -> hashMapOf("cars.carmake" to maker, "cars.carmodel" to model)
            else -> HashMap()
        }
    }

    /**
     * Builds a car-category search on the refinesearches builder, using the same category id that
     * openCategoryLanding tests. The location list always holds exactly the one given id, and
     * images are not required. The origin is tagged as a landing-page stripe, so
     * toSearchParameters maps it to LANDING_PAGE_STRIPE if the result is converted.
     */
    private fun buildCarSearchParameters(locationId: String, query: String, maker: String, model: String, bodyType: String, minPrice: Int, maxPrice: Int): com.drarotor.au.app.refinesearches.models.SearchParameters {
        return SearchParametersBuilder.Builder().categoryId("18320").locationIds(listOf(locationId)).keyword(query).requireImages(false).searchOrigin(com.drarotor.au.app.refinesearches.models.SearchOrigin.LANDING_PAGE_STRIPE).maxPrice(maxPrice).minPrice(minPrice).attributes(buildCarAttributes(maker, model, bodyType)).build()
    }

    /**
     * These keys are the ones openAddressMap passes under "args" to ViewAddressLocationActivity,
     * so renaming them changes what that screen receives.
     */
    private fun createLocationBundle(lat: Double, lng: Double, title: String): Bundle {
        val bundle = Bundle()
        bundle.putDouble("latitude", lat)
        bundle.putDouble("longitude", lng)
        bundle.putString("title", title)
        return bundle
    }

    /**
     * With checkout enabled, fires an implicit intent whose action comes from a string resource,
     * limited to this app's package. Otherwise it sends the user to login with request code 25.
     * When the context resolves to no activity, nothing happens at all.
     */
    override fun openCheckout(context: Context, ad: AdDetails) {
        if (LoginPreferences(context).isCheckoutEnabled) {
            val intent = Intent(context.getString(com.velderex.config.R.string.payment_checkout_open_action))
            intent.`package` = context.packageName
            intent.putExtra("adId", ad.id)
            context.startActivity(intent)
        } else {
            val activity = ActivityFinder.find(context)
            if (activity != null) {
                startLoginActivity(activity, requestCode = 25)
            }
        }
    }

    /**
     * The result route is chosen in a fixed order: a launcher wins, then any requestCode of 0 or
     * more, then a plain start. The default of -1 means no request code, so callers must pass 0 or
     * above to get a result back.
     */
    fun startLoginActivity(activity: Activity, launcher: ActivityResultLauncher<Intent>? = null, requestCode: Int = -1) {
        val intent = Intent(activity, LoginActivity::class.java)
        intent.putExtra("userLoginOnly", true)
        if (launcher != null) {
            launcher.launch(intent)
        } else if (requestCode > -1) {
            activity.startActivityForResult(intent, requestCode)
        } else {
            activity.startActivity(intent)
        }
    }

    private fun observeFilterDialogResult(context: Context, locationFilterDialog: LocationFilterDialog) {
        // Only react when a location other than the current search location was picked
        disposables.clear()
        // Calling clear() first disposes any earlier dialog's subscription, so only the newest
        // dialog drives navigation. The filter reads element 0 of both id lists, so each must hold
        // at least one id when a result arrives. For example, with current ids ["5"], a pick of
        // ["5"] is ignored, while ["7"] updates the location and reopens the home feed.
        disposables.add(locationFilterDialog.resultSubject.subscribeOnIo().observeOnMainThread().filter { it.locationIds[0] != LocationRepository2.getInstance().currentSearchLocationIds[0] }.subscribeSafely { applyFilterResult(it); openHomeFeed(context) })
    }

    /**
     * The content value is a key string such as "PrivacyPolicy" or "HelpDesk", which
     * WebViewActivity reads from the "WebViewContent" extra. The literal flag value lets this
     * start from a non-activity context.
     */
    private fun openWebPage(context: Context, content: String) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("WebViewContent", content)
        intent.setFlags(268435456)
        context.startActivity(intent)
    }

    /**
     * Reached only through observeFilterDialogResult, after applyFilterResult has already stored
     * the new location ids.
     */
    private fun openHomeFeed(context: Context) {
        val intent = Intent(context, HomeFeedActivity::class.java)
        intent.setFlags(67108864)
        context.startActivity(intent)
    }

    /**
     * Converts to the app Ad once and builds every share extra from it. The SEND intent is not
     * started here; it goes to ZalteRoDialog, which presents the share choices.
     */
    override fun zalteRo(activity: FragmentActivity, ad: AdDetails) {
        val shortAd = AdDetailsConverter.toAd(ad)
        // The subject is formatted from a resource template, filling in the brand name and the ad
        // title in that order.
        val subject = String.format(activity.getString(R.string.EmailSubjectTitle), *arrayOf(activity.getString(R.string.brand_name), shortAd.getTitle()))
        val sendIntent = Intent("android.intent.action.SEND")
        sendIntent.type = "text/plain"
        sendIntent.putExtra("android.intent.extra.SUBJECT", subject)
        sendIntent.putExtra("android.intent.extra.TEXT", ShareUtils.getShareText(shortAd))
        sendIntent.putExtra("ShortShareText", ShareUtils.getShortShareText(shortAd))
        sendIntent.putExtra("SHARE_FROM_KEY", true)
        sendIntent.putExtra("sharedAdHtml", ShareUtils.getShareHtml(shortAd))
        sendIntent.putExtra("sharedAdLink", ShareUtils.getShareLink(shortAd))
        sendIntent.putExtra("adId", shortAd.getId())
        // The "sticky" placement matches the share label, and zalteRoToApp uses "bottom" for both.
        val shareDialog = ZalteRoDialog.newInstance(sendIntent, activity.getString(R.string.ShareThisAd), "ZalteRo", ShareUtils.getShareLabel(shortAd, "sticky"), "VIP", "sticky")
        shareDialog.show(activity, activity.supportFragmentManager, shareDialog.javaClass.name)
    }

    /**
     * The selected-name flag is true only when a name is present and not blank. A null name or "
     * " stores false, yet the ids are updated either way.
     */
    private fun applyFilterResult(event: LocationFilterResult) {
        val stateUtils = StateUtils()
        val locationName = event.locationName
        stateUtils.setLocationNameSelected(locationName != null && !locationName.isBlank())
        LocationRepository2.getInstance().updateSearchLocationIds(event.locationIds)
    }

    /**
     * Logged as a Click interaction on the shared ad repository, before each navigation that calls
     * this.
     */
    private fun recordAdViewed(ad: AdDetails) {
        AdRepository2.getInstance().recordInteraction(ad.id, AdRepository2.Interaction.Click)
    }

    /**
     * Records the ad click first, then opens the map screen. When the address or a coordinate is
     * missing, that coordinate falls back to 0.0, and a null title becomes an empty string.
     */
    override fun openAddressMap(context: Context, ad: AdDetails) {
        recordAdViewed(ad)
        val intent = Intent()
        intent.setClass(context, ViewAddressLocationActivity::class.java)
        val address = ad.address
        val lat = address?.latitude?.toDouble() ?: 0.0
        val lng = address?.longitude?.toDouble() ?: 0.0
        val title = ad.title
        intent.putExtra("args", createLocationBundle(lat, lng, title ?: ""))
        context.startActivity(intent)
    }

    /**
     * The ad id goes inside an "args" bundle under "ID". ParentActivity names
     * SimilarAdDetailsActivity, not the caller, as the screen to go back to.
     */
    override fun openSimilarAds(context: Context, adId: String) {
        val args = Bundle()
        args.putString("ID", adId)
        val intent = Intent(context, SimilarAdListActivity::class.java)
        intent.putExtra("args", args)
        intent.putExtra("ParentActivity", SimilarAdDetailsActivity::class.java.getName())
        context.startActivity(intent)
    }

    override fun openPostersAds(context: Context, userId: String) {
        context.startActivity(PostersAdListActivity.createIntent(userId))
    }

    override fun observeSavedSearchCreated() = SavedSearchCreationDialogRedesign.savedSearchCreatedEvents()

    /**
     * A null ad is passed on as null rather than converted; the other arguments go to
     * ZoomImageActivity unchanged.
     */
    override fun openZoomImage(activity: FragmentActivity, ad: AdDetails?, keywords: String?, categoryId: String?, locationId: String?, position: Int, analyticsCategory: String) {
        activity.startActivity(ZoomImageActivity.createIntent(activity, ad?.let { AdDetailsConverter.toAd(it) }, keywords, categoryId, locationId, position, analyticsCategory))
    }

    /**
     * The analytics event is sent before the link is checked, so an empty link is still counted as
     * a begun application but opens nothing.
     */
    override fun applyForJob(context: Context, ad: AdDetails, jobLink: String) {
        AnalyticsBuilder().adDetails(ad).onPage(AnalyticsHelper.getInstance().getCurrentPageName()).label("ApplyOnline").sendUserEvent("R2SExternalBegin")
        val uri = Uri.parse(jobLink)
        if (uri.toString().isNotEmpty()) {
            JobApplicationAction(context).openUrl(uri.toString())
        }
    }

    /**
     * A logged-out user gets LoginActivity, with PostActivity named in the "activity" extra to
     * continue to after login. The car-ad-type flag is added to whichever intent was chosen, so it
     * survives the login detour.
     */
    override fun postCarAd(context: Context) {
        val intent = if (UserManager.getInstance().isLoggedIn) Intent(context, PostActivity::class.java) else Intent(context, LoginActivity::class.java).putExtra("activity", PostActivity::class.java.getName())
        context.startActivity(intent.putExtra("selectCarAdTypeDirectly", true))
    }

    override fun isPackageInstalled(packageName: String) = ActivityUtils.isPackageInstalled(packageName)

    /**
     * Only records the click before starting the caller's intent; the intent itself is left
     * untouched.
     */
    override fun startAdIntent(context: Context, ad: AdDetails, intent: Intent) {
        recordAdViewed(ad)
        context.startActivity(intent)
    }

    /**
     * Only Chat, Email, Phone and Apply map to a contact method. Checkout and any other type give
     * null, and then nothing happens, unlike contact(), which routes Checkout to openCheckout.
     */
    override fun contactPoster(context: Context, type: ContactType, ad: AdDetails, button: ContactButtonView?) {
        val contactMethod: Ad.ContactMethod? = when (type) {
            ContactType.Chat -> Ad.ContactMethod.CHAT
            ContactType.Email -> Ad.ContactMethod.EMAIL
            ContactType.Phone -> Ad.ContactMethod.PHONE
            ContactType.Apply -> Ad.ContactMethod.APPLY
            else -> null
        }
        if (contactMethod != null) {
            ContactPosterAction(context).contactWithButton(AdDetailsConverter.toAd(ad), contactMethod, button, "VIP")
        }
    }

    override fun openPrivacyPolicy(context: Context) {
        openWebPage(context, "PrivacyPolicy")
    }

    /**
     * Runs only when the context resolves to a FragmentActivity. The dialog opens on the first
     * current search location id, so that list must not be empty. The result subscription is
     * attached before show() so that no selection is missed.
     */
    override fun openLocationFilter(context: Context) {
        ActivityUtils.getFragmentActivity(context)?.apply {
            val locationFilterDialog = LocationFilterDialog.builder().locationId(LocationRepository2.getInstance().currentSearchLocationIds[0]).caller(Navigator::class.java.getName()).closeOnSelect(true).build()
            observeFilterDialogResult(context, locationFilterDialog)
            locationFilterDialog.show(this, supportFragmentManager, LocationFilterDialog::class.java.getName())
            trackLocationButtonClick()
        }
    }

    /**
     * Also public, so it can be called apart from openLocationFilter.
     */
    fun trackLocationButtonClick() {
        AnalyticsBuilder().screenName("Homepage").label("LocationButton").sendUserEvent("LocationBrowse")
    }

    override fun openLocationPicker(activity: FragmentActivity, locationId: String) {
        LocationPickerHelper.show(activity, locationId)
    }

    override fun openSavedSearches(context: Context) {
        val intent = Intent(context, SavedSearchActivity::class.java)
        // The parent recorded here is the generic ComponentActivity class name, not the caller's
        // own class.
        intent.putExtra("ParentActivity", ComponentActivity::class.java.name)
        context.startActivity(intent)
    }

    override fun showSavedSearchCreationDialog(supportFragmentManager: FragmentManager, defaultName: String, searchUrl: String, isViaReminder: Boolean, searchThumbnailUrl: String, savedSearchId: String?) {
        SavedSearchCreationDialogRedesign.newInstance(defaultName, searchUrl, isViaReminder, searchThumbnailUrl, savedSearchId).show(supportFragmentManager, SavedSearchCreationDialogRedesign::class.java.name)
    }

    /**
     * A missing saved-search list counts as having none, so this returns false.
     */
    override fun hasSavedSearches() = SavedSearchManager.getInstance().savedSearchList?.let { it.searches.size > 0 } ?: false

    override fun openBrowse(context: Context) {
        (ActivityUtils.getBaseActivity(context))?.apply { gotoActivity(BrowseActivity::class.java) }
    }

    override fun openCategoryLanding(context: Context, catId: String) {
        val bundle = Bundle()
        // The cars landing screen is used only when the remote config flag is on and the id equals
        // the car category id used in buildCarSearchParameters. Every other case falls back to the
        // generic category landing screen.
        val intent = if (DefaultAppConfig.getInstance().isMadForCarsLandingEnabled() && catId == "18320") Intent(context, CarLandingPageActivity::class.java) else Intent(context, CategoryLandingScreenActivity::class.java)
        bundle.putString("categoryId", catId)
        intent.putExtra("args", bundle)
        context.startActivity(intent)
    }

    /**
     * Starts LinkedLoginActivity by default. With a redirect, setClass swaps the target to
     * LoginActivity while keeping the flags and the nested "args" bundle. Unlike
     * startLoginActivity, userLoginOnly sits inside "args" here, not at the top level of the
     * intent.
     */
    override fun openLogin(activity: Activity, redirectToPostAdActivity: Boolean) {
        val intent = Intent(activity, LinkedLoginActivity::class.java)
        intent.flags = 268435456
        intent.putExtra("args", Bundle().apply { putBoolean("userLoginOnly", true) })
        if (redirectToPostAdActivity) {
            intent.putExtra("activity", PostActivity::class.java.getName())
            intent.setClass(activity, LoginActivity::class.java)
        }
        activity.startActivity(intent)
    }

    override fun logOut() {
        UserManager.getInstance().logOut()
    }

    override fun openPostAd(context: Context) {
        val intent = Intent()
        intent.flags = 268435456
        // The class is resolved against the application context, but the passed context performs
        // the start; the literal flag permits a non-activity caller.
        intent.setClass(AppContextHolder.getInstance(), PostActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * The literal flag is applied to a plain PostActivity intent started from the given activity.
     */
    override fun restartPostAd(activity: Activity) {
        val intent = Intent(activity, PostActivity::class.java)
        intent.flags = 67108864
        activity.startActivity(intent)
    }

    /**
     * The refinesearches parameters are built in place and placed under "search-parameters"
     * without conversion to the app SearchParameters type.
     */
    override fun openCarSearchResults(context: Context, query: String, locationId: String, maker: String, model: String, bodyType: String, minPrice: Int, maxPrice: Int) {
        context.startActivity(Intent(context, SrpActivity::class.java).apply {
            buildCarSearchParameters(locationId, query, maker, model, bodyType, minPrice, maxPrice).let {
                putExtra("search-parameters", it)
            }
        })
    }

    /**
     * No search parameters are attached; SrpActivity gets only the caller's class name as its
     * parent.
     */
    override fun openSearchResults(activity: Activity) {
        val intent = Intent()
        intent.setClass(AppContextHolder.getInstance(), SrpActivity::class.java)
        intent.putExtra("ParentActivity", activity.javaClass.name)
        activity.startActivity(intent)
    }

    /**
     * Each branch converts the ad on its own. Phone and Apply go through the generic contact call
     * with no button, while Checkout defers to openCheckout and its login fallback.
     */
    override fun contact(context: Context, type: ContactType, ad: AdDetails) {
        when (type) {
            ContactType.Chat -> ContactPosterAction(context).startChat(AdDetailsConverter.toAd(ad))
            ContactType.Email -> ContactPosterAction(context).sendEmail(AdDetailsConverter.toAd(ad))
            ContactType.Phone -> ContactPosterAction(context).contact(AdDetailsConverter.toAd(ad), Ad.ContactMethod.PHONE, null)
            ContactType.Apply -> ContactPosterAction(context).contact(AdDetailsConverter.toAd(ad), Ad.ContactMethod.APPLY, null)
            ContactType.Checkout -> openCheckout(context, ad)
            else -> {}
        }
    }

    override fun getLocation(): List<String> {
        return LocationRepository2.getInstance().currentSearchLocationIds
    }

    /**
     * The converted ad is pushed into MyAdsRepository before the purchase screen starts. Each
     * selected item is added as a listing type or a feature depending on isListingType. Edit flags
     * follow isEdit: for a new ad, isNewAd is true and isEditedAd is false.
     */
    override fun openOrderPurchase(activity: Activity, orderInfo: CategorySelection) {
        val isEdit = orderInfo.isEdit
        val adID = orderInfo.ad.id
        val ad = AdDetailsConverter.toAd(orderInfo.ad)
        MyAdsRepository.getInstance().updateAd(ad)
        val vipPackage = PurchasableItemOrder(adID, if (isEdit) FeatureConstants.SellingPoint.EDIT_AD else FeatureConstants.SellingPoint.POST_AD)
        for (item in orderInfo.items) {
            if (item.isListingType) {
                vipPackage.addListingTypeToOrder(adID, HomeFeedAd.toListingType(item))
            } else {
                vipPackage.addFeatureToOrder(adID, HomeFeedAd.toFeature(item))
            }
        }
        vipPackage.setIsNewAd(!isEdit)
        vipPackage.setIsEditedAd(isEdit)
        // The purchase intent comes from the car-app remote flag object in the config, built from
        // the order assembled above.
        val startCarsVipIntent = DefaultAppConfig.getInstance().carAppRemoteFlag(AppContextHolder.getInstance()).getPurchaseIntent(vipPackage)
        startCarsVipIntent.putExtra("IS_EDITING", isEdit)
        startCarsVipIntent.putExtra("FROM_FALCON", true)
        // Only this path passes the order operation; openQuaveRia starts the same intent
        // without it and without items.
        startCarsVipIntent.putExtra("OrderOperation", orderInfo.operation.name)
        activity.startActivity(startCarsVipIntent)
        // Posted as sticky after the screen is started, so a subscriber that registers later still
        // receives this last event.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(PostAdTransmissionEvent.create(ad, 0, orderInfo.isEdit))
    }

    /**
     * An empty package name falls back to the share dialog in zalteRo. Otherwise the share goes
     * straight to that app, and the attempt is tracked after the start, using the same "bottom"
     * placement.
     */
    override fun zalteRoToApp(activity: FragmentActivity, adDetails: AdDetails, packageName: String) {
        if (packageName.isEmpty()) {
            zalteRo(activity, adDetails)
            return
        }
        val shortAd = AdDetailsConverter.toAd(adDetails)
        activity.startActivity(ShareUtils.getShareIntent(shortAd, packageName, "VIP", "bottom"))
        ShareUtils.trackShare(ShareUtils.getShareAppName(packageName), "ZalteRoAttempt", ShareUtils.getShareLabel(shortAd, "bottom"), shortAd.getId())
    }

    override fun openHelpDesk(context: Context) {
        openWebPage(context, "HelpDesk")
    }

    override fun getPushTypeKey(pushType: Notifications): String = PushTypeMapper.key(pushType)

    /**
     * The refinesearches parameters are converted through toSearchParameters first, so unmapped
     * origins and defaults apply before the check.
     */
    override fun hasSearchResults(searchParameters: com.drarotor.au.app.refinesearches.models.SearchParameters): Boolean {
        return searchResultsChecker.hasResults(toSearchParameters(searchParameters))
    }

    override fun editAdInSellYourItem(activity: Activity, ad: AdDetails) {
        val intent = Intent(activity, SellYourItemActivity::class.java)
        // Wraps the ad in legacy SYI data with an empty first argument and the Edit status.
        intent.putExtra("syi_legacy_data", SavedSyiData("", ad, AdCreatingStatus.Edit))
        activity.startActivity(intent)
    }

    override fun openEditPostAd(activity: Activity, adId: String) {
        activity.startActivity(PostAdActivityIntents.getEditAdIntent(adId))
    }

    /**
     * Subscribing or unsubscribing uses the push topic mapped from the type. For the messages
     * type, the chat client's push setting is changed too, and if no chat client instance exists
     * that step is skipped.
     */
    override fun setPushNotificationsEnabled(enabled: Boolean, pushType: Notifications) {
        if (enabled) {
            pushProviderFactory.pushProvider.subscribeToTopic(PushTypeMapper.topic(pushType))
        } else {
            pushProviderFactory.pushProvider.unsubscribeFromTopic(PushTypeMapper.topic(pushType))
        }
        if (pushType == Notifications.MESSAGES_PUSH) {
            val chatClient = ChatClientWrapper.getInstance()
            chatClient?.setPushEnabled(enabled)
        }
    }

    override fun openAdDetails(context: Context, adPosition: Int, ads: List<AdSummary>) {
        AdDetailsModuleSwitcher.getInstance().openAdDetails(context, adPosition, ads)
    }

    override fun disableNotificationPrompt() {
        NotificationSettingsManager.getInstance().setPromptEnabled(false)
    }

    override fun openRegistration(context: Context) {
        context.startActivity(Intent(context, RegistrationActivity::class.java))
    }

    override fun getPushBlastBannerSubject() = PushBlastBanner.getBannerSubject()

    /**
     * The module intent is created and started on the application context as a service. It carries
     * the ad id and the current analytics page name.
     */
    override fun performModuleAction(moduleAction: ModuleAction, adId: String) {
        val context = AppContextHolder.getInstance()
        val actionIntent = ModuleRegistry.getInstance().intentFactory.createIntent(context, moduleAction)
        actionIntent.putExtra("adId", adId)
        actionIntent.putExtra("onPage", AnalyticsHelper.getInstance().getCurrentPageName())
        context.startService(actionIntent)
    }

    override fun openNotificationSettings(context: Context) {
        NotificationSettingsOpener().open(context)
    }

    override fun setViewId(viewId: Int) {
        this.viewId = viewId
    }

    override fun openInstantCashOffer(context: Context) {
        openWebPage(context, "InsTantCashOfferMotorsHp")
    }

    /**
     * Builds the same purchase intent as openOrderPurchase but with no items and no operation. It
     * also skips the MyAdsRepository update and the sticky transmission event.
     */
    override fun openQuaveRia(activity: Activity, adId: String, isEdit: Boolean) {
        val vipPackage = PurchasableItemOrder(adId, if (isEdit) FeatureConstants.SellingPoint.EDIT_AD else FeatureConstants.SellingPoint.POST_AD)
        vipPackage.setIsNewAd(!isEdit)
        vipPackage.setIsEditedAd(isEdit)
        val startCarsVipIntent = DefaultAppConfig.getInstance().carAppRemoteFlag(AppContextHolder.getInstance()).getPurchaseIntent(vipPackage)
        startCarsVipIntent.putExtra("IS_EDITING", isEdit)
        startCarsVipIntent.putExtra("FROM_FALCON", true)
        activity.startActivity(startCarsVipIntent)
    }
}
