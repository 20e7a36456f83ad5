/*
 * Schedules or cancels a one-shot wake-up alarm that later posts a notification reminding the user
 * of a draft ad. setReminder builds a broadcast intent aimed at DraftAdReminderReceiver, carrying
 * the title when one is given, and either sets it to fire at computeTriggerTime or cancels it.
 * When the alarm fires, the receiver sends the notification with that title and reports an
 * analytics event. The clock and alarm manager come through the constructor, so other ones can be
 * passed in.
 */
package com.ebay.app.postAd.notifications;

import a5.AlarmManagerProvider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ebay.app.common.utils.AppConfig;
import com.ebay.app.common.utils.AppContextProvider;
import com.ebay.app.common.utils.Clock;
import com.velderex.analytics.AnalyticsBuilder;

import v7.NotificationSender;

import ya.LogUtils;

public class DraftAdReminder {

    private static final String TAG = LogUtils.getTag(DraftAdReminder.class);

    private AlarmManagerProvider alarmManagerProvider;
    private Clock clock;

    private Context context = AppContextProvider.getAppContext();

    public DraftAdReminder() {
        this(new AlarmManagerProvider(), new Clock.ClockFactory());
    }

    public DraftAdReminder(AlarmManagerProvider alarmManagerProvider, Clock clock) {
        this.alarmManagerProvider = alarmManagerProvider;
        this.clock = clock;
    }

    public static class DraftAdReminderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug(TAG, "Received alarm to show draft ad notification");

            String notificationTitle = intent.getStringExtra("title");

            new NotificationSender().send(notificationTitle);

            new AnalyticsBuilder().setPageAndTag("search_results",
                    "Notify-1Day-NotifiedToPost")
                    .setLabel("Notify-1Day-NotifiedToPost")
                    .sendEvent("NotificationEngagement");
        }
    }

    public void setReminder(boolean enabled, String title) {
        Intent notificationIntent = new Intent(context, DraftAdReminderReceiver.class);

        if (!TextUtils.isEmpty(title)) {
            notificationIntent.putExtra("title", title);
        }

        // A fixed request code and the same receiver mean every call yields the same
        // PendingIntent, since extras are ignored when matching; FLAG_UPDATE_CURRENT swaps in the
        // new title, and cancel finds the alarm set earlier.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 6104, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = alarmManagerProvider.getAlarmManager(context);
        if (enabled) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, computeTriggerTime(), pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
    }

    public long computeTriggerTime() {
        // The delay in minutes is multiplied by 60,000 ms and added to now; e.g. a 1440-minute
        // delay fires 86,400,000 ms later.
        return clock.get().getTime()+ 1000 * 60 * AppConfig.getInstance().getDraftAdReminderDelayMinutes();
    }

    static String getTag(){
        return TAG;
    }

}
