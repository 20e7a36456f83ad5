package app.config4;

import android.app.Activity;

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.config.DefaultAppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppSettings;
import com.ebay.app.quaveRia.models.SupportedFeature;

import org.koin.java.KoinJavaComponent;

import app.deeplink.SearchUrlProvider;
import app.deeplink.TrackingKeys;
import app.splash.SplashLoader;
import app.ssl.DebugSslConfigurator;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import java.util.List;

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

    /** Extra startup work the splash waits for besides its own loads. */
    public SplashLoader getMdConfig() {
        return splashLoader;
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

    /** Name of the selected server environment. */
    public String getEnvironment() {
        return AppSettings.getInstance().getServerKey();
    }

    // The names the callers use for DefaultAppConfig's values.

    public boolean isAutoRenewInPromote() {
        return isAutoRenewInPromoteEnabled();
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
}
