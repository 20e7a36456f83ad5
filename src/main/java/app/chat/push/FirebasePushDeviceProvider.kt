/*
 * Supplies Stream's push layer with Firebase Cloud Messaging tokens. isValidForThisDevice allows
 * this generator only when a stored preference is on and Google Play services reports SUCCESS.
 * asyncGeneratePushDevice requests the current token, and onPushTokenResult wraps it in a
 * PushDevice tagged FIREBASE with the provider name given by the caller. When the token task
 * fails, the callback is never called.
 */
package app.chat.push

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import app.prefs2.PreferenceStore
import io.getstream.android.push.PushDevice
import io.getstream.android.push.PushDeviceGenerator
import io.getstream.android.push.PushProvider

/**
 * Firebase push device provider.
 *
 * Uses Firebase Cloud Messaging to generate tokens that are registered
 * with the Stream Chat SDK.
 */
class FirebasePushDeviceProvider(
    private val context: Context,
    private val ebayPrefs: PreferenceStore,
    private val providerName: String,
    private val firebaseMessaging: FirebaseMessaging = FirebaseMessaging.getInstance(),
) : PushDeviceGenerator {

    override fun asyncGeneratePushDevice(
        onPushDeviceGenerated: (PushDevice) -> Unit
    ) {
        // The token task completes asynchronously; the result is handled in the completion
        // listener, not before this method returns.
        firebaseMessaging.token.addOnCompleteListener { task ->
            onPushTokenResult(onPushDeviceGenerated, task = task)
        }
    }

    // Nothing to prepare when this provider is selected.
    override fun onPushDeviceGeneratorSelected() {
    }

    /**
     * The preference defaults to true when unset, so push stays on unless it was explicitly turned
     * off, and Play services must also be available.
     */
    override fun isValidForThisDevice(): Boolean {
        return ebayPrefs.getBoolean(
            context,
            "EnablePushForMessageBox",
            true
        ) && isGooglePlayServicesAvailable()
    }

    private fun isGooglePlayServicesAvailable(): Boolean {
        return GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    private fun onPushTokenResult(
        function: (PushDevice) -> Unit,
        task: Task<String>
    ) {
        // A failed or cancelled task produces no PushDevice, and onPushDeviceGenerated is never
        // called for this request.
        if (task.isSuccessful) {
            val firebaseToken: String = task.result
            val pushDeviceInfo = PushDevice(
                token = firebaseToken,
                pushProvider = PushProvider.FIREBASE,
                providerName = providerName
            )

            function(pushDeviceInfo)
        }
    }
}
