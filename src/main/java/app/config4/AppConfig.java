package app.config4;

import android.app.Activity;
import android.content.Context;

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.config.DefaultAppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.adTabs.AdSlotAnalyticsLabelProvider;
import com.ebay.app.common.utils.AppSettings;
import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider;
import com.ebay.app.myAds.performanceTips.DefaultAdPerformanceTipProvider;
import com.ebay.app.quaveRia.models.PaymentMethod;
import com.ebay.app.quaveRia.models.PaymentMethodDisplayInfo;
import com.ebay.app.quaveRia.models.SupportedFeature;
import com.ebay.core.networking.api.Endpoint;

import org.koin.java.KoinJavaComponent;

import alerts.frequency.AlertFrequencyOptions;
import alerts.frequency.AlertFrequencyProvider;
import app.quaveria.flow.CheckoutPurchaseFlow;
import app.quaveria.flow.PurchaseFlow;
import app.config5.BaseConfig;
import app.deeplink.SearchUrlProvider;
import app.deeplink.TrackingKeys;
import app.splash.SplashLoader;
import app.ssl.DebugSslConfigurator;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The app's configuration: the screens the app starts on and the settings read through
 * {@link #getInstance()}. The screens are named here and loaded by name, so this class does not
 * depend on the screens that read it. The locale, category ids, URLs and remote-config flags are
 * those of com.ebay.app.common.config.DefaultAppConfig, which this class extends
 * (setCurrentConfig also installs the instance as DefaultAppConfig.instance).
 */
public class AppConfig extends DefaultAppConfig {

    private static final String HOME_PAGE_ACTIVITY = "com.drarotor.au.app.homepage.ui.views.HomePageActivity";
    private static final String LOGIN_ACTIVITY = "com.drarotor.au.app.useraccount.login.ui.view.LoginActivity";

    /**
     * The current configuration; {@link #setCurrentConfig} replaces it (the application does so
     * with a fresh instance of the same class when the settings change).
     */
    public static volatile AppConfig instance = new AppConfig();

    static {
        DefaultAppConfig.setInstance(instance);
    }

    /** Holder form of {@link #getInstance()}. */
    public static final AppConfig.Holder INSTANCE_HOLDER = new AppConfig.Holder();

    private final SplashLoader splashLoader = new CompletedSplashLoader();

    private final SearchUrlProvider deepLinkParameters = new TrackingKeys();

    private final BaseConfig baseConfig = new BaseConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public static AppConfig get() {
        return instance;
    }

    public static AppConfig getConfig() {
        return instance;
    }

    public static AppConfig getInstanceValue() {
        return instance;
    }

    public static AppConfig getCurrentConfig() {
        return instance;
    }

    public static AppConfig getInstance2() {
        return instance;
    }

    public static AppConfig featureLazy2() {
        return instance;
    }

    public static AppConfig featureLazy() {
        return instance;
    }

    public static void setCurrentConfig(AppConfig config) {
        instance = config;
        DefaultAppConfig.setInstance(config);
    }

    public static final class Holder {
        public AppConfig getInstance() {
            return instance;
        }
    }

    /** Loads a screen class named in this config. */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Screen class not found: " + name, e);
        }
    }

    public String getHomePageName() {
        return HOME_PAGE_ACTIVITY;
    }

    public String getHomeActivityName() {
        return getHomePageName();
    }

    public String getHomeActivityClassName() {
        return getHomePageName();
    }

    public Class<? extends Activity> getHomePageClass() {
        return activityClass(getHomePageName());
    }

    public Class<? extends Activity> getHomeActivityClass() {
        return getHomePageClass();
    }

    public Class<? extends Activity> getHomePageJavaClass() {
        return getHomePageClass();
    }

    public KClass<? extends Activity> getHomePageKClass() {
        return JvmClassMappingKt.getKotlinClass(getHomePageClass());
    }

    public KClass<? extends Activity> getHomePageClassRef() {
        return getHomePageKClass();
    }

    public Class<? extends Activity> getLoginActivityClass() {
        return activityClass(LOGIN_ACTIVITY);
    }

    public Class<? extends Activity> getLoginActivityClass2() {
        return getLoginActivityClass();
    }

    public Class<? extends Activity> getLoginOptions() {
        return getLoginActivityClass();
    }

    public AlertFrequencyProvider getAdPerfProvider() {
        return new AlertFrequencyOptions();
    }

    public String getLoginProviderName() {
        return getHardcodedLocation();
    }

    public String getIsoDateFormatName() {
        return getDateTimeFormat();
    }

    public DefaultAdPerformanceTipProvider getPerformanceTipProvider() {
        return getAdPerformanceTipProvider();
    }

    public BaseConfig getDnAuthManager() {
        return baseConfig;
    }

    public BaseConfig getDeepLinkAdConfig() {
        return baseConfig;
    }

    public String getNumberOfScreens() {
        return getDefaultRadius();
    }

    public String getOtherParam() {
        return getDefaultRadius();
    }

    public boolean isMarketingCampaignActive() {
        return isLongLiveLocalCampaignEnabled();
    }

    public int getLegalCopyRes() {
        return getCarReportCheckoutLegalCopyResId();
    }

    public Map<String, Integer> getPackageColors() {
        return getListingTypeBackgroundColors();
    }

    public Map<String, Integer> getPackageTextColors() {
        return getListingTypeContrastTextColors();
    }

    /** Extra startup work the splash waits for besides its own loads. */
    public SplashLoader getMdConfig() {
        return splashLoader;
    }

    /** The purchase (checkout) flow for promoting or paying for ads, started from the given screen. */
    public PurchaseFlow createAgentForContext(Context context) {
        return new CheckoutPurchaseFlow(context);
    }

    /** The purchase flow of a purchase screen, which shows the flow's fragments in that screen. */
    public PurchaseFlow getPurchaseFlow(DrawerActivity activity) {
        return new CheckoutPurchaseFlow(activity);
    }

    public PurchaseFlow createAgentForDrawer(DrawerActivity activity) {
        return getPurchaseFlow(activity);
    }

    /** Most results a search may have for its results to be kept and refined locally (five pages of 20). */
    public int getDefaultMaxCount() {
        return 100;
    }

    /** Remote-config switch for the Ipsos audience measurement. */
    public boolean isIpsosEnabled() {
        return FirebaseRemoteConfigManager.getConfig().getBoolean("bIpsosSDKEnabled", false);
    }

    /**
     * Applied to every API client builder before its own interceptors: the debug SSL set-up of
     * the network module (it changes nothing on production).
     */
    public DebugSslConfigurator getCategoryConfig() {
        return KoinJavaComponent.get(DebugSslConfigurator.class);
    }

    /** Names of the ad id and uuid query parameters of the app's web links. */
    public SearchUrlProvider getFeeConfig() {
        return deepLinkParameters;
    }

    /** The search suggestions' configuration the Application installs. */
    public AlgoliaConfig getStartupConfig() {
        return AlgoliaConfig.Companion.getInstance();
    }

    /** Name of the selected server environment. */
    public String getEnvironment() {
        return AppSettings.getInstance().getServerKey();
    }

    // The names the callers use for DefaultAppConfig's values.

    public boolean isAutoRenewInPromote() {
        return isAutoRenewInPromoteEnabled();
    }

    /** Lets every ad be promoted whatever its state; off here, so only active or payable ads are. */
    public boolean isAppEnabled() {
        return false;
    }

    public boolean isValidPhone(String phoneNumber) {
        return isValidPhoneNumber(phoneNumber);
    }

    public List<String> getDistanceList() {
        return getDistanceOptions();
    }

    public String getLocaleTag() {
        return getLocale();
    }

    public String getLocaleString() {
        return getLocale();
    }

    public String getCountryName() {
        return getDefaultCountry();
    }

    public String getAutosCategoryId() {
        return getCarsCategoryId();
    }

    public String getPolicyUrl() {
        return getPrivacyPolicyUrl();
    }

    public String getTermsUrl() {
        return getTermsOfUseUrl();
    }

    /**
     * Site of the chosen location, for French-language locales only (LocaleSiteResolver); this
     * app's locale is English, so there is none.
     */
    public String getSelectedLocation() {
        return null;
    }

    public Class<? extends Activity> getMessagesActivityClass() {
        return getMessageChannelListActivityJavaClass();
    }

    public Class<? extends Activity> getMessageBoxActivityClass() {
        return getMessageChannelListActivityJavaClass();
    }

    // The names the ad model (Ad, CapiAdMapper, AdToRawAdMapper) uses.

    /** Category an ad must be in (or under) to count as a car ad. */
    public String getPaymentUrl() {
        return getCarsCategoryId();
    }

    /** Attribute that says who sells the ad. */
    public String getFeatureName() {
        return getForSaleByAttribute();
    }

    /** Value of {@link #getFeatureName()} that marks a dealer. */
    public String getDeliveryName() {
        return getForSaleByDealerValue();
    }

    /** Label (lower case) of {@link #getFeatureName()} that marks a dealer. */
    public String getDealerName() {
        return getDealerLabel();
    }

    /** Key of the ad's external website in its links. */
    public String getExternalSiteText() {
        return getExternalWebsiteSource();
    }

    public void appendAdSummary(StringBuilder sb, Ad ad) {
        appendAdDetails(sb, ad);
    }

    /** Features with their display settings (the ad mapper skips those marked ignoreDisplay). */
    public List<SupportedFeature> getSupportedFeatures() {
        return getPromoteFeatureData();
    }

    public String getIsoDateFormat() {
        return getDateTimeFormat();
    }

    public PaymentMethodDisplayInfo<?> findPaymentDisplayInfo(PaymentMethod paymentMethod) {
        return getPaymentMethodDisplayInfo(paymentMethod);
    }

    /** Which ways of contacting the poster an ad offers (Ad.isChatEnabledForThisAd, isEmailEnabledForAd). */
    public DefaultAppConfig.ConfigAccessor getFeatureConfig() {
        return getFeatureConfigAccessor();
    }

    /** Pets category: an ad in it or under it is a pets ad (Ad.isPetsAd). */
    public String getGoogleMapsKey() {
        return getIndexDefault();
    }

    /** Services category: an ad in it or under it is a service ad (Ad.isService). */
    public String getPromoFeatureId() {
        return getSdkIndex();
    }

    /** Size of the poster's logo picture taken from a CAPI ad. */
    public String getCasLogoPictureSize() {
        return getListImageSize();
    }

    public AdSlotAnalyticsLabelProvider getSlotLabelProvider() {
        return getAdSlotAnalyticsLabelProvider();
    }

    public DefaultSearchAttributeValueIconProvider getSearchAttributeIcons() {
        return getSearchAttributeValueIconProvider();
    }

    /** The server environments the debug screen offers, by name. */
    public Map<String, Endpoint> getEndpoints() {
        return getAvailableServerConfigurations();
    }

    /** The analytics tracking ids the debug screen offers, by environment name. */
    public Map<String, String> getAnalyticsIds() {
        return getGoogleAnalyticsTrackingIds();
    }

    // Name and password rules of AppFormatUtils (the same lengths as the sign-up screen's).

    /** Shortest valid user name. */
    public int getMinCount() {
        return 2;
    }

    /** Longest valid user name. */
    public int getListLimit() {
        return 50;
    }

    /** Length from which any password is valid. */
    public int getPageLimit() {
        return 20;
    }

    /** Shortest valid password that has a letter and a digit or symbol. */
    public int getBatchSize() {
        return 10;
    }

    /**
     * Name of the promote feature whose purchase needs the legal consent box; none of this
     * config's promote features does.
     */
    public String getDefaultLocaleValue() {
        return "";
    }

    /**
     * Currency codes with their symbols, and with their name resources, that a price may be
     * entered in; this locale has its one currency only, so no choice is offered.
     */
    public Map<String, String> getFieldValueMap() {
        return Collections.emptyMap();
    }

    public Map<String, Integer> getPackageNameMap() {
        return Collections.emptyMap();
    }

    /** Saved-search push titles are JSON objects whose "body" holds the text, like the other pushes. */
    public boolean isPlainTextPushTitle() {
        return false;
    }
}
