package postad

import android.content.Context

/** Starts the post-ad flow, through the login screen when signed out (bound to Navigator in KoinModules). */
interface PostAdNavigator {
    fun openPostAd(context: Context)
}
