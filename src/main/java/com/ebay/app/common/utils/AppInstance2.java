package com.ebay.app.common.utils;

import android.app.Application;
import android.app.ApplicationErrorReport;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.abtest.AbTestManager;
import app.abtest.AbTestReloader;
import adpictures.AdPictureManager;
import app.ads.api.ApiError;
import app.config4.AppConfig;
import categories.CategoryRepository;
import categorypreferences.CategoryPreferencesWrapper;
import config.ConfigManager;
import org.greenrobot.eventbus.EventBus;
import app.prefs.JobCategoryPrefs;
import app.location3.LocationRepository2;
import logging.Logger;
import app.login.LoginManager;
import app.logout.LogoutManager;
import timber.log.Timber;
import app.config.HttpClientSetup;
import app.notification.NotificationChannelSetup;
import app.analytics.PerformanceTracer;
import app.postad.PendingPostAds;
import savedsearch.SavedSearchManager;
import app.session.UserSessionStore;
import app.navigation2.AppInitializer;
import tasks.StartupTasks;

import com.ebay.app.R;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.push.PushProviderFactory;
import com.ebay.app.common.push.fcm.EcgFcmMessagingService;
import com.ebay.app.common.shortcuts.EcgShortcuts;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.google.android.gms.security.ProviderInstaller;
import com.velderex.analytics.AnalyticsBuilder;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/***
 * The AppInstance class is our main application class.
 *
 */
public class AppInstance2 extends Application implements ResourceRetriever {
    /***
     * A TAG for logging / debugging.
     */
    private static final String TAG = Logger.forClass(AppInstance2.class);
    /***
     * The static shared object instance.
     */
    protected static AppInstance2 instance = null;
    /***
     * Major version
     */
    public static String majorVersion;
    /***
     * Minor version
     */
    public static String minorVersion;
    /***
     * Patch version
     */
    public static String patchVersion;
    /***
     * Build ID
     */
    public static String buildId;
    /***
     * The version name
     */
    public static String versionName;
    /***
     * The version code
     */
    public static int versionCode;

    /**
     * Assigned only by initPushServices(); onFirebaseConfigReady() dereferences it.
     */
    private NotificationChannelSetup eventTracker;

    private boolean initialized = false;

    private boolean initFlag = false;

    /***
     * Log the facebook activation event
     */
    private void logFacebookActivation()
    {
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        AppEventsLogger.newLogger(this).logEvent("fb_mobile_activate_app");
    }

    /***
     * A utility function to generate the logging tag.
     *
     * @return The java tag for logging.
     */
    static String getTag() {
        return TAG;
    }

    /***
     * A utility function that creates the session info object.
     *
     * @param loginManager The user session object.
     *
     * @return The UserLoginData object.
     */
    private UserSessionStore.UserLoginData createSessionInfo(LoginManager loginManager)
    {
        final boolean isLoggedIn = loginManager.isLoggedIn();
        final String loggedInId = loginManager.getLoggedInUserId();
        final String userId = loginManager.getUserId();
        final String userEmail = loginManager.getUserEmail();
        final String userToken = loginManager.getUserToken();

        return new UserSessionStore.UserLoginData(isLoggedIn, loggedInId, userId, userEmail, userToken);
    }

    /***
     * Reads and stores the version code.
     */
    private void loadVersionInfo() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionNumber = pInfo.versionName;
            // The dot is escaped because split() takes a regex and a bare "." matches every
            // character. For example, "7.2.5.1234" gives major 7, minor 2, patch 5 and build 1234.
            // "7.2" gives patch "1" and reads the build id from the manifest.
            String[] split = versionNumber.split("\\.");

            // These two are assigned before split[1] is read. A name without a dot, such as "7",
            // still sets versionName and versionCode, then throws into the catch below.
            versionName = versionNumber;
            versionCode = pInfo.versionCode;

            majorVersion = split[0];
            minorVersion = split[1];

            if (split.length > 2) {
                patchVersion = split[2];
            } else {
                patchVersion = "1";
            }

            if (split.length > 3) {
                buildId = split[3];
            } else {
                // If the build id is not present in the versionName field, we'll look for a 
                // manifest tag named "build_id".
                buildId = readBuildId();
            }

        } catch (Exception e) {
            // Any failure leaves the remaining version fields at their earlier values, which are
            // null on a fresh process.
            Logger.error(TAG, "Version parsing failed.", e);
        }
    }

    /***
     * Initializes UserManager early as a memory fix.
     */
    private void applyMemoryFix() {
        try {
            // UserManager.get(Context) is a static method that is not public API, so it is found
            // by reflection and invoked with a null receiver.
            Class c = getClassLoader().loadClass("android.os.UserManager");
            Method m = c.getMethod("get", Context.class);
            m.invoke(null, this);

        } catch (Exception ex) {
            // Failure only logs, and startup continues.
            Logger.warn(TAG, "Could not load android.os.UserManager to perform memory fix", ex);
        }
    }

    /***
     * Read the build_id from the manifest meta-data.
     *
     * @return The build_id meta-data.
     */
    private String readBuildId() {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                Object buildNumber = ai.metaData.get("build_id");
                // A numeric manifest value arrives as an Integer, so both forms are accepted. Any
                // other type falls through to "UNKNOWN".
                if (buildNumber instanceof String) {
                    return (String)buildNumber;
                } else if (buildNumber instanceof Integer) {
                    int num = (Integer)buildNumber;
                    return Integer.toString(num);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "App build number parsing failed.", e);
        }

        // checkVersionChange() treats "UNKNOWN" as a version change on every launch.
        return "UNKNOWN";
    }

    /***
     * Gets the instance of the application. It must be set by an overriding class before
     * onCreate() runs, otherwise onCreate() throws an IllegalArgumentException.
     *
     * @return The instance of the application.
     */
    public static AppInstance2 getInstance() {
        // This is null until a subclass sets it. onCreate() throws in that case.
        return instance;
    }

    private void initAppModules(){
        ConfigManager.getInstance().init(this);
    }

    /***
     * Installs the latest security provider.
     */
    private void installSecurityProvider() {
        // The install runs asynchronously. A failed install is ignored, and startup goes on with
        // the existing provider.
        ProviderInstaller.installIfNeededAsync(this, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                Logger.info(getTag(), "Security provider updated");
            }

            /***
             * Nothing is done when the provider could not be installed.
             *
             * @param i  An integer representing the error.
             * @param intent An Intent to help resolve the error.
             */
            @Override
            public void onProviderInstallFailed(int i, Intent intent) {

            }
        });
    }

    /***
     * register repo loaded listener to track when they are loaded
     */
    private void registerRepoListeners() {
        PerformanceTracer tracer = PerformanceTracer.INSTANCE;
        // Each trace is started before its callback is added, so a callback that fires immediately
        // finds the trace running. onSuccess stops the trace, while onError re-initializes the
        // tracer instead.
        tracer.startTrace("defaultAppInstance_locationRepoLoaded");
        LocationRepository2.getInstance().addCallback(locationListener);

        tracer.startTrace("defaultAppInstance_categoryRepoLoaded");
        CategoryRepository.getInstance().addCallback(categoryListener);
    }

    private void installEventBus() {
        // Subscriber exceptions are rethrown only in debug mode. Otherwise the bus is left as it
        // is.
        if (AppSettings.getInstance().isDebugMode()) {
            try {
                EventBus.builder().throwSubscriberException(true).installDefaultEventBus();
            } catch (Exception ex) {
                Logger.error(TAG, "Count not install exception throwing event bus ", ex);
            }
        }
    }

    /***
     * Stores whether this is the first app launch.
     */
    public void markFirstLaunch() {
        // true only while the key has not been stored yet
        SharedPreferences.Editor editor = getSharedPreferences("EbayPrefs", MODE_PRIVATE).edit();
        // The key is written on every call, so the first call stores true and every later call
        // stores false.
        editor.putBoolean("IsFirstLaunch",
                !getSharedPreferences("EbayPrefs", MODE_PRIVATE).contains("IsFirstLaunch"));
        editor.apply();
    }

    /***
     * Check whether the version has changed since the last app launch
     */
    public void checkVersionChange() {
        // A change is reported when either version is missing, when the current one is "UNKNOWN",
        // or when they differ. For example, saved "7.2" and current "7.3" give true.
        AppSettings appSettings = AppSettings.getInstance();
        String initVersion = appSettings.getSavedVersion();
        String curVersion = appSettings.getCurrentVersion();

        // compare to previous version
        appSettings.setVersionChanged(
                initVersion == null || curVersion == null || curVersion.equals("UNKNOWN") || !initVersion.equals(curVersion), curVersion);
    }

    /***
     * Fetch a drawable using androidX helpers
     *
     * @param drawableId The id of the drawable
     *
     * @return The drawable
     */
    @Override
    public Drawable getDrawableCompat(int drawableId) {
        return ContextCompat.getDrawable(this, drawableId);
    }

    /***
     * Retrieves quantity strings from the application resources.
     *
     * @param stringId   The id of the quantity string
     * @param qty        The quantity to fetch the string for
     * @param formatArgs Any format args needed to populate the quantity string
     *
     * @return The formatted quantity string based on quantity argument
     */
    @Override
    public String getQuantityString2(int stringId, int qty, Object... formatArgs) {
        return this.getResources().getQuantityString(stringId, qty, formatArgs);
    }

    /***
     * Stores the installation id and its SHA-256 hash, unless they are already stored.
     *
     * @param installationId The installation id to store.
     */
    public void storeInstallationId(@NonNull String installationId) {
        // Each key is written only once, so the first id passed in persists. Later calls with a
        // different id overwrite neither value. commit() is synchronous, so the values are stored
        // when this returns.
        SharedPreferences prefs = getSharedPreferences("EbayPrefs", MODE_PRIVATE);

        if (!prefs.contains("InstallationId")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("InstallationId", installationId);
            editor.commit();
        }

        // The two checks are independent. If the id is stored but the hash is not, the hash is
        // computed from this argument, not from the stored id.
        if (!prefs.contains("HashedInstallationId")) {
            try {
                byte[] byteData = installationId.getBytes();
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(byteData);
                // A 32-byte SHA-256 digest encodes to 44 characters, ending in one "=". It uses
                // '-' and '_' in place of '+' and '/' and has no line break.
                String hashedId = Base64.encodeToString(digest.digest(), Base64.NO_WRAP | Base64.URL_SAFE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("HashedInstallationId", hashedId);
                editor.commit();
            } catch (NoSuchAlgorithmException nsae) {
                Logger.info(TAG, "Could not hash installation id");
            }
        }
    }

    /***
     * A helper function to unregister tracked ComponentCallbacks.
     */
    public void releaseCallbacks() {
        ComponentCallbacksTracker.instance.forceUnregisterAll(this);
    }

    /* 
     * Tracks the calls to registerComponentCallbacks() for callbacks from com.google.android.gms.ads,
     * so that they can be forcibly unregistered later. Tracking is suspended while the tracked
     * callbacks are being unregistered.
     */
    private static class ComponentCallbacksTracker {
        /**
         * There is one tracker for the process, shared by every register and unregister call.
         */
        static ComponentCallbacksTracker instance = new ComponentCallbacksTracker();

        // Create a map of ComponentCallbacks and their registration stack traces.
        private WeakHashMap<ComponentCallbacks, ApplicationErrorReport.CrashInfo> trackedCallbacks = new WeakHashMap<>();
        /**
         * This is true only inside forceUnregisterAll(). It stops the unregister calls made by
         * that loop from editing the map during iteration.
         */
        private boolean suspended = false;

        void trackRegistration(ComponentCallbacks cb) {
            // Record where the callback was registered.
            Throwable reg = new Throwable("Callback registered here.");
            // The stack trace is captured for every registration, including ones that are not
            // stored.
            ApplicationErrorReport.CrashInfo crashInfo = new ApplicationErrorReport.CrashInfo(reg);

            if (AppSettings.getInstance().isDebugMode()) {
                Logger.debug(getTag(), "registerComponentCallbacks: " + cb);
            }

            if (!suspended) {
                // Don't save references to callbacks that are not in com.google.android.gms.ads.
                if (cb.getClass().getName().startsWith("com.google.android.gms.ads")) {
                    trackedCallbacks.put(cb, crashInfo);
                }
            } else if (AppSettings.getInstance().isDebugMode()) {
                Logger.warn(getTag(), "ComponentCallbacks was registered while tracking is suspended!");
            }
        }

        void trackUnregistration(ComponentCallbacks cb) {
            // While suspended, entries are not removed, because forceUnregisterAll() clears the
            // whole map after its loop.
            if (!suspended) {
                if (AppSettings.getInstance().isDebugMode()) {
                    Logger.verbose(getTag(), "unregisterComponentCallbacks: " + cb);
                }

                // Remove the entry because it is no longer registered.
                trackedCallbacks.remove(cb);
            }
        }

        void forceUnregisterAll(Context context) {
            // Suspend tracking while unregistering.
            suspended = true;

            // Iterate the list of cached (and presumably misbehaving) callbacks and unregister them.
            for (Map.Entry<ComponentCallbacks, ApplicationErrorReport.CrashInfo> entry : trackedCallbacks.entrySet()) {
                if (entry.getKey() == null) {
                    // Skip the null GC'd ComponentCallbacks
                    continue;
                }

                if (AppSettings.getInstance().isDebugMode()) {
                    Logger.debug(getTag(), "Forcibly unregistering a misbehaving ComponentCallbacks: " + entry.getKey());
                }

                // A failure on one callback is logged only in debug mode, and the loop continues
                // with the rest.
                try {
                    context.unregisterComponentCallbacks(entry.getKey());
                } catch (Exception ex) {
                    if (AppSettings.getInstance().isDebugMode()) {
                        Logger.error(getTag(), "Unable to unregister ComponentCallbacks", ex);
                    }
                }
            }

            // Clear cached entries and allow tracking to continue.
            trackedCallbacks.clear();
            suspended = false;
        }
    }

    public int getLatoBoldFont() { return R.font.lato_bold; }

    public int getLatoRegularFont() { return R.font.lato_regular; }

    public String[] getStringArray2(int resId) {
        return getResources().getStringArray(resId);
    }

    public boolean isInitialized() {
        return initialized;
    }

    private ResultCallback2<Void> categoryListener = new ResultCallback2<Void>() {
        @Override
        public void onError(ApiError error) {
            PerformanceTracer.INSTANCE.initialize();
        }

        @Override
        public void onSuccess(Void result) {
            // The child ids of category "9302" are saved through CategoryPreferencesWrapper before
            // the trace is stopped.
            List<String> catList = CategoryRepository.getInstance().getChildCategoryIds(
                "9302"
            );
            CategoryPreferencesWrapper prefsWrapper = new CategoryPreferencesWrapper(
                new JobCategoryPrefs(
                    AppInstance2.getInstance()
                )
            );
            prefsWrapper.saveCategories(catList);

            PerformanceTracer.INSTANCE.stopTrace("defaultAppInstance_categoryRepoLoaded");
        }
    };

    private ResultCallback2<Void> locationListener = new ResultCallback2<Void>() {
        @Override
        public void onError(ApiError error) {
            PerformanceTracer.INSTANCE.initialize();
        }

        @Override
        public void onSuccess(Void result) {
            PerformanceTracer.INSTANCE.stopTrace("defaultAppInstance_locationRepoLoaded");
        }
    };
    /**
     * The order of startup steps below is kept as listed.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // A subclass must set instance before calling super.onCreate(). This check runs after
        // super.onCreate() has returned.
        if (instance == null) {
            throw new IllegalArgumentException("AppInstance instance must be set prior to onCreate!");
        }

        // The subclass hook runs before the event bus and every other startup step.
        onPreCreate();
        installEventBus();

        // This is read before initSettings() runs below.
        boolean firstLaunch = AppSettings.getInstance().getInstallVersion() == null;

        PerformanceTracer tracer = PerformanceTracer.INSTANCE;

        tracer.startTrace("defaultAppInstance_onCreate");

        tracer.startTrace("_startAppCalledV1_onCreate");

        // These home-screen traces start at process startup, so they include all of the startup
        // work below.
        tracer.startTrace("homeScreen_searchIsVisible");
        tracer.startTrace("homeScreen_firstAdLoaded");
        tracer.startTrace("homeScreen_homeFeedLoaded");

        // Track the App Startup event
        new AnalyticsBuilder()
                .setPageName("Startup")
                .setEventName("ApplicationStartup")
                .setLabel("firstLaunch=" + firstLaunch)
                .appendAction(firstLaunch ? "_FIRST_LAUNCH" : null)
                .send();

        applyMemoryFix();

        loadVersionInfo();

        AppSettings.getInstance().initSettings();

        AppSettings.getInstance().loadConfig();

        registerRepoListeners();

        GeoLocator.getInstance().connect();

        PlayServicesHelper.getInstance().checkAvailability();

        PlayServicesHelper.getInstance().showErrorDialog(this);

        installSecurityProvider();

        boolean localizationEnabled = AppSettings.getInstance().isLocalizationEnabled();
        boolean isLoggingEnabled = AppSettings.getInstance().isLoggingEnabled();
        AppInitializer initializer = new AppInitializer();
        initializer.enableLogging(this, false, isLoggingEnabled);
        initializer.setupLocalization(isLoggingEnabled, false, localizationEnabled);
        initializer.startEvents(this);
        initializer.setEventsDebug(this, false);
        initializer.setTablet(this, AppFormatUtils.isTablet(this));
        initializer.trackAfsQuery(this, new StateUtils().getRecentAdSenseQueryString());
        AbTestManager.INSTANCE.refresh();
        new AbTestReloader().start();

        // The trace is started before initializeFirebase(), so onFirebaseConfigReady() can always
        // stop it.
        com.google.firebase.FirebaseApp.initializeApp(this);
        tracer.startTrace("defaultAppInstance_firebaseConfig");
        FirebaseRemoteConfigManager.initializeFirebase(this::onFirebaseConfigReady);

        HttpClientSetup.INSTANCE.configureContext(this);

        initAppModules();

        // This is a snapshot of the login state at startup. Later logins are not passed through
        // this call.
        initializer.setUserLogin(this, createSessionInfo(LoginManager.getInstance()));

        AppSettings.getInstance().initializeState();
        SavedSearchManager.refreshIfLoggedIn();
        SavedSearchManager.registerLoginListener();

        FirebaseRemoteConfigManager.getConfig();

        AdPictureManager.getInstance().setEnabled(false);

        EcgShortcuts.getInstance(this).publishShortcuts();

        StartupTasks.runTasks();

        PendingPostAds.getInstance().clear();

        // Retry any pending logouts
        LogoutManager.getInstance().retryPendingLogouts();

        // The onCreate trace is stopped before Facebook activation and log tree planting, so
        // neither is counted.
        tracer.stopTrace("defaultAppInstance_onCreate");
        logFacebookActivation();

        // The error tree is planted last. Logging from the earlier startup steps does not reach
        // it.
        Timber.plant(new ErrorLogTree());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Hook for subclasses to run code at the start of onCreate.
     */
    protected void onPreCreate() {

    }

    /**
     * Channels are set up before push registration. This is the only place eventTracker is
     * assigned.
     */
    protected void initPushServices() {
        eventTracker = new NotificationChannelSetup();
        eventTracker.setupChannels();
        PushProviderFactory.Companion.getInstance().getCapiPushProvider().register();
        EcgFcmMessagingService.registerForPush();
    }

    /* Hook for subclasses */
    public void onInstallIdReady(String installId) {

    }

    /**
     * Starts tracking ComponentCallbacks(ComponentCallbacks2).
     *
     * @param cb An instance of a ComponentCallbacks or ComponentCallbacks2 implementation class.
     */
    @Override
    public void registerComponentCallbacks(ComponentCallbacks cb) {
        // The callback is registered with the platform first, then tracked. Unregistering runs in
        // the reverse order.
        super.registerComponentCallbacks(cb);
        ComponentCallbacksTracker.instance.trackRegistration(cb);
    }

    /**
     * Stops tracking ComponentCallbacks
     *
     * @param cb An instance of a ComponentCallbacks or ComponentCallbacks2 implementation class.
     */
    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks cb) {
        ComponentCallbacksTracker.instance.trackUnregistration(cb);
        super.unregisterComponentCallbacks(cb);
    }

    /**
     * eventTracker must have been set by initPushServices() before this callback runs.
     */
    public void onFirebaseConfigReady() {
        PerformanceTracer.INSTANCE.stopTrace("defaultAppInstance_firebaseConfig");
        AbTestManager.INSTANCE.reload();
        eventTracker.refreshWatchlistChannel();
    }

    /***
     * Replaces the current {@link AppConfig} instance with a newly-constructed instance using the
     * current settings.
     */
    public void resetAppConfig() {

            // newInstance() needs a public no-argument constructor. On failure the current config
            // is kept and only a warning is logged.
            try {
                // Create a new instance using the same class as the current instance.
                AppConfig.setCurrentConfig(AppConfig.getCurrentConfig().getClass().newInstance());
            } catch (Exception ex) {
                Logger.warn(TAG, "unable to set new DefaultAppConfig" +
                        "initialized to server type '" + AppSettings.getInstance().getServerType() + "'");
            }

    }

    protected void registerInstallation(@NonNull String installId) {
        SharedPreferences prefs = getSharedPreferences("EbayPrefs", MODE_PRIVATE);
        // The empty default means a missing key is handled the same way as a stored empty id. A
        // stored non-empty id always wins over the argument.
        String oldInstallId = prefs.getString("InstallationId", "");
        if (TextUtils.isEmpty(oldInstallId)) { // fall back to the given id when none is stored
            oldInstallId = installId;
        }
        AppInitializer initializer = new AppInitializer();
        initializer.setInstallationId(this, oldInstallId);
    }
}
