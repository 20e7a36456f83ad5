package app.debug

import android.content.Context
import android.os.Bundle
import app.push2.ListingExpiryNotifier

/**
 * NOTE: The purpose of this is to trigger a local notification that simulates an ad about to expire
 */
object ExpiringAdNotifier {
    fun showExpiryNotification(context: Context, adId: String) {
        // Feeds a hand-built Bundle through handlePush, so the test notification takes the
        // notifier's regular push-handling path.
        ListingExpiryNotifier(context).handlePush(
            Bundle().apply {
                putString("adId", adId)
                putString("title", "About to Expire")
                putString("body", "This listing $adId is about to expire.")
            }
        )
    }
}
