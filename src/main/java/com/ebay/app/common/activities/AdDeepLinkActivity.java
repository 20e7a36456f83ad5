package com.ebay.app.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.config4.AppConfig;
import app.deeplink.SearchDeepLinkMapper;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.SearchParametersMapper;
import com.ebay.app.domain.watchlist.meteor.WatchlistMeteorActivity;
import com.ebay.app.domain.watchlist.ui.views.WatchlistActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.sponsoredAd.googleAd.utils.SessionDeepLinkSource;
import com.ebay.app.srp.ui.views.SrpActivity;
import com.ebay.app.userAccount.register.activities.RegistrationActivity;
import kf.gate.NewWatchlistGate;
import koin.KoinBridge;

/**
 * This deeplink Activity maps a deep link URL to the page activity that should be opened.
 *
 * The page is named by the host of the URL, or by its last path segment when the host is
 * the app's package name. Unknown pages open the home screen.
 *
 * The mapping is done in a case statement inside handleDeepLink.
 */
public class AdDeepLinkActivity extends DeepLinkActivity {

    @Override
    protected void prepareIntent(Intent intent) {
        handleDeepLink(intent);
    }

    /**
     * Method that handles which page should be opened, based on a URL.
     */
    public void handleDeepLink(Intent intent) {
        dropSenderRouting(intent);
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        // Keyword parameters are stripped first, so every check below and the search URL see the
        // stripped URI.
        Uri deeplinkUriWithoutKeyword = new SearchDeepLinkMapper().removeKeywordParams(uri);
        // A gclid parameter or utm_medium=cpc marks the session as coming from an ad-words
        // campaign.
        if ((deeplinkUriWithoutKeyword.getQueryParameterNames() != null && deeplinkUriWithoutKeyword.getQueryParameterNames().contains("gclid"))
                || "cpc".equals(deeplinkUriWithoutKeyword.getQueryParameter("utm_medium"))) {
            SessionDeepLinkSource.setInstance(new SessionDeepLinkSource(SessionDeepLinkSource.Source.AD_WORDS));
        }

        Bundle bundle = new Bundle();

        String host = deeplinkUriWithoutKeyword.getHost();
        // Example: a link whose host is the app package, with path "/open/my_ads", routes to
        // "my_ads".
        if (AppInstance2.getInstance().getPackageName().equals(deeplinkUriWithoutKeyword.getHost())) {
            // For app to app links the last segment of the path is the name of the destination.
            host = deeplinkUriWithoutKeyword.getLastPathSegment();
        }
        // A package-host link with no path segment falls back to home.
        if (host == null) {
            host = "home";
        }

        String activityName;
        switch (host) {
            case "home":
                activityName = AppConfig.getInstance().getHomeActivityName();
                break;
            case "post":
            case "postad":
            case "post_ad":
                activityName = PostActivity.class.getName();
                break;
            case "search":
                // Only the first "android-app" in the URI is replaced with "http" before it is
                // parsed into search parameters.
                SearchParameters defaultSearchParams = SearchParametersFactory.getInstance().createSearchParameters(deeplinkUriWithoutKeyword.toString().replaceFirst("android-app", "http"), SearchOrigin.SRP);
                com.drarotor.au.app.refinesearches.models.SearchParameters searchParameters = (new SearchParametersMapper()).convert(defaultSearchParams);
                activityName = SrpActivity.class.getName();
                // Only the search page gets arguments; every other case passes an empty bundle.
                bundle.putParcelable("search-parameters", searchParameters);
                break;
            case "recent_search":
            case "categories":
                activityName = SrpActivity.class.getName();
                break;
            case "myads":
            case "my_ads":
                activityName = MyAdsActivity.class.getName();
                break;
            case "saved_search":
                activityName = SavedSearchActivity.class.getName();
                break;
            case "watchlist":
            case "watch_list":
                // The watchlist screen is picked by the feature gate when the link is handled.
                if(((NewWatchlistGate) KoinBridge.get(NewWatchlistGate.class)).isNewWatchlistEnabled()) {
                    activityName = WatchlistMeteorActivity.class.getName();
                } else {
                    activityName = WatchlistActivity.class.getName();
                }
                break;
            case "messagebox":
            case "message_box":
                activityName = AppConfig.getInstance().getMessageBoxActivityClass().getName();
                break;
            case "settings":
                activityName = SettingsActivity.class.getName();
                break;
            case "registration":
            case "register":
                activityName = RegistrationActivity.class.getName();
                break;
            default:
                activityName = AppConfig.getInstance().getHomeActivityName(); // Default to home screen if an incorrect path is passed in
        }

        // Destination, args and a deep-link flag are merged into the existing extras.
        // NotificationMediatorActivity uses the same "activity" key and sets the flag to false.
        Bundle deepLinkBundle = new Bundle();
        deepLinkBundle.putString("activity", activityName);
        deepLinkBundle.putBundle("args", bundle);
        deepLinkBundle.putBoolean("com.ebay.app.DeepLink", true);
        intent.putExtras(deepLinkBundle);
    }

}
