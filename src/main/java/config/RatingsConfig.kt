package config

import android.content.Context
import com.velderex.remoteconfig.FirebaseConfig

/**
 * Whether user ratings (rating tags, rating a user) are switched on: the remote flag
 * "bAURatingsEnabled", on when the remote config does not say.
 */
class RatingsConfig(private val context: Context, private val firebaseConfig: FirebaseConfig) {
    val isEnabled: Boolean
        get() = firebaseConfig.getBoolean(context, "bAURatingsEnabled", true)
}
