/*
 * Reads ad experiment settings from the remote config overrides, falling back to an empty
 * experiment group and a lowercase rollout group when no override exists.
 */
package app.prefs

import android.content.Context
import app.remoteconfig.RemoteConfigFetcher
import java.util.Locale

class AdConfigPrefs(private val context: Context, private val configManager: RemoteConfigFetcher) {

    val madSdkExperimentGroup: String
        get() = configManager.getOverrides().getStringValue(context, KEY_EXPERIMENT_GROUP, "")

    /**
     * With no override stored, the rollout group falls back to "ecg", which gives the key
     * "GCP_ENABLED_ecg".
     */
    val gcpEnabledKey: String
        get() = "GCP_ENABLED_" + gcpRolloutGroup

    val gcpRolloutGroup: String
        get() = configManager.getOverrides().getStringValue(context, KEY_GCP_ROLLOUT, "ECG".lowercase(Locale.US))

    companion object {
        private const val KEY_EXPERIMENT_GROUP = "sMadSdkExperimentGroup"
        private const val KEY_GCP_ROLLOUT = "sGcpOnSrpRollout"
    }
}
