package com.ebay.app.common.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance2;
import com.velderex.analytics.AnalyticsBuilder;
import repository.AdRepository2;

/**
 * This deeplink Activity is used to send the user to one of the other destination activities from a push notification.
 * This is where we fire any analytics event that was attached to the notification, and where the notification
 * is cancelled.
 */

public class NotificationMediatorActivity extends DeepLinkActivity {

    /**
     * Creates an intent for NotificationMediatorActivity, a proxy activity which performs some duties related
     * to notifications ( like notification telemetry etc ).
     *
     * @return a new intent targeted towards this activity
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationMediatorActivity.class);
        return intent;
    }

    /**
     * Creates an intent to {@link NotificationMediatorActivity} which redirects to {@code destinationActivity}
     * after it's creation
     * @param destinationActivity activity to which we want to redirect
     * @return the intent
     */
    public static Intent createIntentForActivity(Context context, Class<? extends Activity> destinationActivity) {
        Intent intent = createIntent(context);
        // This is the same "activity" key that AdDeepLinkActivity writes its destination under.
        intent.putExtra("activity", destinationActivity.getName());
        return intent;
    }

    @Override
    protected void prepareIntent(Intent intent) {
        // Set to false so this route differs from URL deep links, which set it to true.
        intent.putExtra("com.ebay.app.DeepLink", false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Intent intent = getIntent();

        // Track any analytics event that was sent from the push
        if (intent.getStringExtra("gaEventName") != null) {
            Ad ad = AdRepository2.getInstance().getAd(intent.getStringExtra("gaMyAd"));

            new AnalyticsBuilder()
                    .setAdDetails(ad != null ? ad.toAdDetails() : null)
                    .setCategoryName(intent.getStringExtra("gaEventCategory"))
                    .setLabel("PostAdCompletion")
                    .trackEvent(intent.getStringExtra("gaEventName"));
        }

        // Close the push notification if it's still up
        final int notificationId = intent.getIntExtra("notificationId", 0);
        // A missing extra reads as 0, so only positive ids are cancelled. Zero or negative ids
        // never are.
        if (notificationId > 0) {
            NotificationManager notificationManager = (NotificationManager) AppInstance2.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(intent.getIntExtra("notificationId", 0));
        }
    }
}
