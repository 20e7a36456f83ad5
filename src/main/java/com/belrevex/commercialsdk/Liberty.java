/*
 * Loads sponsored ads from remotely fetched configuration. initialize stores the LibertyConfig and
 * logger, then builds the shared ConfigurationManager, which is either prepared or started
 * depending on delayInit. Host code registers AdProviders. loadAd then looks up the configuration
 * for a page, site and ad unit, picks the provider of the matching type, merges in the ad set's
 * settings and builds the ad inside a Flowable. When the provider reports a successful load,
 * refreshAd builds a second ad from the refresh configuration and swaps it into the first view.
 * All of this state is static, so initialize must run before loadAd.
 */
package com.belrevex.commercialsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belrevex.commercialsdk.ads_configuration.SponsoredAdAttributionPageType;
import com.belrevex.commercialsdk.views.SponsoredAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;

import base.AdConfiguration;

import configuration.AdSetConfiguration;
import configuration.ConfigurationManager;
import configuration.PageConfiguration;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import providers.AdProvider;

import storage.ConfigurationStorage;

import util.ConfigurationUtils;
import util.DefaultLogListener;
import util.LogUtils;
import util.StringUtils;

public class Liberty {
    public static String sdkName = "Liberty SDK";

    @SuppressLint("StaticFieldLeak")
    private static volatile ConfigurationManager instance;
    private static LibertyConfig config;
    /**
     * May be null until initialize, which replaces null with a default listener. A listener passed
     * to setLogger before initialize is therefore kept.
     */
    private static LogListener logger;
    /**
     * Lookups return the first registered provider of a type, so a later registration of the same
     * type is never picked.
     */
    private static final List<AdProvider> adProviders = new ArrayList<>();

    /**
     * If true, the configuration manager is only prepared on initialization instead of being started.
     *
     * @see #initialize(Context, LibertyConfig, boolean)
     */
    public static boolean delayInit = false;


    /**
     * Null is ignored. Turning off both flags keeps a refreshed ad from reporting or counting
     * toward page settings through these flags.
     */
    private static void disableAdFlags(AdConfiguration config) {
        if (config != null) {
            config.setReportingEnabled(false);
            config.setPageEnabled(false);
        }
    }

    /**
     * Registers an observer on the activity's lifecycle whose callback destroys the ad. Does
     * nothing when either argument is null.
     */
    private static void bindLifecycle(final SponsoredAdView ad, AppCompatActivity activity) {
        if (ad == null) return;
        if (activity != null) {
            activity.getLifecycle().a(new DefaultLifecycleObserver() {
                @Override
                public void o(LifecycleOwner owner) {
                    ad.destroy();
                }
            });
        }
    }

    /**
     * Scans the ad set's configurations in order and merges the base with the first one whose type
     * equals type. For example, with a base of type AdSense and an ad set holding DFP then AdSense
     * entries, the AdSense entry is merged. Returns null when either input is null or nothing
     * matches.
     */
    private static AdConfiguration mergeConfig(AdConfiguration config, AdSetConfiguration adSetConfig, SponsoredAdType type) {
        if (config == null || adSetConfig==null) return null;
        for (AdConfiguration confP : adSetConfig.getAdConfigurations()) {
            if (confP.getType() == type) {
                return ConfigurationUtils.merge(config, confP);
            }
        }

        return null;
    }

    public static ConfigurationManager getInstance() {
        return instance;
    }

    /**
     * Builds a fresh DefaultLogListener on every call when none is set, without storing it.
     */
    private static LogListener getLogger() {
        return logger == null ? new DefaultLogListener() : logger;
    }

    /**
     * Throws NullPointerException with this message until initialize has stored a config.
     */
    public static LibertyConfig getConfig() {
        return Objects.requireNonNull(config, "Liberty configuration and/or context is null");
    }

    private static AdProvider findAdProvider(SponsoredAdType type) {
        for (int i = 0; i < adProviders.size(); i++) {
            if (adProviders.get(i).getType() == type) {
                return adProviders.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the live list, so changes by the caller alter provider lookups.
     */
    public static List<AdProvider> getAdProviders() {
        return adProviders;
    }

    public static SponsoredAdView loadAd(AppCompatActivity activity, SponsoredAdAttributionPageType page, String adUnit, AdSetConfiguration adSetConfig) {
        SponsoredAdView ad;
        // adSetConfig must be non-null, and initialize must have run, or this line throws.
        AdConfiguration adConfig = getInstance().getAdConfiguration(page, adSetConfig.getSiteId(), adUnit);
        if (adConfig == null) {
            return null;
        }
        AdProvider provider = findAdProvider(adConfig.getType());
        AdConfiguration config = mergeConfig(adConfig, adSetConfig, adConfig.getType());// merge the default configuration with the ad set one

        // Null means no provider is registered for the type, or the ad set has no configuration of
        // that type.
        if (provider == null || config == null) return null;

        // Overrides whatever page flag the merge produced with the placement rule from
        // isPageEnabled.
        config.setPageEnabled(isPageEnabled(page, adUnit, adSetConfig.getSiteId()));
        // ad as result
        ad = createObservable(activity, page, adUnit, adSetConfig, config, provider).c();
        // bind lifecycle of ad to activity
        bindLifecycle(ad, activity);

        return ad;
    }

    // ad as result of refresh call
    private static SponsoredAdView refreshAd(AppCompatActivity activity, SponsoredAdAttributionPageType page, String adUnit, AdSetConfiguration adSetConfig, SponsoredAdView ad) {
        SponsoredAdView result;
        AdConfiguration refreshConfig = getInstance().getRefreshConfiguration(page, adSetConfig.getSiteId(), adUnit);

        if (refreshConfig==null || ad==null) return null;

        AdProvider provider = findAdProvider(refreshConfig.getType());

        if (provider == null) return null;

        AdConfiguration config = mergeConfig(refreshConfig, adSetConfig, refreshConfig.getType());// merge the default configuration with the ad set one

        // turn off both flags for the refreshed configuration
        disableAdFlags(config);

        if(config != null) {
            // The callback here is the empty onLoadFinished, so a refreshed ad finishing does not
            // reach notifyAdLoaded and start another refresh.
            result = provider.createAd(activity, config, adSetConfig, Liberty::onLoadFinished, true);
        } else {
            result = null;
        }

        // bind life cycle to activity
        bindLifecycle(result, activity);
        // patch the new ad onto the old one
        ad.replaceAd(result, ad);

        return ad;
    }

    /**
     * Reads placements keyed by ad unit, then by site id. An exact ad unit entry wins over the "*"
     * entry. For example, with only {"*": {5: "true"}}, unit "top" and site 5 give true if
     * StringUtils.isTrue accepts that value. If "top" exists but holds only site 7, the result is
     * false without falling back to "*". A missing manager, page or placements map gives false.
     */
    private static boolean isPageEnabled(SponsoredAdAttributionPageType page, String adUnit, int siteId) {
        if(getInstance() != null &&
                getInstance().getPageConfigurations() != null &&
                getInstance().getPageConfigurations().get(page) != null) {
            PageConfiguration pageCfg = getInstance().getPageConfigurations().get(page);

            if(pageCfg != null && pageCfg.getPlacements() != null) {
                if(pageCfg.getPlacements().get(adUnit) != null) {
                    return pageCfg.getPlacements().get(adUnit).get(siteId) != null &&
                            StringUtils.isTrue(pageCfg.getPlacements().get(adUnit).get(siteId).getValue());
                } else {
                    if(pageCfg.getPlacements().get("*") != null) {
                        return pageCfg.getPlacements().get("*").get(siteId) != null &&
                                StringUtils.isTrue(pageCfg.getPlacements().get("*").get(siteId).getValue());
                    }
                }
            }
        }
        return false;
    }

    /**
     * The order matters: config is stored before startInstance because startInstance reads the
     * timeout from it.
     */
    public static void initialize(final Context context, final LibertyConfig config, boolean initGoogleAds) {
        if (initGoogleAds) {
            initializeAds(context);
        }
        Liberty.config = config;
        logger = Liberty.getLogger();
        Liberty.startInstance(context);
    }

    private static void startInstance(final Context context) {
        instance = new ConfigurationManager(context, new ConfigurationStorage(context), Liberty.logger, Liberty.config.getTimeout());
        // start the configuration manager unless delayed
        if(delayInit) {
            instance.prepare();
        } else {
            instance.start(true);
        }
    }

    public static void initializeAds(final Context context) {
        MobileAds.initialize(context, initializationStatus -> logAdapterStatus(initializationStatus));
    }

    /**
     * Logs each adapter's description and latency at debug level, skipping adapters whose status
     * is null.
     */
    private static void logAdapterStatus(final InitializationStatus status) {
        LogUtils.log("Google ads SDK has been initialised");
        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
            AdapterStatus adapterStatus = statusMap.get(adapterClass);
            if(adapterStatus != null) {
                Log.d("Liberty", String.format(
                        "Adapter name: %s, Description: %s, Latency: %d", adapterClass,
                        adapterStatus.getDescription(),
                        adapterStatus.getLatency()));
            }
        }
    }

    /**
     * ad is the one-element holder from emitAd, so ad[0] is read when the callback fires rather
     * than when the callback was created. Only loaded == true triggers a refresh. The value
     * emitted is the original view returned by refreshAd.
     */
    private static void notifyAdLoaded(AppCompatActivity activity, SponsoredAdAttributionPageType page, String adUnit, AdSetConfiguration adSetConfig, SponsoredAdView[] ad, FlowableEmitter<SponsoredAdView> subscriber, boolean loaded) {
        SponsoredAdView result;
        if(loaded) {
            // refresh the ad
            result = refreshAd(activity, page, adUnit, adSetConfig, ad[0]);
            if(result != null) {
                subscriber.onNext(result);
            }
        }
    }

    private static void onLoadFinished(boolean loaded) {
        // intentionally empty
    }

    private static void emitAd(AdConfiguration adConfig, AdProvider provider, AppCompatActivity activity, AdSetConfiguration adSetConfig, SponsoredAdAttributionPageType page, String adUnit, FlowableEmitter<SponsoredAdView> subscriber) throws Exception {
        // A one-element array lets the load callback see the ad that createAd returns, which a
        // plain local variable could not, because the lambda is built before that assignment.
        SponsoredAdView[] ad = new SponsoredAdView[1];
        if (adConfig != null) {
            ad[0] = provider.createAd(activity, adConfig, adSetConfig, loaded -> notifyAdLoaded(activity, page, adUnit, adSetConfig, ad, subscriber, loaded), false);
        } else {
            ad[0] = null;
        }
        // Emits the first ad once, possibly null, and then completes.
        subscriber.onNext(ad[0]);
        subscriber.onComplete();
    }

    private static Flowable<SponsoredAdView> createObservable(final AppCompatActivity activity, final SponsoredAdAttributionPageType page, final String adUnit, AdSetConfiguration adSetConfig, final AdConfiguration adConfig, final AdProvider provider) {
        // BUFFER keeps emitted ads queued if the consumer is slower than the emitter.
        return Flowable.create(subscriber -> emitAd(adConfig, provider, activity, adSetConfig, page, adUnit, subscriber), BackpressureStrategy.BUFFER);
    }

    /**
     * set an implementation of LogListener
     */
    public static void setLogger(LogListener logListener) {
        Liberty.logger = logListener;
    }

    public static void registerAdProvider(AdProvider provider) {
        adProviders.add(provider);
    }

    /**
     * Setters exist for partnerId, apiKey, platform and appId. Extra parameters are added by
     * mutating the map returned from getParams.
     */
    public static class LibertyConfig {
        private String partnerId;
        private String apiKey;
        private Platform platform;
        private String appId;
        private Integer timeout;
        private Map<String, String> params = new HashMap<>();

        public enum Platform  {
            EBAY_K, GA_AU, GA_UK, CA, OTHER;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getApiKey() {
            return apiKey;
        }

        /**
         * EBAY_K and OTHER keep the default URL. platform must be set first, because a switch on a
         * null enum throws NullPointerException.
         */
        public String getBaseUrl() {
            String baseUrl = "https://ecg-liberty.cloud/ebayk/";
            switch (platform) {
                case GA_AU: baseUrl = "https://ecg-liberty.cloud/gtau/"; break;
                case GA_UK: baseUrl = "https://ecg-liberty.cloud/gtuk/"; break;
                case CA: baseUrl = "https://ecg-liberty.cloud/ca/"; break;
            }
            return baseUrl;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public Integer getTimeout() {
            return timeout;
        }

        public Platform getPlatform() {
            return platform;
        }

        public String getAppId() {
            return appId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

        public void setPlatform(Platform platform) {
            this.platform = platform;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }

    public interface LogListener {
        void onStatus(boolean result);
        void onMessage(String text);
    }
}
