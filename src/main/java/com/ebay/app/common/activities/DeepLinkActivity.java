/*
 * Trampoline activity that forwards a launch intent to its real destination screen and then
 * finishes. onCreate calls handleLaunchIntent when shouldHandleDeepLink allows. After the
 * subclass's prepareIntent fills the intent, a one-off background thread routes it straight away,
 * or holds it when a deeplinked ad has no category and the deep-link ad config is enabled. In that
 * case AdFetcher is asked to validate the ad, and the wait ends either in onEventMainThread, when
 * a DeepLinkAdEvent for the awaited id arrives, or after a 6000 ms timeout that goes home.
 * routeIntent then picks the named activity or the login screen when the app is already running,
 * and otherwise the splash or login screen with the target kept in the "activity" extra.
 */
package com.ebay.app.common.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsUtils;
import app.config4.AppConfig;
import app.events.DeepLinkAdEvent;
import app.login.LoginManager;
import auth.LoginRequiredActivities;
import app.location3.LocationRepository2;
import categories.CategoryRepository;
import util.StringUtils;
import notification.PushAnalytics;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.startup.SplashScreenActivity;
import com.ebay.app.common.utils.AppSettings;
import com.ebay.app.sponsoredAd.googleAd.utils.SessionDeepLinkSource;
import com.velderex.analytics.AnalyticsTracker;

import ads.AdFetcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base class for activities that provide deeplinking functionality
 */
public abstract class DeepLinkActivity extends FragmentActivity {
    /**
     * Created in onCreate on the main thread; carries the ad-validation timeout.
     */
    private Handler handler;
    private Runnable timeoutRunnable;
    /**
     * Launch intent kept so routing can finish once validation answers; launchHomeScreen reuses it
     * when set.
     */
    private Intent pendingIntent;
    /**
     * Id of the ad whose validation result is awaited, or null when nothing is awaited; volatile
     * because the executor thread writes it and the main thread reads it.
     */
    private volatile String awaitedAdId;

    private void trackAndStartTimeout(@NonNull String adId) {
        // Set before the request starts so that a quick answer is not dropped as unexpected.
        awaitedAdId = adId;
        AdFetcher adFetcher = new AdFetcher();
        adFetcher.validateAdFromString(adId, null);
        // If no matching event cancels it within 6000 ms, timeoutRunnable sends the user home;
        // posting from the executor thread works because handler runs on the main looper.
        handler.postDelayed(timeoutRunnable, 6000);
    }

    private Ad getAdFromBundle(@NonNull Bundle bundle) {
        // Returns null when the bundle has no "ad" entry.
        if (bundle != null && bundle.containsKey("ad")) {
            return bundle.getParcelable("ad");
        }
        return null;
    }

    private void launchHomeScreen() {
        Intent intent = pendingIntent;
        if (intent == null) {
            intent = new Intent();
        }
        // Keeps the pending intent's other extras but overrides its destination with the home
        // activity; with no pending intent a blank one is used.
        intent.putExtra("activity", AppConfig.getInstance().getHomeActivityClassName());
        routeIntent(intent);
    }

    private void routeIntent(@NonNull Intent intent) {
        // Extras and overlay states are read on the calling thread, possibly the executor thread,
        // before the routing work moves to the UI thread.
        final String activityClassName = intent.getStringExtra("activity");
        final String pushType = intent.getStringExtra("PushTypeForTracking");
        final boolean requireLogin = intent.getBooleanExtra("requireLogin", false);
        final boolean locationOverLaySet = LocationRepository2.getInstance().isOverlayShowing();
        final boolean categoryOverLaySet = CategoryRepository.getInstance().isOverlayShowing();
        final Context context = DeepLinkActivity.this;
        runOnUiThread(() -> {
            // Track push clicks
            PushAnalytics.INSTANCE.handle(pushType);

            // The app counts as running when the activity has been provided, neither the
            // location nor category overlays are up and the app settings are initialized.
            if (activityClassName != null && !locationOverLaySet && !categoryOverLaySet && AppSettings.getInstance().isInitialized()) {
                Log.d(getLogTag(), "Linking - App already running.  Destination " + activityClassName);
                // Evaluates as (no requireLogin and target not listed) or logged in; e.g. a listed
                // target while logged out goes to the login screen, with the "activity" extra left
                // as the destination to return to.
                if (!requireLogin && !LoginRequiredActivities.getClassNames().contains(activityClassName) || LoginManager.getInstance().isLoggedIn()) {
                    intent.setClassName(context, activityClassName);
                    // The extra is removed because the intent now targets the destination
                    // directly.
                    intent.removeExtra("activity");
                } else {
                    intent.setClass(context, AppConfig.getInstance().getLoginActivityClass());
                }
                startActivity(intent);
                DeepLinkActivity.this.overridePendingTransition(0, 0);
            } else {
                Log.d(getLogTag(), "Linking - Initial app start.  Destination " + activityClassName);
                // On a cold start, the splash screen, or the login screen when requireLogin is
                // set, receives the target through the "activity" extra.
                if (requireLogin) {
                    intent.setClass(context, AppConfig.getInstance().getLoginActivityClass());
                } else {
                    intent.setClass(context, SplashScreenActivity.class);
                }
                if (activityClassName != null) {
                    intent.putExtra("activity", activityClassName);
                }
                startActivity(intent);
                DeepLinkActivity.this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
            // Both branches end by finishing this trampoline so it does not stay in the back
            // stack.
            DeepLinkActivity.this.finish();
        });
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    protected void handleLaunchIntent(final Intent intent) {
        // If this is a normal deeplink (non-ads) launch immediately
        prepareIntent(intent);
        pendingIntent = intent;
        // Each launch gets its own single-thread executor; shutdown lets the one task finish and
        // then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Intents without the deeplink flag, or with no parcelled ad, are routed at once.
                if (!intent.getBooleanExtra("com.ebay.app.DeepLink", false)) {
                    routeIntent(intent);
                    return;
                }

                Bundle bundle = intent.getBundleExtra("args");
                Ad ad = getAdFromBundle(bundle);
                if (ad == null) {
                    routeIntent(intent);
                    return;
                }
                // Waits for validation only when the feature is enabled and the ad lacks a
                // category id; otherwise the ad is routed as it is.
                if (AppConfig.getInstance().getDeepLinkAdConfig().isEnabled() && StringUtils.isEmpty(ad.getCategoryId())) {
                    trackAndStartTimeout(ad.getId());
                } else {
                    routeIntent(intent);
                }
            }
        });
        executor.shutdown();
    }

    protected abstract void prepareIntent(Intent intent);

    /** Drops the sender's destination and login need, so that only the link decides them. */
    protected void dropSenderRouting(Intent intent) {
        intent.removeExtra("activity");
        intent.removeExtra("requireLogin");
    }

    protected void trackDeepLinkWithCampaign(String referrerName, @NonNull Uri uri, Uri action) {
        // Each utm parameter is appended only when missing or empty, so values already on the link
        // take priority; e.g. a link with only utm_source gets default medium and campaign values.
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
            uri = uri.buildUpon().appendQueryParameter("utm_source", "google").build();
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
            uri = uri.buildUpon().appendQueryParameter("utm_medium", "organic").build();
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_campaign"))) {
            uri = uri.buildUpon().appendQueryParameter("utm_campaign", "appindex").build();
        }
        // The same filled-in uri goes to both the analytics tracker and AnalyticsUtils.
        AnalyticsTracker.getInstance().handleDeeplink(this, referrerName, uri, action);
        AnalyticsUtils.trackDeepLink(referrerName, uri, action);
    }

    protected void trackDeepLink(String referrerName, @NonNull Uri uri, Uri action) {
        String source;
        // With no utm_source on the link, the action's string form becomes the source, or the
        // literal (NULL) when action is null.
        if (action != null) {
            source = action.toString();
        } else {
            source = "(NULL)";
        }

        if (TextUtils.isEmpty(uri.getQueryParameter("utm_source"))) {
            uri = uri.buildUpon().appendQueryParameter("utm_source", source).build();
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("utm_medium"))) {
            uri = uri.buildUpon().appendQueryParameter("utm_medium", "deeplink").build();
        }
        AnalyticsTracker.getInstance().handleDeeplink(this, referrerName, uri, action);
        AnalyticsUtils.trackDeepLink(referrerName, uri, action);
    }

    protected boolean shouldHandleDeepLink() {
        // Subclasses return false to skip the automatic handling of the launch intent in onCreate.
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = getIntent();
        handler = new Handler();
        // The timeout clears the awaited id first, so a result arriving afterwards is ignored by
        // onEventMainThread.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                awaitedAdId = null;
                launchHomeScreen();
            }
        };
        if (shouldHandleDeepLink()) {
            handleLaunchIntent(intent);
        }
    }

    /**
     * Sticky, so a result posted before registration in onStart is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(DeepLinkAdEvent event) {
        boolean failed = event.hasFailed();
        Ad ad = event.getAd();
        // Without a pending intent there is no link to resume, so home becomes the target.
        boolean launchHome = pendingIntent == null;
        // Removed on receipt so the same result is not delivered again after re-registration.
        EventBus.getDefault().removeStickyEvent(event);
        String expectedAdId = awaitedAdId;
        // Ignores the event when nothing is awaited or when its ad has another id; an event with a
        // null ad matches any awaited id.
        if (expectedAdId == null || (ad != null && !expectedAdId.equals(ad.getId()))) {
            return;
        }
        awaitedAdId = null;
        // Cancels the timeout so home is not opened as well.
        handler.removeCallbacks(timeoutRunnable);
        if (failed || launchHome) {
            launchHomeScreen();
            return;
        }
        Bundle bundle = pendingIntent.getBundleExtra("args");
        String categoryId = ad != null ? ad.getCategoryId() : null;
        // Replaces the parcelled ad with the validated one only when the result carries a category
        // id; otherwise the intent is routed unchanged.
        if (bundle != null && !StringUtils.isEmpty(categoryId)) {
            pendingIntent.removeExtra("args");
            bundle.remove("ad");
            bundle.putParcelable("ad", ad);
            pendingIntent.putExtra("args", bundle);
        }
        routeIntent(pendingIntent);
    }

    protected void trackAdWordsSource(@NonNull Uri uri) {
        // && binds before ||: the session is marked as an ad-words source when the query contains
        // gclid or when utm_medium is exactly cpc.
        if (uri.getQueryParameterNames() != null && uri.getQueryParameterNames().contains("gclid") || "cpc".equals(uri.getQueryParameter("utm_medium"))) {
            SessionDeepLinkSource.setInstance(new SessionDeepLinkSource(SessionDeepLinkSource.Source.AD_WORDS));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop, which is why the ad result subscription is
        // sticky.
        EventBus.getDefault().register(DeepLinkActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(DeepLinkActivity.this);
    }
}
