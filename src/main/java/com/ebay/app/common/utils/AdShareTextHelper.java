package com.ebay.app.common.utils;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.ebay.app.common.analytics.TrackingBundle;
import com.ebay.app.common.models.ad.Ad;
import com.velderex.analytics.AnalyticsBuilder;

/**
 * Texts, link and tracking for sharing an ad: the long and short share texts, the HTML form, the
 * ad's public link (tagged with the share channel) and the share events.
 */
public final class AdShareTextHelper {

    /** Key of the ad's public web page in the ad's links. */
    private static final String PUBLIC_WEBSITE_LINK = "self-public-website";

    private AdShareTextHelper() {
    }

    /** The ad's public web link, or "" when the ad has none. */
    public static String sharedAdLink(Ad ad) {
        String link = ad.getLinks().get(PUBLIC_WEBSITE_LINK);
        return link != null ? link : "";
    }

    /** Title, price (when there is one) and link, one per line. */
    public static String shareText(Ad ad) {
        StringBuilder text = new StringBuilder(ad.getTitle());
        String price = ad.getPriceValue();
        if (!TextUtils.isEmpty(price)) {
            text.append('\n').append(price);
        }
        String link = sharedAdLink(ad);
        if (!link.isEmpty()) {
            text.append('\n').append(link);
        }
        return text.toString();
    }

    /** Title and link on one line, for SMS-sized shares. */
    public static String shortShareText(Ad ad) {
        String link = sharedAdLink(ad);
        return link.isEmpty() ? ad.getTitle() : ad.getTitle() + " " + link;
    }

    /** The ad title as an HTML link to the ad (the title alone when there is no link). */
    public static String sharedAdHtml(Ad ad) {
        String title = TextUtils.htmlEncode(ad.getTitle());
        String link = sharedAdLink(ad);
        return link.isEmpty() ? title : "<a href=\"" + link + "\">" + title + "</a>";
    }

    /** Tracking values of a share of the ad: ad, category, location and the share button position. */
    public static TrackingBundle trackingBundle(Ad ad, String position) {
        TrackingBundle bundle = new TrackingBundle();
        bundle.setAdId(ad.getId());
        bundle.setCategoryId(ad.getCategoryId());
        bundle.setLocationId(ad.getLocationId());
        bundle.setGaLabel(position);
        return bundle;
    }

    /** The link tagged with the channel of the chosen app, or null when there is no link. */
    public static String buildSharedAdLink(String link, ResolveInfo target, String contentSource, String position) {
        String packageName = target != null && target.activityInfo != null ? target.activityInfo.packageName : null;
        return tagLink(link, packageName, contentSource, position);
    }

    /** A send intent with the ad's texts, aimed at the app of the given package. */
    public static Intent createShareIntent(Ad ad, String packageName, String contentSource, String position) {
        String link = sharedAdLink(ad);
        String taggedLink = tagLink(link, packageName, contentSource, position);
        String text = shareText(ad);
        if (taggedLink != null) {
            text = text.replace(link, taggedLink);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra("adId", ad.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** A readable channel name for the package of a share target. */
    public static String getChannelName(String packageName) {
        if (packageName == null) {
            return null;
        }
        switch (packageName) {
            case "com.facebook.katana":
                return "Facebook";
            case "com.facebook.orca":
                return "Messenger";
            case "com.whatsapp":
                return "WhatsApp";
            case "com.twitter.android":
                return "Twitter";
            case "com.google.android.gm":
                return "Gmail";
            case "com.android.mms":
            case "com.google.android.apps.messaging":
                return "SMS";
            default:
                return packageName;
        }
    }

    /** Sends a share event: the channel is the label, the tracking values (when given) go along. */
    public static void trackShareEvent(String channel, String eventName, TrackingBundle trackingBundle, String adId) {
        AnalyticsBuilder builder = new AnalyticsBuilder().setAdId(adId).setLabel(channel);
        if (trackingBundle != null) {
            builder.setCategoryId(trackingBundle.getCategoryId()).setLocationId(trackingBundle.getLocationId());
            builder.appendLabel(trackingBundle.getGaLabel());
        }
        builder.trackEvent(eventName);
    }

    private static String tagLink(String link, String packageName, String contentSource, String position) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Uri.Builder uri = Uri.parse(link).buildUpon();
        String channel = getChannelName(packageName);
        if (!TextUtils.isEmpty(channel)) {
            uri.appendQueryParameter("utm_source", channel);
        }
        if (!TextUtils.isEmpty(contentSource)) {
            uri.appendQueryParameter("utm_content", contentSource);
        }
        if (!TextUtils.isEmpty(position)) {
            uri.appendQueryParameter("utm_term", position);
        }
        return uri.build().toString();
    }
}
