/*
 * Turns an incoming deep-link URI into the name of an activity to open plus its arguments, and
 * writes them as extras on the intent it was given. The nested enum resolves the URI path to a
 * route in three passes: an exact match on absolute paths, then a prefix match on generic paths,
 * then a substring match on segment paths, ending at INVALID. prepareIntent accepts the link only
 * when its host matches the endpoint's deep-link regex or equals the CAPI or PAPI host. It then
 * reads the common query parameters and switches on the route to pick a target and fill an
 * argument bundle. Last, it wraps the target, the arguments, a deep-link flag and the route's path
 * string into one bundle of extras. Links with a host that is not accepted still get extras that
 * route to the home activity.
 */
package com.ebay.app.common.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ads.VipLauncher;

import logging.Logger;
import util.StringUtils;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.AppSettings;
import com.ebay.app.common.utils.SearchParametersMapper;
import com.ebay.app.domain.vip.ui.views.VipSwitchHandlerActivity;
import com.ebay.app.domain.watchlist.meteor.WatchlistMeteorActivity;
import com.ebay.app.domain.watchlist.ui.views.WatchlistActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.recommendations.activities.SimilarAdListActivity;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.settings.ui.views.PaymentsSettingsActivity;
import com.ebay.app.srp.ui.views.SrpActivity;
import com.ebay.app.userAccount.login.activities.ForgotPasswordActivity;
import com.ebay.app.userAccount.login.activities.LinkedLoginActivity;
import com.ebay.app.userAccount.register.activate.ActivationActivity;
import com.ebay.app.userAccount.register.activities.RegistrationActivity;
import com.ebay.core.networking.api.Endpoint;
import com.velderex.car.landingpage.ui.activities.CarLandingPageActivity;
import com.velderex.profile.ui.ProSellerProfileActivity;

import app.config4.AppConfig;

import app.deeplink.SearchDeepLinkMapper;

import app.login.LoginManager;

import app.remoteconfig.RemoteConfigFetcher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kf.gate.NewWatchlistGate;

import koin.KoinBridge;

public class UniversalDeepLinkActivity extends DeepLinkActivity {

    /**
     * Each constant holds a string resource with its path and a PathType that decides how the path
     * is matched. The lookup maps are keyed by the resolved string, so two constants of the same
     * type that share a string would overwrite each other.
     */
    public enum DeepLinkPaths {
        ACCOUNT_ACTIVATION(R.string.deeplink_activation_path),
        ACTIVATE_AD(R.string.activate_ad_path),
        DELETE_AD(R.string.delete_ad_path),
        EDIT_AD(R.string.edit_ads_path),
        EDIT_PROMOTE_AD(R.string.edit_promote_ad_path),
        FORGOT_PASSWORD(R.string.forgot_password_path),
        /**
         * INVALID is ABSOLUTE as well, so its own resource string is put into COMPLETE_PATHS. A
         * URI path equal to that string resolves to INVALID and then goes on to the segment
         * search.
         */
        INVALID(R.string.Invalid),
        LOGIN(R.string.login_path),
        MAIN_INDEX(R.string.main_index_path),
        MY_ADS(R.string.my_ads_path),
        MY_WATCHLIST(R.string.my_watchlist_path),
        POST_AD_CATEGORY(R.string.post_ad_category_path),
        PROMOTE_MY_ADS(R.string.promote_my_ads_path),
        REPOST_AD(R.string.repost_ad_path),
        /**
         * SIMILAR_ITEMS is the only SEGMENT route. It is matched when its string appears anywhere
         * in the path, and only after the exact and prefix lookups have failed.
         */
        SIMILAR_ITEMS(R.string.similar_items_path, PathType.SEGMENT),
        SRP_BROWSE(R.string.srp_browse_path),
        USER_REGISTRATION(R.string.user_registration_path),
        VIP(R.string.vip_path),
        /**
         * GENERIC routes are matched by prefix. They are tried in declaration order, so an earlier
         * prefix that is also a prefix of a later one wins.
         */
        POSTERS_OTHER_ADS(R.string.posters_other_ads_path, PathType.GENERIC),
        SRP_BROWSE_ALTERNATE(R.string.srp_browse_alternate_path, PathType.GENERIC),
        VIP_ALTERNATE(R.string.vip_alternate_path, PathType.GENERIC),
        POST_AD(R.string.post_ad_path),
        POST_CAR_AD(R.string.post_car_ad_path),
        MY_MESSAGES(R.string.my_messages_path),
        WATCHLIST(R.string.watchlist_path),
        SAVED_SEARCHES(R.string.saved_searches_path),
        SAVED_SEARCH(R.string.saved_search_path, PathType.GENERIC),

        ALTERNATIVE_LOGIN(R.string.alternative_login_path),
        ALTERNATIVE_FORGOT_PASSWORD(R.string.alternative_forgot_password_path),

        SRP_WITH_PARAMS(R.string.srp_with_params_path, PathType.GENERIC),
        SRP_JOBS_CAT(R.string.srp_jobs_cat_path, PathType.GENERIC),

        CARS(R.string.general_cars_path, PathType.GENERIC),

        SETTINGS(R.string.settings),;

        /**
         * The three maps start empty and are filled from resource strings on the first fromValue
         * call. A map that already has entries is never refilled, so later resource changes are
         * not picked up.
         */
        private static final Map<String, DeepLinkPaths> COMPLETE_PATHS = new HashMap<>();
        /**
         * A LinkedHashMap keeps the insertion order, which is the order of values(), so
         * findGenericPath always tries prefixes in the same order. The other two maps are plain
         * HashMaps with no defined iteration order.
         */
        private static final Map<String, DeepLinkPaths> GENERIC_PATHS = new LinkedHashMap<>();
        private static final Map<String, DeepLinkPaths> SEGMENT_PATHS = new HashMap<>();

        private final int pathRes;

        private final PathType pathType;

        /**
         * ABSOLUTE means the path must equal the string exactly, GENERIC means the path starts
         * with it, and SEGMENT means the path contains it anywhere.
         */
        protected enum PathType {
            ABSOLUTE, GENERIC, SEGMENT
        }

        /**
         * Constants declared with only a resource default to ABSOLUTE matching.
         */
        DeepLinkPaths(int pathRes) {
            this.pathRes = pathRes;
            pathType = PathType.ABSOLUTE;
        }

        DeepLinkPaths(int pathRes, PathType pathType) {
            this.pathRes = pathRes;
            this.pathType = pathType;
        }

        /**
         * Returns the resolved path string rather than the constant name. prepareIntent uses this
         * value as the analytics path, and SRP_BROWSE uses it as the base path for basic search
         * parsing.
         */
        @Override
        public String toString() {
            return AppInstance2.getInstance().getString(pathRes);
        }

        /**
         * Returns the route for the first generic key that the path starts with. For example, a
         * key "/x/" would match the path "/x/42". When no key matches it returns INVALID rather
         * than null.
         */
        private static DeepLinkPaths findGenericPath(@NonNull String path) {
            for (String genericPath: GENERIC_PATHS.keySet()) {
                if (path.startsWith(genericPath)) {
                    return GENERIC_PATHS.get(genericPath);
                }
            }
            return DeepLinkPaths.INVALID;
        }

        /**
         * Unlike the generic search, the key may sit anywhere in the path, not only at its start.
         * When no key matches it returns INVALID.
         */
        private static DeepLinkPaths findSegmentPath(@NonNull String path) {
            for (String segmentPath: SEGMENT_PATHS.keySet()) {
                if (path.contains(segmentPath)) {
                    return SEGMENT_PATHS.get(segmentPath);
                }
            }
            return DeepLinkPaths.INVALID;
        }

        /**
         * Runs its loop only while the map is empty. All ABSOLUTE constants are added, INVALID
         * included.
         */
        private static void loadCompletePaths() {
            if (COMPLETE_PATHS.size() <= 0) {
                for (DeepLinkPaths deepLinkPath : DeepLinkPaths.values()) {
                    if (deepLinkPath.pathType == PathType.ABSOLUTE) {
                        COMPLETE_PATHS.put(AppInstance2.getInstance().getString(deepLinkPath.pathRes), deepLinkPath);
                    }
                }
            }
        }

        private static void loadGenericPaths() {
            if (GENERIC_PATHS.size() <= 0) {
                for (DeepLinkPaths deepLinkPath : DeepLinkPaths.values()) {
                    if (deepLinkPath.pathType == PathType.GENERIC) {
                        GENERIC_PATHS.put(AppInstance2.getInstance().getString(deepLinkPath.pathRes), deepLinkPath);
                    }
                }
            }
        }

        private static void loadSegmentPaths() {
            if (SEGMENT_PATHS.size() <= 0) {
                for (DeepLinkPaths deepLinkPath : DeepLinkPaths.values()) {
                    if (deepLinkPath.pathType == PathType.SEGMENT) {
                        SEGMENT_PATHS.put(AppInstance2.getInstance().getString(deepLinkPath.pathRes), deepLinkPath);
                    }
                }
            }
        }

        /**
         * Empty input returns INVALID, but only after the maps have been loaded. A null from the
         * exact lookup falls through to the prefix search. An INVALID result from either earlier
         * step falls through to the substring search, so the result is never null.
         */
        public static DeepLinkPaths fromValue(String value) {
            // lazy load complete, generic and segment paths maps
            loadCompletePaths();
            loadGenericPaths();
            loadSegmentPaths();

            if (StringUtils.isEmpty(value)) {
                return DeepLinkPaths.INVALID;
            }

            DeepLinkPaths deepLinkPath = COMPLETE_PATHS.get(value);

            if (deepLinkPath == null) {
                deepLinkPath = findGenericPath(value);
            }

            // Also reached when the exact lookup itself returned INVALID, because the path
            // equalled INVALID's string.
            if (deepLinkPath == DeepLinkPaths.INVALID) {
                deepLinkPath = findSegmentPath(value);
            }

            return deepLinkPath;
        }
    }

    /**
     * These names serve as query parameter keys. EDITING_BLOCKED is also used as an intent extra
     * key when the value is passed on.
     */
    private static final String EDITING_BLOCKED = "editingBlocked";
    private static final String AD_EXPIRED = "adExpired";

    /**
     * Assigned only in the SRP_BROWSE case. Other cases create their own local
     * SearchParametersMapper.
     */
    SearchParametersMapper searchParamsSerializer;

    /**
     * The wrapper bundle holds the target class name under "activity", the target's arguments
     * under "args", and a boolean deep-link marker.
     */
    private Bundle createDeepLinkBundle(@NonNull String targetActivity, @NonNull Bundle targetActivityBundle) {
        Bundle deepLinkBundle = new Bundle();
        deepLinkBundle.putString("activity", targetActivity);
        deepLinkBundle.putBundle("args", targetActivityBundle);
        deepLinkBundle.putBoolean("com.ebay.app.DeepLink", true);
        return deepLinkBundle;
    }

    /**
     * Adds the route's path string under the GA key. Only the accepted-host branch of
     * prepareIntent uses this variant.
     */
    private Bundle createDeepLinkBundleWithGaPath(@NonNull String gaPath, @NonNull String targetActivity, @NonNull Bundle targetActivityBundle) {
        Bundle deepLinkBundle = createDeepLinkBundle(targetActivity, targetActivityBundle);
        deepLinkBundle.putString("EcgDeeplinkPathForGa", gaPath);
        return deepLinkBundle;
    }

    /**
     * True when the path has fewer than two segments or the segment before the last is empty. For
     * example, the path "/p/123/x" has segments [p, 123, x], so this returns false and
     * SIMILAR_ITEMS reads "123" as its id.
     */
    private boolean isSecondLastPathSegmentEmpty(Uri uri) {
        return uri.getPathSegments().size() < 2 || TextUtils.isEmpty(uri.getPathSegments().get(uri.getPathSegments().size() - 2));
    }

    /**
     * Either configured server counts: the CAPI host or the PAPI host.
     */
    private boolean matchesEndpointHost(String host) {
        if(host == null){
            return false;
        }
        // Either config may be null. A null config simply fails its half of the check instead of
        // being dereferenced.
        Endpoint endpoint = AppSettings.getInstance().getEndpoint();
        return (endpoint.getCapiConfig() != null && host.equals(endpoint.getCapiConfig().getHost())) || (endpoint.getPapiConfig() != null && host.equals(endpoint.getPapiConfig().getHost()));
    }

    /**
     * Writes its result onto the given intent and returns nothing. Some values go straight into
     * the intent's extras, while others go into targetActivityBundle, which ends up nested under
     * "args".
     */
    @Override
    protected void prepareIntent(Intent intent) {
        // Every branch of the switch assigns a target, so this empty string is never left in place
        // for an accepted host.
        String targetActivity = "";
        // Set only by POST_CAR_AD, SETTINGS and the post-flow branch of CARS, and only when no
        // user is logged in. It becomes the "requireLogin" flag in the extras.
        boolean isLoginRequired = false;
        // This runs before the null check on the URI data, so it applies even to intents that
        // carry no URI.
        dropSenderRouting(intent);

        Uri data = intent.getData();

        // Without URI data no extras are added at all. A link with a host that is not accepted
        // still gets a bundle that routes to the home activity.
        if(data == null){
            return;
        }

        trackAdWordsSource(data);

        final boolean isNullOrEmptyUriHost = StringUtils.isEmpty(data.getHost());

        // String.matches needs the whole host to match the configured regex, not just part of it.
        final boolean validUrl1 = !isNullOrEmptyUriHost && data.getHost().matches(AppSettings.getInstance().getEndpoint().getDeepLinkURLRegexp());

        final boolean validUrl2 = matchesEndpointHost(data.getHost());

        if (!isNullOrEmptyUriHost && (validUrl1 || validUrl2)) {
            Logger.debug(getLogTag(), "Deeplinking to URI " + data);
            final Bundle targetActivityBundle = new Bundle();
            final String path = data.getPath();
            // A null or empty path resolves to INVALID, which the default branch routes to the
            // home activity.
            DeepLinkPaths deepLinkPath = DeepLinkPaths.fromValue(path);

            // The name of the ad id parameter comes from the fee config rather than being fixed
            // here.
            final String adId = data.getQueryParameter(AppConfig.getInstance().getFeeConfig().getAdIdParameter());

            // Both lower-case and camel-case spellings are accepted, and the lower-case one wins
            // when both are present. Likewise, "keyword" is preferred over "keywords".
            final String categoryId = (data.getQueryParameter("categoryid")) != null ? data.getQueryParameter("categoryid") : data.getQueryParameter("categoryId");
            final String locationString = (data.getQueryParameter("locationid") != null) ? data.getQueryParameter("locationid") : data.getQueryParameter("locationId");
            final String keyword = (data.getQueryParameter("keyword") != null) ? data.getQueryParameter("keyword") : data.getQueryParameter("keywords");
            final String messageKey = data.getQueryParameter("messageKey");
            // Android's Uri reads "false" or "0" (ignoring case) as false and any other present
            // value as true. A missing parameter gives the default, false.
            final boolean isEditingBlocked = data.getBooleanQueryParameter(EDITING_BLOCKED, false);
            final boolean isAdExpired = data.getBooleanQueryParameter(AD_EXPIRED, false);

            switch (deepLinkPath) {
                case ACCOUNT_ACTIVATION:
                    final String uuidString = data.getQueryParameter(
                            AppConfig.getInstance().getFeeConfig().getUuidParameter());
                    targetActivityBundle.putString("uuid", uuidString);
                    targetActivity = ActivationActivity.class.getName();
                    // setFlags replaces all flags already on the intent with NEW_TASK, instead of
                    // adding NEW_TASK to them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                // Activating and deleting an ad both open My Ads without any extra. Any ad id in
                // the link is not passed on.
                case ACTIVATE_AD:
                    targetActivity = MyAdsActivity.class.getName();
                    break;
                case DELETE_AD:
                    targetActivity = MyAdsActivity.class.getName();
                    break;
                case EDIT_AD:
                    // With no ad id the link opens the post flow. With an id it opens My Ads, with
                    // the id under "editAdIdKey" as a top-level intent extra.
                    targetActivity = StringUtils.isEmpty(adId) ? PostActivity.class.getName() : MyAdsActivity.class.getName();
                    if (!StringUtils.isEmpty(adId)) {
                        intent.putExtra("editAdIdKey", adId);
                    }
                    break;
                case EDIT_PROMOTE_AD:
                case PROMOTE_MY_ADS:
                    targetActivity = MyAdsActivity.class.getName();
                    break;
                case FORGOT_PASSWORD:
                case ALTERNATIVE_FORGOT_PASSWORD:
                    targetActivity = ForgotPasswordActivity.class.getName();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case LOGIN:
                case ALTERNATIVE_LOGIN:
                    targetActivity = LinkedLoginActivity.class.getName();
                    targetActivityBundle.putBoolean("userLoginOnly", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    break;
                case MAIN_INDEX:
                    String adIdValue = adId;
                    targetActivity = SingleAdDetailsActivity.class.getName();
                    // fall back to the last path segment when no ad id parameter is present
                    adIdValue = StringUtils.isEmpty(adIdValue) ? data.getLastPathSegment() : adId;
                    intent.putExtra("repostUrl", data.toString());
                    targetActivityBundle.putParcelable("ad", new Ad(adIdValue));
                    Logger.debug(getLogTag(), "Deeplinking isAdExpired " + isAdExpired);
                    break;
                case MY_ADS:
                    targetActivity = MyAdsActivity.class.getName();
                    // The ad id is passed even when it is null, in which case the extra holds
                    // null.
                    intent.putExtra("adId", adId);
                    break;
                case MY_MESSAGES:
                    // The messages screen class comes from AppConfig rather than being fixed in
                    // this class.
                    targetActivity = AppConfig.getInstance().getMessagesActivityClass().getName();
                    break;
                case MY_WATCHLIST:
                case WATCHLIST:
                    // The gate is resolved through KoinBridge each time a watchlist link is
                    // routed. Its flag picks the newer or the older watchlist screen.
                    NewWatchlistGate watchlistGate =
                            KoinBridge.get(NewWatchlistGate.class);
                    if (watchlistGate.isNewWatchlistEnabled()) {
                        targetActivity = WatchlistMeteorActivity.class.getName();
                    }else{
                        targetActivity = WatchlistActivity.class.getName();
                    }
                    break;
                case POST_AD:
                case POST_AD_CATEGORY:
                    // Deeplink to post ad if there is a valid category, but if not direct to edit ad if available
                    // or leave on the post ad flow so the user can select a category.
                    if (!StringUtils.isEmpty(categoryId)) {
                        intent.putExtra("categoryId", categoryId);
                        targetActivity = PostActivity.class.getName();
                    } else {
                        targetActivity = StringUtils.isEmpty(adId) ? PostActivity.class.getName() : MyAdsActivity.class.getName();
                        if (!StringUtils.isEmpty(adId)) {
                            intent.putExtra("editAdIdKey", adId);
                        }
                    }
                    break;
                case POST_CAR_AD:
                    targetActivity = PostActivity.class.getName();
                    intent.putExtra("selectCarAdTypeDirectly", true);
                    // Login is required only when no user is logged in at routing time.
                    isLoginRequired = !LoginManager.getInstance().isLoggedIn();
                    break;
                case SETTINGS:
                    String page = data.getQueryParameter("page");
                    // A missing "page" parameter is compared as an empty string, so it falls
                    // through to the general settings screen.
                    targetActivity = (page != null ? page : "").equals("gumtree_pay") ?
                            PaymentsSettingsActivity.class.getName() : SettingsActivity.class.getName();
                    isLoginRequired = !LoginManager.getInstance().isLoggedIn();
                    break;
                case POSTERS_OTHER_ADS:
                    // The last path segment is taken as the seller id. If it is empty the link
                    // goes to the home activity, but the "seller_id" extra is still written.
                    String sellerId = data.getLastPathSegment();
                    targetActivity = !StringUtils.isEmpty(sellerId) ? ProSellerProfileActivity.class.getName()
                            : AppConfig.getInstance().getHomeActivityName();
                    intent.putExtra("seller_id", sellerId);
                    break;
                case REPOST_AD:
                    // adIdValue is the variable declared in the MAIN_INDEX case. It is in scope
                    // here but has to be assigned again, with the same fallback to the last path
                    // segment.
                    adIdValue = StringUtils.isEmpty(adId) ? data.getLastPathSegment() : adId;
                    if (!StringUtils.isEmpty(adIdValue)) {
                        Logger.debug(getLogTag(), "Deeplinking to adId " + adIdValue);
                        Logger.debug(getLogTag(), "Deeplinking isEditingBlocked " + isEditingBlocked);
                        targetActivity = SingleAdDetailsActivity.class.getName();
                        intent.putExtra("repostUrl", data.toString());
                        intent.putExtra(EDITING_BLOCKED, isEditingBlocked);
                        targetActivityBundle.putParcelable("ad", new Ad(adIdValue));
                    } else {
                        // we're unable to extract the ad id
                        targetActivity = AppConfig.getInstance().getHomeActivityName();
                    }

                    break;
                case SIMILAR_ITEMS:
                    // Reads the ad id from the segment before the last. Links too short to have
                    // one go to the home activity.
                    if (isSecondLastPathSegmentEmpty(data)) {
                        // we're unable to extract the ad id
                        targetActivity = AppConfig.getInstance().getHomeActivityName();
                    } else {
                        String id = data.getPathSegments().get(data.getPathSegments().size() - 2);
                        targetActivity = SimilarAdListActivity.class.getName();
                        targetActivityBundle.putString("ID", id);
                    }
                    break;
                case SRP_BROWSE:
                case SRP_BROWSE_ALTERNATE:
                    SearchDeepLinkMapper deepLinkMapper = new SearchDeepLinkMapper();
                    SearchParameters searchParameters;
                    // Any of the three parameters, even an empty one, selects full query parsing.
                    // Otherwise only the path is parsed, against the string of whichever route
                    // matched.
                    boolean hasSearchParameters = categoryId != null || locationString != null || keyword != null;

                    // The matched constant's own path string is passed, so parseBasicSearch works from
                    // whichever of the two paths matched.
                    String srpPath = deepLinkPath == DeepLinkPaths.SRP_BROWSE ? DeepLinkPaths.SRP_BROWSE.toString() : DeepLinkPaths.SRP_BROWSE_ALTERNATE.toString();
                    searchParameters = hasSearchParameters ? deepLinkMapper.parseSearchParams(data) : deepLinkMapper.parseBasicSearch(data,srpPath);
                    targetActivityBundle.putParcelable("search-parameters", (searchParamsSerializer = new SearchParametersMapper()).convert(searchParameters));
                    targetActivity = SrpActivity.class.getName();
                    break;
                case USER_REGISTRATION:
                    LoginManager manager = LoginManager.getInstance();
                    if (manager.isLoggedIn()) {
                        targetActivity = AppConfig.getInstance().getHomeActivityName();
                    } else {
                        targetActivity = RegistrationActivity.class.getName();
                    }
                    break;
                case VIP:
                case VIP_ALTERNATE:
                    // A remote-config override, false by default, chooses between
                    // VipSwitchHandlerActivity and the activity named by VipLauncher.
                    boolean isVipNewLogicEnabled = RemoteConfigFetcher
                            .getInstance()
                            .getOverrides()
                            .getBooleanValue(this, "bNewVipDeepLinkHandlerEnabled",
                                    false);
                    // The last path segment is the default ad id, and an ad id query parameter
                    // overrides it.
                    String vipAdId = data.getLastPathSegment();
                    if (!StringUtils.isEmpty(adId)) {
                        vipAdId = adId;
                    }

                    // When the first path segment is exactly this literal and there are at least
                    // two segments, the link is parsed as an SEO search. The break then leaves the
                    // switch before any ad id handling.
                    if (data.getPathSegments().size() > 1 && data.getPathSegments().get(0) != null
                            && data.getPathSegments().get(0).equals("s-administrative-assistant")
                    ) {
                        SearchParameters parameters = new SearchDeepLinkMapper().parseSeoUri(data);
                        targetActivityBundle.putParcelable("search-parameters", new SearchParametersMapper().convert(parameters));
                        targetActivity = SrpActivity.class.getName();
                        break;
                    }

                    Logger.debug(getLogTag(), "Deeplinking to adId " + vipAdId);
                    Logger.debug(getLogTag(), "Deeplinking isEditingBlocked " + isEditingBlocked);
                    if (!StringUtils.isEmpty(vipAdId)) {
                        boolean isEditingScheduledPost = false;
                        // A messageKey containing "postad.editing" sends the link to My Ads
                        // instead of the ad page. "editAdIdKey" is added only when editing is not
                        // blocked, while "adId" and the blocked flag are put in both branches.
                        if (!StringUtils.isEmpty(messageKey) && messageKey.contains("postad.editing")) {
                            isEditingScheduledPost = true;
                        }
                        intent.putExtra("adId", vipAdId);
                        intent.putExtra(EDITING_BLOCKED, isEditingBlocked);
                        if (isEditingScheduledPost) {
                            targetActivity = MyAdsActivity.class.getName();
                            if (!isEditingBlocked) {
                                intent.putExtra("editAdIdKey", vipAdId);
                            }
                        } else {
                            // default is to open VIP page
                            if(isVipNewLogicEnabled){
                                targetActivity = VipSwitchHandlerActivity.class.getName();
                            }else{
                                targetActivity = VipLauncher.getInstance().getVipActivityName();
                            }
                            targetActivityBundle.putParcelable("ad", new Ad(vipAdId));
                        }

                    } else {
                        // we're unable to extract the ad id
                        targetActivity = AppConfig.getInstance().getHomeActivityName();
                    }
                    break;
                case SAVED_SEARCHES:
                    targetActivity = SavedSearchActivity.class.getName();
                    break;
                case SAVED_SEARCH:
                    // For a logged-in user, the last path segment is the saved search id, and the
                    // stored parameters are looked up under that key in the
                    // "SavedSearchSharedPrefs" preferences. When nothing is stored the link goes
                    // to the home activity, although the id and flag are already in the bundle.
                    if (LoginManager.getInstance().isLoggedIn()) {
                        String savedSearchId = data.getLastPathSegment();
                        if (savedSearchId != null) {
                            targetActivityBundle.putString("SavedSearchId", savedSearchId);
                            targetActivityBundle.putBoolean("IS_SAVED_SEARCH", true);
                            SharedPreferences preferences = AppInstance2.getInstance().getSharedPreferences("SavedSearchSharedPrefs", Context.MODE_PRIVATE);
                            String savedSearchParameters = preferences.getString(savedSearchId, null);
                            if (savedSearchParameters != null) {
                                SearchParametersFactory searchParametersFactory = SearchParametersFactory.getInstance();
                                SearchParameters searchParams = searchParametersFactory
                                        .createSearchParameters(savedSearchParameters, SearchOrigin.SAVED_SEARCH);
                                targetActivityBundle.putParcelable("search-parameters", new SearchParametersMapper().convert(searchParams));
                                targetActivity = SrpActivity.class.getName();
                            } else {
                                targetActivity = AppConfig.getInstance().getHomeActivityName();
                            }
                        } else {
                            // Unable to parse saved search id.
                            targetActivity = AppConfig.getInstance().getHomeActivityName();
                        }
                    } else {
                        // For a user who is not logged in, the link opens the ad named by a
                        // "vipId" or "vipid" parameter. The check on the raw query text is
                        // case-sensitive, and if the text only contains the name elsewhere,
                        // getQueryParameter returns null and the link goes home.
                        String vipId = "";
                        String wholeQuery = data.getQuery();
                        if (wholeQuery != null) {
                            if (wholeQuery.contains("vipId")) {
                                vipId = data.getQueryParameter("vipId");
                            } else if (wholeQuery.contains("vipId".toLowerCase())) {
                                vipId = data.getQueryParameter("vipId".toLowerCase());
                            }
                        }

                        // A null or empty id sends the user to the home activity.
                        if (vipId != null && !vipId.equals("")) {
                            targetActivity = SingleAdDetailsActivity.class.getName();
                            Ad ad = new Ad(vipId);
                            targetActivityBundle.putParcelable("ad", ad);
                        } else {
                            targetActivity = AppConfig.getInstance().getHomeActivityName();
                        }
                    }
                    break;
                case SRP_WITH_PARAMS:
                    // Search parameters are parsed from the SEO form of the whole URI.
                    SearchParameters parameters = new SearchDeepLinkMapper().parseSeoUri(data);
                    targetActivity = SrpActivity.class.getName();
                    targetActivityBundle.putParcelable("search-parameters", new SearchParametersMapper().convert(parameters));
                    break;
                case SRP_JOBS_CAT:
                    targetActivity = SrpActivity.class.getName();
                    // Uses default search parameters and ignores any query parameters in the link.
                    targetActivityBundle.putParcelable("search-parameters", new SearchParametersMapper().defaultSearchParameters());
                    break;
                case CARS:
                    // Only an exact match with cars_landing_page_path opens the car landing page. Any
                    // other path under the generic cars prefix opens the car post flow.
                    if (!path.equals(AppInstance2.getInstance().getString(R.string.cars_landing_page_path))) {
                        targetActivity = PostActivity.class.getName();
                        intent.putExtra("selectCarAdTypeDirectly", true);
                        isLoginRequired = !LoginManager.getInstance().isLoggedIn();
                    } else {
                        targetActivity = CarLandingPageActivity.class.getName();
                    }
                    break;
                // Only INVALID reaches this branch, because every other constant has its own case.
                default:
                    // default for non-matching URL
                    targetActivity = AppConfig.getInstance().getHomeActivityName();
            }

            // This is the route's resource string, not the raw URI path. For unmatched links it is
            // INVALID's string.
            String pathForGaEvent = deepLinkPath.toString();
            trackDeepLink(pathForGaEvent, data, getReferrer());

            Logger.debug(getLogTag(), "Deeplinking to categoryId " + categoryId);
            Logger.debug(getLogTag(), "Deeplinking to deepLinkPath " + deepLinkPath);
            Logger.debug(getLogTag(), "Deeplinking to targetActivity " + targetActivity);

            Bundle deepLinkBundle = createDeepLinkBundleWithGaPath(pathForGaEvent, targetActivity, targetActivityBundle);
            // The "requireLogin" extra is added only when it is true. When it is not needed the
            // key is left out rather than set to false.
            if (isLoginRequired) {
                deepLinkBundle.putBoolean("requireLogin", true);
            }

            // putExtras merges into the intent's extras, next to top-level extras set earlier such
            // as "editAdIdKey", "adId" or "repostUrl".
            intent.putExtras(deepLinkBundle);
        } else {
            // For a host that is not accepted, the link goes to the home activity with empty
            // arguments, without the analytics path and without calling trackDeepLink.
            targetActivity = AppConfig.getInstance().getHomeActivityName();
            intent.putExtras(createDeepLinkBundle(targetActivity, new Bundle()));
        }
    }
}
