package userprofile.ratings

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Profile settings read when a profile item is built: whether ratings are shown.
 */
class ProfileMapper(private val context: Context) {

    /** The remote "bAURatingsEnabled" flag; ratings stay on while the remote config has no value for it. */
    fun isRatingsEnabled(): Boolean {
        val config = FirebaseRemoteConfig.getInstance()
        return config.getString(RATINGS_FLAG).isEmpty() || config.getBoolean(RATINGS_FLAG)
    }

    private companion object {
        const val RATINGS_FLAG = "bAURatingsEnabled"
    }
}
