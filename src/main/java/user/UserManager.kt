package user

import app.prefs.UserPrefs
import com.ebay.app.common.utils.AppInstance2

/**
 * The signed-in user as stored by the login flow (UserPrefs "LoginData").
 */
class UserManager private constructor(private val userPrefs: UserPrefs) {

    fun isUserLoggedIn(): Boolean = userPrefs.isLoggedIn

    companion object {
        @Volatile private var instance: UserManager? = null

        @JvmStatic
        fun getInstance(): UserManager = instance ?: synchronized(this) {
            instance ?: UserManager(UserPrefs(AppInstance2.getInstance())).also { instance = it }
        }
    }
}
