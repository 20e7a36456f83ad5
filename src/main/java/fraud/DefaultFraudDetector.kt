package fraud

import android.content.Context
import com.ebay.app.common.utils.AppSettings
import com.ebay.magnes.MagnesClient

/**
 * Default [FraudDetector] on the device-risk (Magnes) client.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
class DefaultFraudDetector(
    private val magnesClient: MagnesClient,
    private val context: Context,
    private val appSettings: AppSettings
) : FraudDetector
