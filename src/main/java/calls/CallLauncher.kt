package calls

import android.content.Context

/** Opens a user's profile page (the app's Navigator implements it). */
interface CallLauncher {
    fun openProSellerProfile(context: Context, userId: String)
}
