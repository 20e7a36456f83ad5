/*
 * Declares navigation callbacks a host supplies: running a watchlist action for an ad id,
 * launching login via a result launcher, finishing to home, opening ad posting, and exit
 * confirmation.
 */
package app.navigation3

import actions.WatchlistActions
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface AdNavigator {

    fun performModuleAction(moduleAction: WatchlistActions, adId: String)
    fun launchLogin(activity : Activity, launcher : ActivityResultLauncher<Intent>)
    fun finishToHome(activity: Activity)
    fun onCreate(context: Context)

    fun navigateToPostAd(
        activity: Activity,
        redirectToPostAdActivity: Boolean
    )
    fun shouldConfirmExit(context: Context): Boolean


}
