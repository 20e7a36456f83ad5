/*
 * Thin factory for notification objects: each builder or style call returns a new instance, and
 * the manager comes from NotificationManagerCompat.from.
 */
package notification;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationFactory {
    @NonNull
    public NotificationCompat.Builder createBuilder(Context context) {
        // Passes a null channel id to the two-argument overload.
        return createBuilder(context, null);
    }

    @NonNull
    public NotificationCompat.Builder createBuilder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }

    public NotificationCompat.BigTextStyle createStyle() {
        return new NotificationCompat.BigTextStyle();
    }

    public NotificationManagerCompat getNotificationManager(Context context) {
        return NotificationManagerCompat.from(context);
    }
}
