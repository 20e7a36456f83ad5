/*
 * Opens the debug screen from My ads for a signed-in user and checks that its choices are stored
 * where the app reads them: a checkbox read back through StateUtils, a config override through
 * RemoteConfigOverrides, and a server choice through EnvironmentPrefs. The screen's views are
 * reached through ShadowDialog's latest dialog, because spinners are set by selection rather than
 * by tapping text. Choosing another server ends the process, so that test installs a
 * SecurityManager that turns the exit into an exception and records its status.
 */
package com.ebay.app

import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import app.login.LoginManager
import app.prefs.EnvironmentPrefs
import app.remoteconfig.RemoteConfigOverrides
import com.ebay.app.common.utils.StateUtils
import com.velderex.drawermenu.ui.getMenuItems
import java.security.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The debug screen, from My ads' top bar in debug mode (the app points at a server other than production). */
class DebugScreenTest : ScreenTests() {
    private fun openDebug(app: AppDriver): AppDriver {
        assertTrue(app.tap("Debug options"))
        assertTrue(app.screen(), app.screen().startsWith("== DebugActivity"))
        return app
    }

    /**
     * The drawer entry is picked by index from getMenuItems, so the order of that list decides
     * which screen opens.
     */
    private fun myAds() = AppDriver().launch().signIn("alex@example.com", "password1")
        .also { assertTrue(it.tap("menu icon") && it.tap(getMenuItems()[3].title)) }

    @Test
    fun aTickedFlagIsStoredOnDoneAndShownTicked() {
        val app = openDebug(myAds())
        // No user id typed: the seller profile is not opened.
        assertTrue(app.tap("Open seller profile"))
        // The toast text is the only visible sign that the profile was not opened.
        assertEquals("Please enter a User ID", ShadowToast.getTextOfLatestToast())
        assertTrue(app.tap("Use alternate host") && app.tap("Done"))
        assertTrue(app.screen(), app.screen().startsWith("== MyAdsTabbedActivity"))
        // A new StateUtils reads the stored flag back, so this checks what was saved, not the
        // checkbox.
        assertTrue(StateUtils().isUseAlternateHost)
        openDebug(app)
        // Reopened, the dialog must show the stored flag as ticked.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<CheckBox>(R.id.use_alternate_host).isChecked)
    }

    @Test
    fun aConfigOverrideSavedInTheDebugScreenIsWhatTheFlagsRead() {
        val app = openDebug(myAds())
        val configs = ShadowDialog.getLatestDialog().findViewById<Spinner>(R.id.firebase_config_overrides_spinner)
        // Row 0 is skipped. The first key starting with "b" is chosen because the saved value is
        // then read back as a boolean.
        val index = (1 until configs.adapter.count).first { (configs.adapter.getItem(it) as String).startsWith("b") }
        val key = configs.adapter.getItem(index) as String
        configs.setSelection(index)
        // settle lets the selection's listener run before the value field is filled.
        app.settle()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.text_value).setText("true")
        assertTrue(app.tap("Save"))
        assertTrue(RemoteConfigOverrides().getBooleanValue(RuntimeEnvironment.getApplication(), key))
    }

    /** Refuses to end the JVM (the screen ends the process after a server change) and keeps the status asked for. */
    private class NoExit : SecurityManager() {
        /**
         * Null until checkExit runs.
         */
        var status: Int? = null
        /**
         * Both permission checks allow everything, so only exit is refused while this manager is
         * installed.
         */
        override fun checkPermission(perm: Permission) {}
        override fun checkPermission(perm: Permission, context: Any?) {}
        override fun checkExit(status: Int) {
            this.status = status
            throw SecurityException("exit $status")
        }
    }

    @Test
    fun anotherServerIsStoredAndTheProcessEnds() {
        val app = openDebug(myAds())
        // The server drop-down's pick (what the spinner's list does when a row is tapped).
        val servers = ShadowDialog.getLatestDialog().findViewById<Spinner>(R.id.server_choice)
        servers.setSelection((0 until servers.adapter.count).first { servers.adapter.getItem(it) == "Production" })
        app.settle()
        val noExit = NoExit()
        System.setSecurityManager(noExit)
        try {
            assertTrue(app.tap("Done"))
        } finally {
            // The manager is removed in finally, even when the tap fails, so the rest of the JVM
            // runs without it.
            System.setSecurityManager(null)
        }
        // A status of 0 shows a normal exit was asked for. After it, the chosen server is stored
        // and the user is signed out.
        assertEquals(0, noExit.status)
        assertEquals("Production", EnvironmentPrefs(RuntimeEnvironment.getApplication()).serverKey)
        assertFalse(LoginManager.getInstance().isLoggedIn)
    }
}
