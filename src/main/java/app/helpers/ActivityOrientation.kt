/*
 * Extension function that sets an activity's requested orientation to portrait.
 */
package app.helpers

import android.app.Activity
import android.content.pm.ActivityInfo

fun Activity.lockPortrait() {
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}
