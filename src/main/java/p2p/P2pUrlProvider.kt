package p2p

import android.content.Context
import com.ebay.app.common.utils.AppSettings

/**
 * Web addresses of the payments between users, for the selected server environment.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
class P2pUrlProvider(
    private val p2pPaymentConfig: P2pPaymentConfig,
    private val context: Context,
    private val appSettings: AppSettings
)
