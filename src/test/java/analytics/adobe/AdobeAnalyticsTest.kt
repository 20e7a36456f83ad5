/*
 * Checks that one tracked event reaches the Edge extension as two XDM events, a page view and then
 * the named event. It also checks that the user's e-mail goes out only as its SHA-256 hex digest.
 */
package analytics.adobe

import app.remoteconfig.RemoteConfigOverrides
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsTracker
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdobeAnalyticsTest {

    @Test
    fun trackedEventIsSentAsPageViewThenNamedEventWithTheHashedEmail() {
        // Consent is set to opt-in before tracking, so the events are not held back.
        MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN)
        val adobe = AdobeAnalytics(RemoteConfigOverrides(), AnalyticsTracker.instance, false)
        adobe.setUser("alex@example.com", "42", null)

        val data = AnalyticsBuilder()
            .setPageName("Startup")
            .setEventName("ApplicationStartup")
            .setParam("hashed_user_email", "not-hashed")
            .setParam("search_keyword", "bike")
        // Only the events sent after this count belong to the track below, so the earlier ones are
        // dropped.
        val before = Edge.sentEvents().size
        adobe.onBeforeTrack(data)
        adobe.onAfterTrack(data)

        val sent = Edge.sentEvents().drop(before)
        assertEquals(2, sent.size)
        assertEquals("pageView", sent[0].xdmSchema["event_type"])
        val event = sent[1].xdmSchema
        assertEquals("ApplicationStartup", event["event_type"])
        assertEquals("Startup", event["page_type"])
        assertEquals("bike", event["search_keyword"])
        // The expected value is the lowercase hex of the SHA-256 digest of the e-mail passed to
        // setUser, two digits per byte. The plain value set on the builder must not survive.
        val expectedHash = MessageDigest.getInstance("SHA-256").digest("alex@example.com".toByteArray())
            .joinToString("") { "%02x".format(it) }
        assertEquals(expectedHash, event["hashed_user_email"])
        assertFalse(event.containsValue("not-hashed"))
    }
}
