package config

import android.content.Context
import app.prefs.UserPrefs

/**
 * Holds the application context for configuration that is read after start, such as the hashed
 * id of the signed-in user.
 */
class ConfigManager private constructor() {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    /** Empty until [init] has run or while nobody is signed in. */
    fun getHashedUserId(): String = context?.let { UserPrefs(it).loggedInHashedUserId }.orEmpty()

    companion object {
        private val instance = ConfigManager()

        @JvmStatic
        fun getInstance(): ConfigManager = instance
    }
}
