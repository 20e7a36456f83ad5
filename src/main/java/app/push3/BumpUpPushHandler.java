/*
 * Turns a bump-up push bundle into a local notification that, when tapped, opens
 * SellYourItemActivity for the ad named in the bundle, tagged AD_BUMP_UP. handlePush checks the
 * bundle and the ad id and derives a notification id from that ad id. It then builds a
 * PendingIntent keyed by that id, picks the message text by the messaging config, and passes
 * everything to showNotification. The one shared instance holds the application context taken at
 * construction, and both methods use it.
 */
package app.push3;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import logging.Logger;

import app.notification.NotificationChannelIds;

import app.push2.BaseNotificationHandler;

import app.config4.AppConfig;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.syi.common.ui.SellYourItemActivity;
import com.velderex.ads.AdDetails;

import java.util.Collections;
import java.util.List;

import notification.NotificationFactory;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Handles bump up push messages.
 * Used as a lazily created, thread safe singleton.
 */
public class BumpUpPushHandler extends BaseNotificationHandler {
    /**
     * volatile lets the unlocked first null check in getInstance see a fully constructed instance
     * that another thread wrote.
     */
    private static volatile BumpUpPushHandler instance;
    /**
     * Private monitor used only while creating the instance, so no outside code can hold it.
     */
    private static final Object lock = new Object();

    private static final String TAG = Logger.makeTag(BumpUpPushHandler.class);

    private Context context;

    private BumpUpPushHandler() {
        // The context is read from AppInstance2 once, and every notification built later uses this
        // same context.
        context = AppInstance2.getInstance();
    }

    /**
     * Lazy load instance of this class
     * @return the shared instance
     */
    public static BumpUpPushHandler getInstance() {
        /** Checked again inside the lock so only one instance is ever created */
        if(BumpUpPushHandler.instance == null) {
            synchronized(lock) {
                if(BumpUpPushHandler.instance == null) {
                    BumpUpPushHandler.instance = new BumpUpPushHandler();
                }
            }
        }
        return BumpUpPushHandler.instance;
    }

    /**
     * Channel used for bump up notifications
     * @return the channel id
     */
    @Override
    public String channelType() {
        // A new NotificationChannelIds is built on each call, and showNotification calls this
        // twice: once to ensure the channel and once to tag the builder.
        return new NotificationChannelIds().getBumpUpChannelId();
    }

    protected void showNotification(String title, String message, PendingIntent pendingIntent, int notificationId) {

        // The channel is ensured only when isChannelAllowed returns true, while setChannelId below
        // is applied in every case.
        if (isChannelAllowed(context)) {
            ensureChannel(channelType());
        }

        NotificationFactory notificationFactory = new NotificationFactory();
        NotificationCompat.Builder builder = notificationFactory.createBuilder(context);

        builder.setStyle(notificationFactory.createStyle().bigText(message))
                .setSmallIcon(AppConfig.getInstance().getDefaultIconRes())
                .setContentTitle(title)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setSound(UiUtils.getResourceUri(AppConfig.getInstance().getDefaultIndex()))
                .setContentText(message)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_PROMO)
                .setOnlyAlertOnce(true)
                .setColor(context.getResources().getColor(R.color.notification_accent))
                .setContentIntent(pendingIntent);

        builder.setChannelId(channelType());
        Notification notification = builder.build();
        // Posting with an id already in use replaces that notification, so a second push for the
        // same ad updates the first rather than adding another.
        notificationFactory.getNotificationManager(context).notify(notificationId, notification);
    }

    public void handlePush(Bundle notification) {
        if(notification == null) {
            Logger.logMessage(TAG, "handlePush called, but pushMessage bundle was null");
            return;
        }

        String adId = notification.getString("adId");

        // TextUtils.isEmpty rejects both a missing key, which reads as null, and an empty string.
        // Past this check the id must parse as an int: "123" becomes notification id 20000123,
        // while a non-numeric id throws from parseInt and nothing here catches it.
        if(TextUtils.isEmpty(adId)) {
            Logger.logMessage(TAG, "Could not get ad id from bump up notification, aborting");
            return;
        }

        // The notification id is the ad id shifted by a fixed offset.
        int notificationId = Integer.parseInt(adId) + 20000000;

        // Build the intent that will launch the correct activity on tap
        List<String> tagList = Collections.singletonList("AD_BUMP_UP");
        Intent intent = SellYourItemActivity.buildIntent(
                context,
                new AdDetails(adId),
                tagList
        );
        // Using notificationId as the request code keeps the PendingIntents of different ads
        // apart. FLAG_UPDATE_CURRENT lets a repeat push for the same ad refresh the extras of the
        // existing one.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // The message is read differently depending on whether the new messaging feature is enabled or not
        String title = String.format(context.getString(R.string.PushNotificationTitle),
                context.getString(R.string.app_name));
        String message;
        // With new messaging on, the raw "title" value is shown as is and is null if the key is
        // absent. Otherwise the same key carries JSON.
        if(AppConfig.getInstance().isNewMessagingEnabled()) {
            message = notification.getString("title");
        } else {
            /** The title holds JSON; the message is its "body" field */
            try {
                JSONTokener tokener = new JSONTokener(notification.getString("title"));
                JSONObject jsonObject = new JSONObject(tokener);
                message = jsonObject.getString("body");
            } catch (Exception e) {
                // A malformed JSON string or a missing "body" field lands here, and the push is
                // dropped without any notification.
                Logger.logError(TAG, "Error parsing json within bumpup push notification, aborting", e);
                return;
            }
        }

        // The notification title is the formatted app-name string, not the bundle's "title" value.
        showNotification(title, message, pendingIntent, notificationId);
    }
}
