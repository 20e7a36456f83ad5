/*
 * Turns download state changes into system notifications: the listener registers itself with the
 * DownloadManager when constructed, then on each change builds a completed or failed notification
 * through the helper, using intents and message text from DownloadNotificationDefaults, and posts
 * it with the application context.
 */
package app.download;

import android.app.Notification;
import android.content.Context;

import androidx.media3.common.util.NotificationUtil;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;

import app.notification.DownloadNotificationDefaults;

public final class DownloadNotificationListener implements DownloadManager.Listener {

    public final Context appContext;
    public final DownloadNotificationHelper notificationHelper;
    public final DownloadManager downloadManager;

    public DownloadNotificationListener(
        Context context,
        DownloadNotificationHelper notificationHelper,
        DownloadManager downloadManager
    ) {
        // Only the application context is kept, so the listener does not hold on to a
        // shorter-lived context passed in by the caller.
        appContext = context.getApplicationContext();
        this.notificationHelper = notificationHelper;
        this.downloadManager = downloadManager;
        // Registration runs after all fields are assigned, so callbacks can use the helper and
        // context; creating the object is enough to start receiving events.
        downloadManager.addListener(this);
    }

    @Override
    public void onDownloadChanged(
        DownloadManager manager,
        Download download,
        Exception finalException
    ) {
        Notification notification;
        switch (download.state) {
            case Download.STATE_COMPLETED:
                notification =
                    notificationHelper.buildDownloadCompletedNotification(
                        appContext,
                        DownloadNotificationDefaults.completedContentIntent(),
                        DownloadNotificationDefaults.notificationMessage(),
                        null
                    );
                break;
            case Download.STATE_FAILED:
                notification =
                    notificationHelper.buildDownloadFailedNotification(
                        appContext,
                        DownloadNotificationDefaults.failedContentIntent(),
                        DownloadNotificationDefaults.notificationMessage(),
                        null
                    );
                break;
            default:
                // Only finished and failed downloads get a notification.
                return;
        }
        // Both outcomes are posted under the id from notificationNotificationDefaults, so when it
        // returns the same value, a newer notification replaces the earlier one.
        NotificationUtil.setNotification(
            appContext,
            DownloadNotificationDefaults.notificationId(),
            notification
        );
    }
}
