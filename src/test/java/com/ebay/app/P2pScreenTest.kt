package com.ebay.app

import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Payments between users: the step-up authorisation's answer, a link in the app's own scheme. */
class P2pScreenTest : ScreenTests() {
    private val link = "classifieds://p2p-pay/step-up-auth?result="

    @Test
    fun stepUpAuthLinkOpensTheErrorPageOrReturnsOnSuccess() {
        val context = RuntimeEnvironment.getApplication()
        val app = AppDriver().launch()
        app.deeplink(link + "fail&error=E1")
        assertTrue(app.screen(), app.screen().startsWith("== P2pErrorActivity")
            && app.screen().contains(context.getString(R.string.P2pFailurePrimaryDefaultMessage)))
        assertTrue(app.tap("OK"))
        assertTrue(app.screen(), app.screen().startsWith("== HomePageActivity"))
        app.deeplink(link + "timeout")
        assertTrue(app.screen(), app.screen().contains(context.getString(R.string.P2pFailurePrimaryTimeoutMessage)))
        app.back()
        // success returns at once to where the user was; the mock flag of a test environment shows a toast and is cleared
        val settings = PreferenceManager.getDefaultSharedPreferences(context)
        settings.edit().putBoolean("mockStepUpAuth", true).commit()
        app.deeplink(link + "success")
        assertEquals("Step Up Authorization Successful", ShadowToast.getTextOfLatestToast())
        assertFalse(settings.contains("mockStepUpAuth"))
        assertTrue(app.screen(), app.screen().startsWith("== HomePageActivity"))
    }
}
