/*
 * Reports one screen per instance to Google App Indexing. trackSearch or trackAdView fills in the
 * title, deep-link url, web link and schema.org action type, then calls start, which connects the
 * client and begins an Action built from those fields. stop rebuilds the same Action from the
 * stored fields, ends it and disconnects, so the fields must stay unchanged between start and
 * stop. started is set but never cleared, so each instance tracks at most one screen.
 */
package app.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import categories.CategoryRepository;
import app.location3.LocationRepository2;
import logging.Logger;
import com.ebay.app.R;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.ResourceRetriever;
import com.ebay.app.search.models.SearchParameters;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.AppIndexApi;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

/**
 * Handles tracking via google App Indexing
 *
 */
public class AppIndexingTracker {
    private static final String LOG_TAG = Logger.tag(AppIndexingTracker.class);

    private final GoogleApiClient client;
    private final AppIndexApi appIndexApi;
    private final ResourceRetriever resources;
    private final LocationRepository2 locationRepository;
    private final CategoryRepository categoryRepository;
    private final AppIndexActionFactory actionFactory;
    private final SearchDeepLinkMapper urlBuilder;

    /**
     * Set by start and never reset. It blocks a second track call and tells stop whether there is
     * an open Action to end.
     */
    private boolean started;

    // These attributes store information about the current state of tracking, calling stop() will use these to close the last opened Action
    private String title;
    private Uri url;
    private Uri webLink;
    private String action;

    /**
     * Wires the real Google client and the app singletons; the second constructor takes each
     * collaborator as an argument instead.
     */
    public AppIndexingTracker() {
        this(new GoogleApiClient.Builder(AppInstance2.getInstance()).addApi(AppIndex.API).build(),
                AppIndex.AppIndexApi,
                AppInstance2.getInstance(),
                LocationRepository2.getInstance(),
                CategoryRepository.getInstance(),
                new AppIndexActionFactory(),
                new SearchDeepLinkMapper());
    }

    public AppIndexingTracker(GoogleApiClient client, AppIndexApi appIndexApi, ResourceRetriever resources, LocationRepository2 locationRepository,
                               CategoryRepository categoryRepository, AppIndexActionFactory actionFactory, SearchDeepLinkMapper urlBuilder) {
        this.client = client;
        this.appIndexApi = appIndexApi;
        this.resources = resources;
        this.locationRepository = locationRepository;
        this.categoryRepository = categoryRepository;
        this.actionFactory = actionFactory;
        this.urlBuilder = urlBuilder;
    }

    /**
     * Returns false and logs a warning once started is set, so a second trackSearch or trackAdView
     * call on the same instance does nothing.
     */
    private boolean canStart() {
        if (started) {
            Logger.warn(LOG_TAG, "Attempt to re-start app indexing, this should only be done once per instance, aborting");
            return false;
        }

        return true;
    }

    private void start() {
        Logger.debug(LOG_TAG, "App Indexing start called for " + this.title + " - " + this.url + " with web link " + this.webLink);

        started = true;
        client.connect();

        // The deep-link url fills the mobile-link slot. webLink fills the web-link slot and stays
        // null when no public website link was parsed.
        Action action = actionFactory.createAction(this.action, title, webLink, url);
        appIndexApi.start(client, action);
    }

    public void trackSearch(SearchParameters searchParameters, AdList adList) {
        if (searchParameters != null && canStart()) {
            this.action = "http://schema.org/SearchAction";
            String searchTitleFormat = resources.getString(R.string.appIndexingSearchPattern);
            List<Location> locations = locationRepository.getItemsByIds(searchParameters.getLocationIds());

            // A non-empty keyword becomes the title; otherwise the name of the category for the
            // search's category id is used.
            if (!TextUtils.isEmpty(searchParameters.getKeyword())) {
                title = searchParameters.getKeyword();
            } else {
                title = categoryRepository.getCategory(searchParameters.getCategoryId()).getName();
            }

            // A location is added only when exactly one is selected and its level is above 1. For
            // example, keyword bike with one level-2 location Leeds formats the pattern with bike
            // and Leeds, while two locations leave just bike.
            if (locations.size() == 1 && locations.get(0).getLocationLevel() > 1) {
                title = String.format(searchTitleFormat, title, locations.get(0).getName());
            }

            url = urlBuilder.buildSearchUri(searchParameters);
            if (adList != null) {
                // A failed parse is logged and leaves webLink unset, and the Action is still
                // started without it.
                try {
                    if (!TextUtils.isEmpty(adList.getSelfPublicWebsite())) {
                        webLink = Uri.parse(adList.getSelfPublicWebsite());
                    }
                } catch (Exception e) {
                    Logger.error(LOG_TAG, "Could not parse srp public link: " + adList.getSelfPublicWebsite(), e);
                }
            }

            start();
        }
    }

    public void trackAdView(Ad ad) {
        // canStart is checked last, so an ad with no id or title is skipped without logging the
        // re-start warning.
        if (ad != null && !TextUtils.isEmpty(ad.getId()) && !TextUtils.isEmpty(ad.getUnicodeTitle()) && canStart()) {
            title = ad.getUnicodeTitle();
            url = urlBuilder.buildAdUri(ad);

            String adLink = ad.getLinks().get("self-public-website");
            if (adLink != null) {
                try {
                    this.webLink = Uri.parse(adLink);
                } catch (Exception e) {
                    Logger.error(LOG_TAG, "Could not parse ad link: " + adLink, e);
                }

            }

            this.action = "http://schema.org/ViewAction";
            start();
        }
    }

    /**
     * Returns early if no track call has started an Action; otherwise it ends the Action rebuilt
     * from the stored fields and then disconnects the client.
     */
    public void stop() {
        // Only stop if we know that we have a live ApiClient connection that needs closing
        if (!started) {
            return;
        }

        Logger.debug(LOG_TAG, "App Indexing stop called for " + this.title + " - " + this.url + " with web link " + this.webLink);

        Action action = actionFactory.createAction(this.action, title, webLink, url);
        appIndexApi.end(client, action);
        client.disconnect();
    }

}
