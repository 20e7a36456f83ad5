package syicore

import android.app.Activity
import java.util.WeakHashMap

/**
 * Follows one sell session per activity: the form was shown, the ad was posted, the sell flow was
 * closed. [isFormShown] and [isPosted] answer for an activity until [onSyiClosed] ends its session.
 */
object SyiActivityMonitor {
    private val formShown = WeakHashMap<Activity, Boolean>()
    private val posted = WeakHashMap<Activity, Boolean>()

    fun onFormShown(activity: Activity?) {
        activity ?: return
        formShown[activity] = true
    }

    fun onSuccess(activity: Activity?) {
        activity ?: return
        posted[activity] = true
    }

    fun isFormShown(activity: Activity?): Boolean = activity != null && formShown[activity] == true

    fun isPosted(activity: Activity?): Boolean = activity != null && posted[activity] == true

    internal fun clear(activity: Activity) {
        formShown.remove(activity)
        posted.remove(activity)
    }
}

/** The sell flow of [activity] was closed by the user: its session ends. */
fun onSyiClosed(activity: Activity?) {
    activity ?: return
    SyiActivityMonitor.clear(activity)
}
