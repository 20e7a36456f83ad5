package app.notify

import android.content.Context
import android.content.Intent
import android.provider.Settings

/**
 * Sends the user to the system notification settings of the app, where notifications are turned
 * on (the app cannot enable them itself).
 */
object AppNotifier {

    @JvmStatic
    fun enableNotifications(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
