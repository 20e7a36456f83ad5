/*
 * Central configuration object for the app's single region. It holds fixed constants such as
 * sizes, date formats, URLs and category ids, and builds providers and lists lazily on their first
 * read. Many of those lazy builds and several getters resolve strings through
 * AppContextHolder.getContext(), so the context holder must be set before they are first touched.
 * Feature flags and texts are read from FirebaseRemoteConfigManager on every call rather than
 * cached. One shared instance lives in the companion, and its init block configures ChipsConfig
 * and ApiSpec after all eager fields exist.
 */
package com.ebay.app.common.config

import adobe.AdobeProvider
import adobe.DefaultAdobeProvider
import adtips.AuAdPerformanceTipProvider
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.BaseApplication
import com.ebay.app.R
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.activities.DrawerActivity
import com.ebay.app.common.adDetails.views.AdDetailsLayoutProvider
import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.EmailFooterLink
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.adTabs.AdSlotAnalyticsLabelProvider
import com.ebay.app.common.networking.api.ApiRegistry
import com.ebay.app.common.push.PushMessageExtractor
import com.ebay.app.common.startup.AuStartupTaskProvider
import com.ebay.app.common.startup.StartupTaskProvider
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.common.utils.DefaultCategoryIconProvider
import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider
import com.ebay.app.quaveRia.FeatureConstants
import com.ebay.app.quaveRia.models.AmericanExpressPaymentMethod
import com.ebay.app.quaveRia.models.DiscoverPaymentMethod
import com.ebay.app.quaveRia.models.MasterCardPaymentMethod
import com.ebay.app.quaveRia.models.PaymentMethod
import com.ebay.app.quaveRia.models.PaymentMethodDisplayInfo
import com.ebay.app.quaveRia.models.SupportedFeature
import com.ebay.app.quaveRia.models.SupportedFeatureBuilder
import com.ebay.app.quaveRia.models.SupportedFeatureFactory
import com.ebay.app.quaveRia.models.VisaPaymentMethod
import com.ebay.app.flagAds.models.FlagAdReason
import com.ebay.app.indexing.ExternalLinkParser
import com.ebay.app.myAds.performanceTips.DefaultAdPerformanceTipProvider
import com.ebay.app.postAd.config.AdFeaturesQueryConfig
import com.ebay.app.postAd.config.PostConfig
import com.ebay.app.search.browse.config.CarsPriceConfig
import com.ebay.app.search.refine.providers.AdTypeDataSource
import com.ebay.app.search.refine.providers.AttributesDataSource
import com.ebay.app.search.refine.providers.CategoryDataSource
import com.ebay.app.search.refine.providers.DeliveryOptionsDataSource
import com.ebay.app.search.refine.providers.DistanceDataSource
import com.ebay.app.search.refine.providers.LocationDataSource
import com.ebay.app.search.refine.providers.PriceDataSource
import com.ebay.app.search.refine.providers.RalvoLiaDataSource
import com.ebay.app.search.refine.providers.RefineHeaderDataSource
import com.ebay.app.search.refine.providers.SearchOptionsDataSource
import com.ebay.app.search.refine.providers.ShippingDataSource
import com.ebay.app.search.refine.providers.SortDataSource
import com.ebay.app.sponsoredAd.config.DefaultSponsoredAdConfig
import com.ebay.app.userAccount.login.LoginConfig
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider
import com.ebay.core.networking.api.Endpoint
import com.ebay.gumtree.au.ApiConfigDefaults
import com.ebay.gumtree.au.ApiSpec
import com.ebay.gumtree.au.AuAlgoliaConfig
import com.ebay.gumtree.au.AuFlavorSpec
import com.ebay.gumtree.au.AuMessageBoxConfig
import com.ebay.gumtree.au.AuSearchSettings
import com.ebay.gumtree.au.CarsPriceSpec
import com.ebay.gumtree.au.CategoryIconProvider
import com.ebay.gumtree.au.CategoryLandingScreenSpec
import app.refinesearch.chips.ChipsConfig
import com.ebay.gumtree.au.SearchAttributeValueIconProvider
import com.ebay.magnes.MagnesClientFactory
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.drarotor.au.app.messages.ui.view.MessageChannelListActivity
import currentlocation.CurrentLocationProcessor
import app.deeplink2.DeepLinkData
import deeplink.DefaultUniversalDeepLinkParser
import deeplink.UniversalDeepLinkParser
import flagads.DefaultFlagAdReasonProvider
import flagads.FlagAdReasonProvider
import flavor.FlavorSpec
import fraud.DefaultFraudDetector
import fraud.FraudDetector
import locationsearch.LocationSearchResultsParser
import locationsuggestion.CapiLocationSuggestionMapper
import marketing.MarketingNotificationHandler
import app.notification.NotificationChannelIds
import p2p.DefaultP2pPaymentConfig
import p2p.P2pPaymentConfig
import p2p.P2pUrlProvider
import permissions.DefaultPermissionHandler
import permissions.PermissionHandler
import recommendations.DefaultRecommendedFeatureProvider
import recommendations.RecommendedFeatureProvider
import refinerules.DefaultRalvoLiaInteractionRule
import refinerules.RalvoLiaInteractionRule
import registration.RegistrationConfig
import registration.RegistrationScreenFactory
import savedsearch.DefaultSavedSearchOptionProvider
import savedsearch.SavedSearchOptionProvider
import settings.DefaultSettingsProvider
import settings.SettingsProvider
import com.ebay.app.userAccount.login.socialLogin.DefaultSocialLoginConfig
import com.ebay.app.userAccount.login.socialLogin.SocialLoginConfig
import com.ebay.app.common.utils.StateUtils
import textmatch.NameMatcher
import java.util.Arrays
import java.util.regex.Pattern
import kotlin.reflect.KClass

/**
 * Open so that a subclass can replace the open members: adTypeParameter, the car category and
 * attributes, the locale values, postConfig, the payment lookups and the permission and fraud
 * factories. Assigning a subclass instance to the companion's instance makes it the shared one.
 */
open class DefaultAppConfig {

    /**
     * An empty HashSet exposed as a read-only Set. Nothing in this class adds to it, so callers
     * see an empty set unless they cast it.
     */
    private val extraCategoryIds: Set<String> = HashSet()
    val jobsAdvertisedByMap: Map<String, String> = mapOf("jobs.advertisedby" to "agency")
    private val postcodeTypeCodes: List<String> = listOf("18434", "18435", "18457")

    /**
     * Built on first read from string resources. The labels therefore keep the locale that was
     * active at that moment.
     */
    private val mFlagAdReasons: List<FlagAdReason> by lazy {
        createFlagAdReasons()
    }

    /**
     * 1440 minutes is 24 × 60, one full day.
     */
    val timeoutMinutes: Int = 1440

    /**
     * This is the fallback that isAutoRenewInPromoteEnabled passes to remote config through
     * ConfigAccessor.getAutoRenewDefault(), so it only matters when the remote key is absent.
     */
    var autoRenewDefault: Boolean = false
        private set

    val featureKey = "9302"

    val indexDefault = "18433"

    val sdkIndex = "9303"

    /**
     * This public flag is separate from debugEnabled below. isDebugMode() reads debugEnabled, so
     * changing this field does not change what isDebugMode() returns.
     */
    val debugMode: Boolean = true

    private val debugEnabled: Boolean = true

    val defaultLang: String = "0"
    val defaultCountry: String = "Australia"

    val locationPresent: String = "0"

    /**
     * Kept as a string so that it compares directly with the entries of distanceOptions, where
     * "25" is one of the eight values.
     */
    val defaultRadius = "25"

    val hardcodedLocation: String = "0"

    open val adTypeParameter = "ad_type"

    /**
     * Cap on the number of images an ad can carry during upload; the page size below is the count
     * requested per listing page.
     */
    val maxImagesUpload = 8
    val defaultPageSize = 25
    private val adCompletion50 = 1
    private val adEngaged50 = 50
    val adEngaged20 = 20
    val adEngaged10 = 10
    val fcm2 = 2
    val adCompletion100 = 50
    val adEngaged5 = 5
    val dbImport30 = 9
    private val scr15 = 30
    val hpInitDaysBack30 = 10
    val phoneViewedEventName = "PhoneViewedEvent"
    val maxRecentSearches = 5

    /**
     * Empty until set from inside this class. Outside readers get it through
     * ConfigAccessor.getPromoteLabel().
     */
    var promoteLabel: String = ""
        private set

    /**
     * 2500 ms is 2.5 seconds.
     */
    private val splashDelayMillis = 2500L
    val maxRetries: Int = 3
    val externalWebsiteSource = "self-external-website"
    val facebookPermissions = "public_profile, email"
    val listImageSize = "large"
    private val listLargeImageSize = "extraExtraLarge"
    val sortOrderOption = "srp"
    val galleryImageSize = "large"
    val thumbnailImageSize = "large"
    val fullScreenImageSize = "extraExtraLarge"
    val defaultImageSize = "normal"
    private val screenName = ""
    val flEmailCategory = ""
    val appStoreLink = "https://play.google.com/store/apps/details?id=com.ebay.gumtree.au"
    val privacyPolicyUrl = "https://help.classifieds.example/articles/privacy-policy"
    val termsOfUseUrl = "https://help.classifieds.example/articles/terms-of-use"

    /**
     * Evaluated once, when the instance is constructed. Only an environment name exactly equal to
     * "Production" (case-sensitive) selects the live host, and any other name selects the pilot
     * host. A later environment switch is not picked up until a new DefaultAppConfig is created,
     * and AppSettings must be usable at construction time.
     */
    private val payPalHost = if (AppSettings.getInstance().getEnvironmentName() != "Production")
        "pilot-payflowlink.paypal.com" else "payflowlink.paypal.com"
    private val payPalCancelUrl = "http://cancel.com"
    private val payPalConfirmUrl = "http://confirm.com"
    private val payPalExpressCheckoutId = "paypal-express-checkout"
    private val payPalExpressCheckoutName = "PayPal Express Checkout"

    val loginUrl = "https://www.classifieds.example/t-login.html"
    private val websiteUrl = "https://classifieds.example"
    val registrationUrl = "https://www.classifieds.example/t-user-registration.html?m=1"
    val registrationWebUrl = "https://www.classifieds.example/t-user-registration.html?m=1"

    /**
     * Decimal degrees. A negative latitude lies south of the equator.
     */
    val defaultLatitude = -25.274398
    val defaultLongitude = 133.775136
    /** Whether the root location takes defaultLatitude/defaultLongitude (LocationRepository2). */
    fun hasUpgradeFlag(): Boolean = true
    /**
     * Zoom bounds for the map; a larger number is closer in.
     */
    private val minZoomLevel = 5
    val maxZoomLevel = 21

    /**
     * The quoted 'Z' writes the letter Z itself and parses no zone. Callers must set the
     * formatter's time zone themselves for these strings to mean UTC.
     */
    val dateTimeFormat: String = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    val fmtConstant: String = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    /**
     * Here Z is unquoted, so the formatter writes or reads a numeric offset such as +1000, and SSS
     * adds three digits of milliseconds.
     */
    val dateTimeMillisFormat: String = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    /**
     * hh is the 12-hour clock (01–12), and a adds the AM/PM marker; timeFormat uses the same pair.
     */
    val dateTimeShortFormat: String = "dd/MM/yy hh:mm a"
    val dateFormat: String = "dd/MM/yy"
    private val timeFormat: String = "hh:mm a"

    /**
     * With matcher().matches() only exactly four digits pass: "3000" passes and "30001" fails.
     * With find(), any run of four digits inside a longer string also matches.
     */
    val postcodePattern: Pattern = Pattern.compile("[0-9]{4}")

    /**
     * Characters a phone field accepts: the ten digits plus hyphen and plus. isValidPhoneNumber
     * strips hyphens itself.
     */
    val phoneAllowedChars: String = "0123456789-+"

    /**
     * Null until assigned from inside this class, so readers must handle null.
     */
    var carPostsToShowInMyAds: String? = null
        private set

    /**
     * Open so that a subclass can point the car features at another category or attribute keys.
     * namePhoneCategories hard-codes the same "18320" and does not follow an override.
     */
    open val carsCategoryId: String = "18320"
    open val carMakeAttribute: String = "cars.carmake"
    open val carModelAttribute: String = "cars.carmodel"
    val carNvicAttribute: String = "cars.nvic"

    val successOther: String = "SUCCESS_OTHER"

    val apiConfigDefault = ApiConfigDefaults()

    /**
     * Both getSettingsProviderField() and getSettingsProvider() return this. A subclass that
     * overrides only getSettingsProvider() leaves getSettingsProviderField() returning this
     * default.
     */
    private var currentSettingsProvider: SettingsProvider = DefaultSettingsProvider()

    /**
     * Replaced only from inside this class; readers get the default RatingConfig.
     */
    var ratingConfig: RatingConfig = RatingConfig()
        private set

    val eulaCode = "new Eula().code"

    /**
     * The set is shared by every caller. getPaymentMethodDisplayInfo mutates its entries, so an
     * entry carries whatever payment method the most recent matching lookup attached.
     */
    open val availablePaymentMethodDisplayInfos: Set<PaymentMethodDisplayInfo<*>> by lazy {
        createPaymentMethodDisplayInfos()
    }

    /**
     * Like extraCategoryIds and excludedLocationIds below: an empty HashSet behind a read-only
     * type.
     */
    val categoryExclusions: Set<String> = HashSet()
    val excludedLocationIds: Set<String> = HashSet()
    /**
     * Its values overlap with other fields: featureKey "9302", indexDefault "18433", sdkIndex
     * "9303", realEstateCategoryId "9296" and getCommunityCategoryId() "9299". Changing one of
     * those does not change this set.
     */
    val restrictedCategoryIds: Set<String> = setOf("9302", "9299", "9300", "18433", "9303", "9296")

    /**
     * Built once as a linkedSetOf, so iteration follows the written order. Its first entry is the
     * same id as the default carsCategoryId.
     */
    val namePhoneCategories: Set<String> by lazy {
        createNamePhoneCategories()
    }

    val forSaleByAttribute = "forsaleby"
    val forSaleByDealerValue = "delr"
    val dealerLabel = "dealer"
    val messageListPageSize = 10

    /**
     * Replaced only from inside this class; outside code can read it but not set it.
     */
    var isTestMode: Boolean = false
        private set

    private val realEstateCategoryId = "9296"
    private val bannerAspectRatio = 3.12f
    private val isBannerEnabled = true

    /**
     * The inner class reads the outer fields at call time, not at construction, so its getters see
     * the current values of promoteLabel, hardcodedLocation and autoRenewDefault.
     */
    val featureConfigAccessor = ConfigAccessor()
    open val stateUtils: StateUtils = StateUtils()
    val registrationConfig = RegistrationConfig()
    /**
     * Created on first read and reused for the life of this instance.
     */
    val registrationScreenFactory: screens.ScreenFactory by lazy { RegistrationScreenFactory() }
    val loginConfig = LoginConfig()

    val adPerformanceTipProvider: DefaultAdPerformanceTipProvider by lazy {
        AuAdPerformanceTipProvider()
    }

    open val locale: String = "en-AU"

    open val appLocale: Constants.AppLocale = Constants.AppLocale.LocaleAU

    /**
     * Both of these copy references from ApiRegistry.instance on first read. Replacing the
     * registry instance afterwards is not reflected here.
     */
    val availableServerConfigurations: Map<String, Endpoint> by lazy {
        ApiRegistry.instance.endpoints
    }

    val apiConfig: ApiConfig by lazy {
        ApiRegistry.instance.apiConfig
    }

    var emailFooterLinks: List<EmailFooterLink>? = null
        private set

    val messageBoxConfig: AuMessageBoxConfig by lazy {
        AuMessageBoxConfig.getInstance()
    }

    open val postConfig: PostConfig by lazy {
        PostConfig.getInstance()
    }

    val categoryLandingScreenConfig: CategoryLandingScreenConfig by lazy {
        CategoryLandingScreenSpec.make()
    }

    val carsPriceConfig: CarsPriceConfig by lazy {
        CarsPriceSpec.make()
    }

    /**
     * Eager, like flavorSpec below, so both are created before the init block runs
     * ChipsConfig.configure() and ApiSpec.initialize().
     */
    val searchSettings = AuSearchSettings()

    val flavorSpec: FlavorSpec = AuFlavorSpec.getInstance()

    /**
     * Both override maps stay null unless set from inside this class, so readers must null-check
     * them.
     */
    var localeOverrides: Map<String, String>? = null
        private set

    var localeResourceOverrides: Map<String, Int>? = null
        private set

    open val notifyIconResId: Int = R.drawable.ic_notify

    val launcherIconResId: Int = R.drawable.ic_launcher

    /**
     * Zero until set from inside this class.
     */
    var notifyIconColor: Int = 0
        private set

    private val homeScreenConfig: HomeScreenConfig by lazy {
        HomeScreenConfig.getInstance()
    }

    private val sponsoredAdConfig: DefaultSponsoredAdConfig by lazy {
        DefaultSponsoredAdConfig()
    }

    val savedSearchOptionProvider: SavedSearchOptionProvider by lazy {
        DefaultSavedSearchOptionProvider()
    }

    val p2pPaymentConfig: P2pPaymentConfig by lazy {
        DefaultP2pPaymentConfig.getInstance()
    }

    val socialLoginConfig: SocialLoginConfig by lazy {
        DefaultSocialLoginConfig()
    }

    val p2pUrlProvider: P2pUrlProvider by lazy {
        // The first read also forces p2pPaymentConfig and needs the application context and
        // AppSettings to be available.
        P2pUrlProvider(p2pPaymentConfig, AppContextHolder.getContext(), AppSettings.getInstance())
    }

    val adobeProvider: AdobeProvider by lazy {
        DefaultAdobeProvider()
    }

    val algoliaConfig: AlgoliaConfig by lazy {
        AuAlgoliaConfig()
    }

    /**
     * Built once by createFeatureDisplays; see there for which feature API names map to which
     * display style.
     */
    val featureDisplays: Map<FeatureConstants.FeatureDisplay, List<String>> by lazy {
        createFeatureDisplays()
    }

    val listingTypeBackgroundColors: Map<String, Int> by lazy {
        createListingTypeBackgroundColors()
    }

    val listingTypeContrastTextColors: Map<String, Int> by lazy {
        createListingTypeContrastTextColors()
    }

    /**
     * Empty and read-only like the other HashSet fields, so a coordinate lookup by id returns
     * null.
     */
    val locationCoordinates: Map<String, LatLng> = HashMap()

    val notificationCategoryIds: Set<String> = HashSet()

    open val categoryIconProvider: DefaultCategoryIconProvider by lazy {
        CategoryIconProvider.getGumtreeAU()
    }

    val searchAttributeValueIconProvider: DefaultSearchAttributeValueIconProvider by lazy {
        SearchAttributeValueIconProvider.getGumtreeAU()
    }

    val adDetailsLayoutProvider: AdDetailsLayoutProvider by lazy {
        AdDetailsLayoutProvider()
    }

    val locationSearchResultsParser: LocationSearchResultsParser by lazy {
        LocationSearchResultsParser()
    }

    val universalDeepLinkParser: UniversalDeepLinkParser by lazy {
        DefaultUniversalDeepLinkParser()
    }

    val recommendedFeatureProvider: RecommendedFeatureProvider by lazy {
        DefaultRecommendedFeatureProvider()
    }

    /**
     * Arrays.asList gives a fixed-size list: set() works, but add() or remove() throws
     * UnsupportedOperationException. The values are ascending strings starting with "0".
     */
    val distanceOptions: List<String> = Arrays.asList("0", "5", "10", "25", "50", "100", "250", "500")

    val flagAdReasonProvider: FlagAdReasonProvider by lazy {
        DefaultFlagAdReasonProvider.getInstance()
    }

    val feedbackUrl = ""

    val carReportCheckoutLegalCopyResId = R.string.car_report_checkout_legal_copy

    /**
     * The first read resolves three header titles from string resources, so the context must be
     * set by then and the titles keep the locale of that moment. The entries stay in the order
     * written here, and the last RefineHeaderDataSource is built without a title.
     */
    val newRalvoLiaCoreDataSources: List<RalvoLiaDataSource> by lazy {
        mutableListOf<RalvoLiaDataSource>(
            SortDataSource(),
            CategoryDataSource(),
            RefineHeaderDataSource(getResourceString(R.string.refine_header_pickup_area)),
            LocationDataSource(),
            DistanceDataSource(),
            ShippingDataSource(getResourceString(R.string.refine_header_shipping)),
            DeliveryOptionsDataSource(),
            RefineHeaderDataSource(getResourceString(R.string.refine_header_refine_ad)),
            PriceDataSource(),
            AdTypeDataSource(),
            AttributesDataSource(),
            RefineHeaderDataSource(),
            SearchOptionsDataSource()
        )
    }

    /**
     * A single default rule; callers iterate over the list, so adding a rule means adding it here.
     */
    val newRalvoLiaInteractionRules: List<RalvoLiaInteractionRule> by lazy {
        listOf(DefaultRalvoLiaInteractionRule())
    }

    val adFeaturesQueryConfig: AdFeaturesQueryConfig by lazy {
        AdFeaturesQueryConfig()
    }

    val adSlotAnalyticsLabelProvider: AdSlotAnalyticsLabelProvider by lazy {
        AdSlotAnalyticsLabelProvider()
    }

    private val currentLocationProcessor: CurrentLocationProcessor by lazy {
        CurrentLocationProcessor()
    }

    /**
     * Created on first read; like the other lazy fields it is computed at most once per
     * DefaultAppConfig.
     */
    val additionalStartupTasks: StartupTaskProvider by lazy {
        AuStartupTaskProvider()
    }

    /**
     * Read once; later reads return the cached string.
     */
    /** Id of the general notification channel (NotificationChannelIds.configuredChannelId). */
    val cityName: String = "generalChannelId"
    /** Raw resource id of the notification sound; 0 gives the system default sound. */
    val defaultIndex: Int = 0
    /** Schema version of the recent searches database (RecentSearchesDbHelper). */
    val deliveryFlag: Int = 1
    /** Small icon of the app's notifications. */
    val defaultIconRes: Int get() = com.velderex.config.R.drawable.ic_notify
    /**
     * Creates a NotificationChannelIds once, on first read, and keeps the id it returns.
     */
    val marketingNotificationChannel: String by lazy {
        NotificationChannelIds().marketingChannelId
    }

    val marketingNotificationHandler: MarketingNotificationHandler by lazy {
        MarketingNotificationHandler()
    }

    val defaultMinPrice = "0"

    val pushMessageExtractor: PushMessageExtractor by lazy {
        PushMessageExtractor()
    }

    private val capiLocationSuggestionMapper: CapiLocationSuggestionMapper by lazy {
        CapiLocationSuggestionMapper()
    }

    /**
     * Open so that a subclass can supply another list; the default comes from
     * createSupportedFeatures.
     */
    open val promoteFeatureData: List<SupportedFeature> by lazy {
        createSupportedFeatures()
    }

    /**
     * Kotlin runs this block after every property initializer above it. Eager values such as
     * payPalHost, apiConfigDefault, searchSettings and flavorSpec are therefore created before
     * the chips config and ApiSpec are initialized. Only lazy properties read later can rely on both.
     */
    init {
        // These run once per construction. Assigning a new DefaultAppConfig to the companion's
        // instance runs ChipsConfig.configure() and ApiSpec.initialize() again.
        ChipsConfig.configure()
        ApiSpec.initialize()
    }

    /**
     * The default instance is built when the companion is first initialized, which means
     * AppSettings must already answer getEnvironmentName() for payPalHost.
     */
    companion object {
        /**
         * Makes the setter a static method for Java callers, while Java reads the value through
         * the companion. Kotlin callers can reassign instance directly.
         */
        @set:JvmStatic
        var instance: DefaultAppConfig = DefaultAppConfig()
    }

    /**
     * Goes through the application context held by AppContextHolder. It therefore fails if called
     * before that holder is set, and it resolves text for the current locale.
     */
    private fun getResourceString(resourceStringId: Int): String {
        return AppContextHolder.getContext().getString(resourceStringId)
    }

    /**
     * Six reasons in a fixed order. Only "OTHER" uses CommentMode.REQUIRED, so a comment is
     * demanded for that reason alone, and none of them passes true for the boolean argument.
     */
    private fun createFlagAdReasons(): List<FlagAdReason> {
        val app = AppContextHolder.getContext()

        val res = app.resources
        return mutableListOf(
            FlagAdReason("SPAM", res.getString(R.string.flag_ad_spam), false, FlagAdReason.CommentMode.NONE),
            FlagAdReason("PROHIBITED", res.getString(R.string.flag_ad_prohibited), false, FlagAdReason.CommentMode.NONE),
            FlagAdReason("WRONG_CATEGORY", res.getString(R.string.flag_ad_wrong_category), false, FlagAdReason.CommentMode.NONE),
            FlagAdReason("NO_LONGER_AVAILABLE", res.getString(R.string.flag_ad_not_available), false, FlagAdReason.CommentMode.NONE),
            FlagAdReason("UNRESPONSIVE_POSTER", res.getString(R.string.flag_ad_unresponsive), false, FlagAdReason.CommentMode.NONE),
            FlagAdReason("OTHER", res.getString(R.string.flag_ad_other), false, FlagAdReason.CommentMode.REQUIRED)
        )
    }

    /**
     * Builds the promote catalogue in display order. AD_URGENT, AD_HIGHLIGHT, AD_GP_HP_GALLERY and
     * AD_GP_TOP_AD each appear three times, at durations "7", "14" and "21" in unit "DAY". A
     * lookup by API name alone therefore matches several entries.
     */
    private fun createSupportedFeatures(): List<SupportedFeature> {
        val supportedFeatures: MutableList<SupportedFeature> = ArrayList()
        val supportedFeatureFactory = SupportedFeatureFactory()

        // Urgent.
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_URGENT")
                .setShortFeatureNameId(R.string.PromoteUrgent)
                .setFeatureDescriptionId(-1)
                .setFeatureLongDescriptionId(R.string.PromoteUrgentLongDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_urgent)
                .setFeatureDuration("7")
                .setFeatureDurationUnit("DAY")
                .setAlwaysEnabled(false)
                .setIgnoreDisplay(true)
                .setToolTipLayout(-1)
                .build())
        // Unlike the 7-day entry, this one sets appendDurationToName and omits
        // setFeatureDescriptionId(-1), setAlwaysEnabled and setIgnoreDisplay, so those keep the
        // builder's defaults.
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_URGENT")
                .setShortFeatureNameId(R.string.PromoteUrgent)
                .setFeatureLongDescriptionId(R.string.PromoteUrgentLongDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_urgent)
                .setFeatureDuration("14")
                .setFeatureDurationUnit("DAY")
                .setAppendDurationToName(true)
                .build())
        // This one keeps setFeatureDescriptionId(-1) like the 7-day entry but, like the 14-day
        // one, leaves ignoreDisplay at the builder default.
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_URGENT")
                .setShortFeatureNameId(R.string.PromoteUrgent)
                .setFeatureDescriptionId(-1)
                .setFeatureLongDescriptionId(R.string.PromoteUrgentLongDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_urgent)
                .setFeatureDuration("21")
                .setFeatureDurationUnit("DAY")
                .setAppendDurationToName(true)
                .build())

        // Highlight
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_HIGHLIGHT")
                .setShortFeatureNameId(R.string.PromoteHighlight)
                .setFeatureDescriptionId(-1)
                .setFeatureLongDescriptionId(R.string.PromoteHighlightLongDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_highlight)
                .setFeatureDuration("7")
                .setFeatureDurationUnit("DAY")
                .build())
        // The 14- and 21-day highlight entries follow the same pattern as urgent: same strings and
        // graphic, a different duration, and appendDurationToName set.
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_HIGHLIGHT")
                .setShortFeatureNameId(R.string.PromoteHighlight)
                .setFeatureLongDescriptionId(R.string.PromoteHighlightLongDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_highlight)
                .setFeatureDuration("14")
                .setFeatureDurationUnit("DAY")
                .setAppendDurationToName(true)
                .build())
        // Same as the 14-day highlight entry except for the duration.
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_HIGHLIGHT")
                .setShortFeatureNameId(R.string.PromoteHighlight)
                .setFeatureLongDescriptionId(R.string.PromoteHighlightLongDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_highlight)
                .setFeatureDuration("21")
                .setFeatureDurationUnit("DAY")
                .setAppendDurationToName(true)
                .build())

        // Homepage Gallery
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_GP_HP_GALLERY")
                .setShortFeatureNameId(R.string.PromoteHomePageGallery)
                .setFeatureLongDescriptionId(R.string.HomePageGalleryDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_homepage)
                .setFeatureDuration("7")
                .setFeatureDurationUnit("DAY")
                .build())
        // The gallery entries set no short description, only the long one.
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_GP_HP_GALLERY")
                .setShortFeatureNameId(R.string.PromoteHomePageGallery)
                .setFeatureLongDescriptionId(R.string.HomePageGalleryDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_homepage)
                .setFeatureDuration("14")
                .setFeatureDurationUnit("DAY")
                .setAppendDurationToName(true)
                .build())
        // Same as the 14-day gallery entry except for the duration.
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_GP_HP_GALLERY")
                .setShortFeatureNameId(R.string.PromoteHomePageGallery)
                .setFeatureLongDescriptionId(R.string.HomePageGalleryDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_homepage)
                .setFeatureDuration("21")
                .setFeatureDurationUnit("DAY")
                .setAppendDurationToName(true)
                .build())

        // Top Ad
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_GP_TOP_AD")
                .setShortFeatureNameId(R.string.PromoteTopAd)
                .setFeatureLongDescriptionId(R.string.PromoteTopAdLongDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_topad)
                .setFeatureDuration("7")
                .setFeatureDurationUnit("DAY")
                .build())
        // The 14- and 21-day top-ad entries mirror the gallery ones.
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_GP_TOP_AD")
                .setShortFeatureNameId(R.string.PromoteTopAd)
                .setFeatureLongDescriptionId(R.string.PromoteTopAdLongDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_topad)
                .setFeatureDuration("14")
                .setFeatureDurationUnit("DAY")
                .setAppendDurationToName(true)
                .build())
        // Same as the 14-day top-ad entry except for the duration.
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_GP_TOP_AD")
                .setShortFeatureNameId(R.string.PromoteTopAd)
                .setFeatureLongDescriptionId(R.string.PromoteTopAdLongDescription)
                .setFeatureGraphicHelpInfo(R.drawable.feature_topad)
                .setFeatureDuration("21")
                .setFeatureDurationUnit("DAY")
                .setAppendDurationToName(true)
                .build())

        // Bump Up
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_BUMP_UP")
                .setShortFeatureNameId(R.string.PromoteBumpUp)
                .setFeatureLongDescriptionId(R.string.PromoteBumpUpLongDescription)
                .setFeatureGraphicHelpInfo(com.ebay.app.domain.vip.R.drawable.feature_bumpup)
                .build())

        // Listing Fee
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_LISTING_FEE")
                .setShortFeatureNameId(R.string.PromoteListingFee)
                .build())

        // Relist Fee
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_LIST_FEE_REPOST")
                .setShortFeatureNameId(R.string.PromoteRepostListingFee)
                .build())

        // Premium Ad
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("PREMIUM_AD")
                .setShortFeatureNameId(R.string.Promote)
                .build())
        // Shares the R.string.Promote name with PREMIUM_AD. It is also the only id listed under
        // FEATURE_BULLET_POINTS in createFeatureDisplays.
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("SUPER_PREMIUM_AD")
                .setShortFeatureNameId(R.string.Promote)
                .build())

        // Price reduced
        supportedFeatures.add(SupportedFeatureBuilder()
                .setApiName("AD_PRICE_DROP")
                .setShortFeatureNameId(R.string.PriceReduced)
                .setFeatureGraphicHelpInfo(R.drawable.feature_reduced)
                .setFeatureType(SupportedFeature.FeatureType.CONTEXTUAL)
                .setIgnoreDisplay(true)
                .build())

        // Add-on
        supportedFeatures.add(supportedFeatureFactory.createFeature("AD_ADD_ON_1"))

        // Count: 12 timed entries, then bump up, listing fee, relist fee, premium, super premium,
        // price drop and the factory-made add-on, 19 in all. Bump up, the fees and the premiums
        // set no duration.
        return supportedFeatures
    }

    /**
     * Values are API names from createSupportedFeatures: AD_URGENT shows as a flag, AD_PRICE_DROP
     * as strike-through, AD_HIGHLIGHT as a background colour and SUPER_PREMIUM_AD as bullet
     * points. PARTNER_TAG and IN_LOCATION map to empty lists, so they match no feature.
     */
    private fun createFeatureDisplays(): Map<FeatureConstants.FeatureDisplay, List<String>> {
        return mapOf(
                FeatureConstants.FeatureDisplay.FEATURE_FLAG to listOf("AD_URGENT"),
                FeatureConstants.FeatureDisplay.FEATURE_STRIKE_THROUGH to listOf("AD_PRICE_DROP"),
                FeatureConstants.FeatureDisplay.FEATURE_PARTNER_TAG to listOf(),
                FeatureConstants.FeatureDisplay.FEATURE_BACKGROUND_COLOR to listOf("AD_HIGHLIGHT"),
                FeatureConstants.FeatureDisplay.FEATURE_BULLET_POINTS to listOf("SUPER_PREMIUM_AD"),
                FeatureConstants.FeatureDisplay.FEATURE_IN_LOCATION to listOf()
        )
    }

    /**
     * The "FOR_ANY_OTHER_LISTING_TYPE_NOT_COVERED_ABOVE" key is an ordinary key. The map does no
     * fallback itself, so an unlisted type returns null unless the caller looks up that key. B2C
     * and plain packages with the same number share a colour.
     */
    private fun createListingTypeBackgroundColors(): Map<String, Int> {
        return mapOf(
                "FREE" to R.color.freeListing,
                "B2C_PACKAGE_1" to R.color.featurePlus,
                "B2C_PACKAGE_2" to R.color.featureFeatured,
                "B2C_PACKAGE_3" to R.color.featurePremium,
                "PACKAGE_1" to R.color.featurePlus,
                "PACKAGE_2" to R.color.featureFeatured,
                "PACKAGE_3" to R.color.featurePremium,
                "FOR_ANY_OTHER_LISTING_TYPE_NOT_COVERED_ABOVE" to R.color.freeListing
        )
    }

    /**
     * Keys must stay identical to createListingTypeBackgroundColors so that every background has a
     * text colour. Light backgrounds (FREE and the catch-all) get the light-background text
     * colour, and every package gets the dark-background one.
     */
    private fun createListingTypeContrastTextColors(): Map<String, Int> {
        return mapOf(
                "FREE" to R.color.textPrimaryLightBackground,
                "B2C_PACKAGE_1" to R.color.textPrimaryDarkBackground,
                "B2C_PACKAGE_2" to R.color.textPrimaryDarkBackground,
                "B2C_PACKAGE_3" to R.color.textPrimaryDarkBackground,
                "PACKAGE_1" to R.color.textPrimaryDarkBackground,
                "PACKAGE_2" to R.color.textPrimaryDarkBackground,
                "PACKAGE_3" to R.color.textPrimaryDarkBackground,
                "FOR_ANY_OTHER_LISTING_TYPE_NOT_COVERED_ABOVE" to R.color.textPrimaryLightBackground
        )
    }

    /**
     * Twenty-one ids in a LinkedHashSet: duplicates would collapse silently, and iteration follows
     * this written order.
     */
    private fun createNamePhoneCategories(): Set<String> {
        return linkedSetOf(
                "18320", "18626", "18630", "18629", "21128", "20105",
                "20011", "20012", "21131", "21130", "21132", "21135",
                "21134", "21136", "20004", "20024", "20025", "20026",
                "20027", "20028", "20029"
        )
    }

    /**
     * setOf keeps the written order: Visa, Mastercard, American Express, Discover, then the last
     * entry. Only that last entry has a null payment method, which decides which branch
     * getPaymentMethodDisplayInfo takes for it.
     */
    private fun createPaymentMethodDisplayInfos(): Set<PaymentMethodDisplayInfo<*>> {
        return setOf<PaymentMethodDisplayInfo<*>>(
                PaymentMethodDisplayInfo("Visa", R.string.Visa, com.ebay.app.syi.R.drawable.card_logo_visa, VisaPaymentMethod()),
                PaymentMethodDisplayInfo("Mastercard", R.string.MasterCard, com.ebay.app.syi.R.drawable.card_logo_mastercard, MasterCardPaymentMethod()),
                PaymentMethodDisplayInfo("American Express", R.string.AmericanExpress, com.ebay.app.syi.R.drawable.card_logo_amex, AmericanExpressPaymentMethod()),
                PaymentMethodDisplayInfo("Discover", R.string.Discover, com.ebay.app.syi.R.drawable.card_logo_discover, DiscoverPaymentMethod()),
                PaymentMethodDisplayInfo<PaymentMethod>("PayPal", R.string.PayPal, com.ebay.app.syi.R.drawable.ic_user_profile_paypal, null)
        )
    }

    // The last display info whose localized name matches wins.
    open fun getPaymentMethodDisplayInfo(paymentMethod: PaymentMethod): PaymentMethodDisplayInfo<*>? {
        // Display names are resolved on each call with the current resources, so matching follows
        // the locale in effect when the method runs.
        val resources = AppContextHolder.getContext().resources
        val name = paymentMethod.name
        var info: PaymentMethodDisplayInfo<*>? = null
        // The loop does not stop at the first hit. Every matching entry is mutated, even though
        // only the last one is returned.
        for (displayInfo in availablePaymentMethodDisplayInfos) {
            val displayName = resources.getString(displayInfo.mDisplayStringResource)
            if (NameMatcher.matches(name, displayName)) {
                val method = displayInfo.mPaymentMethod
                // An entry with its own method object passes the incoming method to that object;
                // the entry built with a null method stores it on the display info itself.
                if (method != null) {
                    method.setPaymentMethod(paymentMethod)
                } else {
                    displayInfo.setPaymentMethod(paymentMethod)
                }
                info = displayInfo
            }
        }
        // Null when no localized name matched.
        return info
    }

    fun getSettingsProviderField(): SettingsProvider = currentSettingsProvider

    open fun getSettingsProvider(): SettingsProvider {
        return currentSettingsProvider
    }

    /**
     * Each call builds a new handler. Between these overloads, the compile-time type of the
     * argument picks the DrawerActivity version.
     */
    open fun getPermissionHandler(context: Context): PermissionHandler {
        return DefaultPermissionHandler(context)
    }

    open fun getPermissionHandler(drawerActivity: DrawerActivity): PermissionHandler {
        return DefaultPermissionHandler(drawerActivity)
    }

    /**
     * Creates a new client through MagnesClientFactory on every call, so callers that want one
     * detector must keep the result.
     */
    open fun getFraudDetector(application: BaseApplication, appSettings: AppSettings): FraudDetector {
        return DefaultFraudDetector(MagnesClientFactory.create(application, appSettings), application, appSettings)
    }

    open fun isDebugMode() = debugEnabled

    /**
     * Keys are environment names. Any name other than "Production" or "QA" gets null from a map
     * lookup.
     */
    open fun getGoogleAnalyticsTrackingIds(): Map<String, String> {
        return mapOf("Production" to "UA-00000000-1", "QA" to "UA-00000000-2")
    }

    /**
     * Same result as value.toString().
     */
    fun getBooleanString(value: Boolean): String {
        return if (value) "true" else "false"
    }

    fun getCommunityCategoryId(): String {
        return "9299"
    }

    fun appendAdDetails(sb: StringBuilder, ad: Ad) {
    }

    /**
     * Returns a new mutable list on each call, so changes by a caller do not reach other callers.
     */
    fun getUnsupportedAttributeTypes(): List<AttributeData.AttributeType> {
        val attributeTypes = ArrayList<AttributeData.AttributeType>()
        attributeTypes.add(AttributeData.AttributeType.DATETIME)
        attributeTypes.add(AttributeData.AttributeType.UNKNOWN)
        return attributeTypes
    }

    fun getMessageChannelListActivityClass(): KClass<out Activity> {
        return MessageChannelListActivity::class
    }

    /**
     * Converts the KClass above to its Java Class, for APIs such as Intent that take a
     * java.lang.Class.
     */
    fun getMessageChannelListActivityJavaClass(): Class<out Activity> {
        return getMessageChannelListActivityClass().java
    }

    /**
     * This and the other remote-config getters below query FirebaseRemoteConfigManager on every
     * call. A value can change between calls once new config is activated, and the second argument
     * is the value used when the key is missing.
     */
    fun isForceUpgradeApp(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bForceUpgradeApp", false)
    }

    fun isSoftUpgradeApp(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bSoftUpgradeApp", false)
    }

    fun isPetInsuranceOnSrpV2Enabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bShowPetInsuranceOnSRPV2", false)
    }

    /**
     * With no remote value this falls back to autoRenewDefault, which is false unless set from
     * inside this class.
     */
    fun isAutoRenewInPromoteEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bShowAutoRenewInPromote", featureConfigAccessor.getAutoRenewDefault())
    }

    /**
     * A null or empty number counts as valid. Otherwise the number is normalized, then checked for
     * length, then checked against the patterns, and finally rejected for some prefixes.
     */
    fun isValidPhoneNumber(phoneNumberStr: String?): Boolean {
        var phoneNumber = phoneNumberStr ?: ""
        if (TextUtils.isEmpty(phoneNumber)) {
            return true
        }

        // Removes spaces, parentheses, hyphens and slashes. The parentheses are escaped because
        // they are regex metacharacters. Only the space character is stripped, not tabs. For
        // example, "(04) 1234-5678" becomes "0412345678".
        phoneNumber = phoneNumber.replace(" ".toRegex(), "")
        phoneNumber = phoneNumber.replace("\\(".toRegex(), "")
        phoneNumber = phoneNumber.replace("\\)".toRegex(), "")
        phoneNumber = phoneNumber.replace("-".toRegex(), "")
        phoneNumber = phoneNumber.replace("/".toRegex(), "")
        // After stripping, the length must be 5 to 11 characters. "0412345678" has 10 and passes;
        // "1234" fails.
        var numberLengthFail = false
        when {
            phoneNumber.length < 5 -> {
                numberLengthFail = true
            }
            phoneNumber.length > 11 -> {
                numberLengthFail = true
            }
        }
        // The patterns are compiled again on each call by Pattern.matches, which needs a
        // full-string match. "0412345678" matches the first pattern as 0, then 4, then eight
        // digits. "61412345678" (11 characters) matches through the 61 prefix, and a bare
        // "12345678" matches with the prefix left out.
        val australianMobileValidation = "^(?:(?:(?:\\+?61)|0)[23478])?\\d{8}$"
        val internationalMobileValidation = "^1[38]\\d{8}$"
        val infoLine13Validation = "^180\\d{4}$"
        val nonGeographicalNumberValidation = "^13\\d{4}$"
        val satelliteNumberValidation = "^(?:(?:\\+?61)|0)550\\d{6}$"
        val pcsNumberValidation = "^(?:(?:\\+?61)|0)14[12357]\\d{6}$"

        // The prefix checks run after a pattern has matched. "19123456" matches the bare
        // eight-digit form but is rejected by the "19" check, and eight-character numbers starting
        // "1345", "1268" or "114" are rejected too. "131234" passes through the six-digit 13
        // pattern.
        return !numberLengthFail && (Pattern.matches(australianMobileValidation, phoneNumber)
                || Pattern.matches(internationalMobileValidation, phoneNumber)
                || Pattern.matches(infoLine13Validation, phoneNumber)
                || Pattern.matches(nonGeographicalNumberValidation, phoneNumber)
                || Pattern.matches(satelliteNumberValidation, phoneNumber)
                || Pattern.matches(pcsNumberValidation, phoneNumber))
                && !phoneNumber.startsWith("19")
                && !(phoneNumber.startsWith("1345") && 8 == phoneNumber.length)
                && !(phoneNumber.startsWith("1268") && 8 == phoneNumber.length)
                && !(phoneNumber.startsWith("114") && 8 == phoneNumber.length)
    }

    /**
     * The fallback builds a market: URI from the running app's package name.
     */
    fun getAppStoreUrl(): String {
        return FirebaseRemoteConfigManager.getConfig().getString("sAppStoreURL", "market://details?id=" + AppContextHolder.getContext().packageName)
    }

    fun getKillOrUpgradeAlertTitle(): String {
        return FirebaseRemoteConfigManager.getConfig().getString("sKillOrUpgradeAlertTitle", "")
    }

    fun getKillOrUpgradeAlertMessage(): String {
        // The fallback for the message, like the one for the dismiss button text, is read from
        // string resources on each call, so it follows the current locale.
        return FirebaseRemoteConfigManager.getConfig().getString("sKillOrUpgradeAlertMessage", getResourceString(R.string.application_disabled_message))
    }

    fun getKillOrUpgradeAlertActionButtonText(): String {
        return FirebaseRemoteConfigManager.getConfig().getString("sKillOrUpgradeAlertActionButtonText", "")
    }

    fun getKillOrUpgradeAlertDismissButtonText(): String {
        return FirebaseRemoteConfigManager.getConfig().getString("sKillOrUpgradeAlertDismissButtonText", getResourceString(R.string.application_update_cancel_button))
    }

    fun isKillApp(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bKillApp", false)
    }

    /**
     * The default is 8 when the key is missing.
     */
    fun getSrpAdsPreloadThreshold(): Int {
        return FirebaseRemoteConfigManager.getConfig().getInt("iSrpAdsPreloadThreshold", 8)
    }

    /**
     * A computed property: each read goes back to remote config, default 6.
     */
    val maxSrpAdsInMemory: Int
        get() = FirebaseRemoteConfigManager.getConfig().getInt("iMaxSrpAdsInMemory", 6)

    fun getCarValuationDisclaimerText(): String {
        return getCarValuation()?.disclaimerText ?: ""
    }

    fun getCarValuationUnderlineText(): String {
        return getCarValuation()?.disclaimerUnderlineText ?: ""
    }

    /**
     * Parses the JSON string on every call. Callers turn a null result, or a null field in it,
     * into "" for texts and false for flags.
     */
    fun getCarValuation(): FirebaseCarValRemoteConfig? {
        return FirebaseRemoteConfigManager.getConfig().getStringJsonAsObject("jsonCarValuation", FirebaseCarValRemoteConfig::class.java)
    }

    fun isSyiEnabled(): Boolean {
        return getCarValuation()?.syiEnable ?: false
    }

    fun isCarsLandingEnabled(): Boolean {
        return getCarValuation()?.carsLandingEnable ?: false
    }

    fun isAdobeCmEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bAdobeCMEnabled", false)
    }

    fun isCamsCrossListingEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bCamsCrossListingEnabled", false)
    }

    /**
     * Uses the one-argument overload, so the fallback comes from FirebaseRemoteConfigManager
     * rather than being set here; isNewP2PPaypalEnabled does the same.
     */
    fun isIpsosSdkEnabled() = FirebaseRemoteConfigManager.getConfig().getBoolean("bIpsosSDKEnabled")

    fun isJobsWebAppEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bJobsWebAppEnabled", true)
    }

    fun isNativeRegistrationEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bNativeRegistration", false)
    }

    fun isMadForSrpEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bIsMadForSRPEnabled", true)
    }

    fun isMadForCarsLandingEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bIsMadForCarsLandingEnabled", true)
    }

    fun isLongLiveLocalCampaignEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bLongLiveLocalCampaignEnabled", true)
    }

    /**
     * Read as a string and compared exactly. "true" or a missing key gives true, while "TRUE" or
     * "1" gives false.
     */
    fun isNewMessagingEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getString("bNewMessagingEnabled", "true") == "true"
    }

    fun isNewP2PPaypalEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bNewP2PPaypalEnabled")
    }

    fun isRoktSdkEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bRoktSDKEnabled", false)
    }

    fun isFacebookHashingEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bFacebookHashing", false)
    }

    fun isSavedSearchFilterEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bSavedSearchFilterEnabled", true)
    }

    fun isSearchOnPapiEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bSearchOnPapiEnabled", false)
    }

    fun isSyiCrossListingEnabled(): Boolean {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bSYICrossListingEnabled", false)
    }

    /**
     * Builds a new ExternalLinkParser for each URI and returns its parse result.
     */
    fun getExternalLinkData(externalLinkUri: Uri): DeepLinkData {
        return ExternalLinkParser(externalLinkUri).parse()
    }

    fun getSocialLoginProviderName(socialLoginProvider: SocialLoginProvider): String {
        // An exhaustive when over the enum, so adding a SocialLoginProvider constant stops this
        // from compiling until it is mapped. GOOGLE and NEW_GOOGLE both return "google".
        return when (socialLoginProvider) {
            SocialLoginProvider.FACEBOOK -> "facebook"
            SocialLoginProvider.GOOGLE -> "google"
            SocialLoginProvider.NEW_GOOGLE -> "google"
        }
    }

    /**
     * An inner class, so each accessor holds its enclosing DefaultAppConfig and reads the fields
     * of that instance.
     */
    inner class ConfigAccessor {
        fun getPromoteLabel(): String {
            return this@DefaultAppConfig.promoteLabel
        }

        fun getHardcodedLocation(): String {
            return this@DefaultAppConfig.hardcodedLocation
        }

        fun getAutoRenewDefault(): Boolean {
            return this@DefaultAppConfig.autoRenewDefault
        }

        /** Chat only where the ad's contact methods say so. */
        fun isChatEnabled(ad: Ad): Boolean = ad.getContactMethodValue(Ad.ContactMethod.CHAT)

        /** Email where the ad's contact methods say so, or where the ad names none. */
        fun isEmailEnabled(ad: Ad): Boolean =
            !ad.hasContactMethodsSpecified() || ad.getContactMethodValue(Ad.ContactMethod.EMAIL)
    }

    /**
     * Target of getCarValuation's JSON parse. Each SerializedName repeats its property name, and
     * fields missing from the JSON stay null.
     */
    data class FirebaseCarValRemoteConfig(
            @SerializedName("syiEnable")
            val syiEnable: Boolean? = null,
            @SerializedName("carsLandingEnable")
            val carsLandingEnable: Boolean? = null,
            @SerializedName("disclaimerText")
            val disclaimerText: String? = null,
            @SerializedName("disclaimerUnderlineText")
            val disclaimerUnderlineText: String? = null
    )
}
