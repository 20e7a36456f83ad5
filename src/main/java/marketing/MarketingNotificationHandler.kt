package marketing

import android.os.Bundle
import app.push2.FcmNotificationBuilder

/**
 * Handler of marketing notifications: shows the pushed message as the app's marketing
 * notification.
 */
class MarketingNotificationHandler {
    fun handleMessage(bundle: Bundle?) {
        FcmNotificationBuilder().handleBundle(bundle)
    }
}
