/*
 * Handles the broadcast that fires when a notification is dismissed. Intents carry the
 * NotificationType ordinal and an optional id as extras. createPendingIntent wraps such an intent
 * with a request code derived from both, and onReceive decodes the ordinal back into a type. Only
 * saved-search and post-ad-success dismissals lead to work: clearing stored saved-search
 * notifications or sending an analytics event. Every other type is only logged.
 */
package com.ebay.app.common.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import logging.Logger;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance2;

import com.velderex.analytics.AnalyticsBuilder;

import savedsearch.notify.SavedSearchStore;

import repository.AdRepository2;

public class DismissNotificationsReceiver extends BroadcastReceiver {
    private static final String tag = DismissNotificationsReceiver.class.getSimpleName();

    private static final String TYPE = "type";
    private static final String EXTRA_ID = "extra_id";

    public enum NotificationType {
        SavedSearch, MessageBox, PostAdFailure, PostAdSuccess, PostImageRetry;

        /**
         * Codes are the enum ordinals written by createIntent, so the case numbers in resolve must
         * follow the declaration order. Any unknown code falls back to SavedSearch.
         */
        static NotificationType fromCode(int code) {
            return NotificationType.resolve(code);
        }

        private static NotificationType resolve(int code) {
            switch (code) {
                case 0:
                    return SavedSearch;
                case 1:
                    return MessageBox;
                case 2:
                    return PostAdFailure;
                case 3:
                    return PostAdSuccess;
                case 4:
                    return PostImageRetry;
                default:
                    return SavedSearch;
            }
        }
    }

    /**
     * Different request codes stop PendingIntents for different types or ads from overwriting each
     * other. A null ad id counts as 1. For example, MessageBox with no ad gives 15000 + 1 + 31 * 1 =
     * 15032.
     */
    private static int requestCode(final NotificationType type, final String adId) {
        int adIdHashcode = adId == null ? 1 : adId.hashCode();
        return 15000 + type.ordinal() + 31 * adIdHashcode;
    }

    public static PendingIntent createPendingIntent(final NotificationType type) {
        return createPendingIntent(type, null);
    }

    public static PendingIntent createPendingIntent(final NotificationType type, final String adId) {
        Intent i = createIntent(type, adId);
        // FLAG_UPDATE_CURRENT makes a later call with the same request code replace the extras of
        // the existing PendingIntent instead of keeping the old ones.
        return PendingIntent.getBroadcast(AppInstance2.getInstance(), requestCode(type, adId), i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The broadcast that dismisses a conversation's notification: the MessageBox type, with the
     * conversation id as its id.
     */
    public static Intent createDismissIntent(final String conversationId) {
        return createIntent(NotificationType.MessageBox, conversationId);
    }

    @NonNull
    private static Intent createIntent(final NotificationType type, final String adId) {
        Intent intent = new Intent(AppInstance2.getInstance(), DismissNotificationsReceiver.class);
        // The ordinal is stored rather than the name, and onReceive turns it back into a type
        // through fromCode.
        intent.putExtra(TYPE, type.ordinal());
        intent.putExtra(EXTRA_ID, adId);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without the type extra reads as 0, which resolves to SavedSearch and clears
        // all saved-search notifications.
        int messageTypeCode = intent.getIntExtra(TYPE, 0);
        NotificationType type = NotificationType.fromCode(messageTypeCode);
        switch (type) {
            case SavedSearch:
                Logger.logInfo(tag, "Dismissing saved search notifications");
                new SavedSearchStore().clearAll();
                break;
            case PostAdSuccess:
                Logger.logInfo(tag, "Sending GA event that post ad success notification was dismissed");
                String adId = intent.getStringExtra(EXTRA_ID);
                // The id may be absent, and the ad may not be in the repository. In either case
                // the event is still sent, just with null ad details.
                Ad ad = AdRepository2.getInstance().getAd(adId);
                new AnalyticsBuilder().setCategoryName("PostAdSuccess")
                        .setAdDetails(ad != null ? ad.toAdDetails() : null)
                        .trackEvent("PostAdSuccessNotificationCancel");
                break;
            // MessageBox, PostAdFailure and PostImageRetry all arrive here, so dismissing them
            // only logs a warning.
            default:
                Logger.logWarning(tag, "Unrecognized message type");
                break;
        }
    }
}
