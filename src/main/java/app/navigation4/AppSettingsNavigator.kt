/*
 * Implements ContextLifecycleListener so that each callback opens a screen from the given context:
 * onStart opens the debug activity, onStop the settings activity and onRelease the profile-editing
 * activity. Nothing is kept between calls.
 */
package app.navigation4

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import app.myads.buyers.ContextLifecycleListener
import com.ebay.app.common.debug.DebugActivity
import com.ebay.app.settings.activities.SettingsActivity
import com.drarotor.au.app.useraccount.profile.ui.view.EditUserProfileActivity

class AppSettingsNavigator: ContextLifecycleListener {
    override fun onStart(context: Context) {
        val debugIntent = Intent(context, DebugActivity::class.java)
        // ParentActivity always names ComponentActivity, not the caller's own class.
        debugIntent.putExtra(
            "ParentActivity",
            ComponentActivity::class.java.name
        )
        (context).startActivity(debugIntent)
    }


    override fun onStop(context: Context) {
        val settingsIntent = Intent(context, SettingsActivity::class.java)
        (context).startActivity(settingsIntent)
    }


    override fun onRelease(context: Context) {
        val settingsIntent =
            Intent(
                context,
                EditUserProfileActivity::class.java
            )
        (context).startActivity(settingsIntent)
    }
}
