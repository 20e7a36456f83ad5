/*
 * Feeds each converter its event type with a JSON payload. It checks that the converter returns
 * the matching event class with the flag read from that payload.
 */
package app.player.events

import android.app.Application
import app.event.FullscreenEvent
import app.event.MuteEvent
import com.longtailvideo.jwplayer.core.events.type.FullscreenEventType
import com.longtailvideo.jwplayer.core.events.type.VolumeEventType
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The player's fullscreen and mute events reach their listeners as the event classes their types name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventConverterTest {
    @Test
    fun fullscreenAndMuteBecomeTheirOwnEvents() {
        val fullscreen = FullscreenEventConverter().convert(FullscreenEventType.FULLSCREEN, JSONObject("""{"fullscreen":true}"""))
        assertTrue((fullscreen as FullscreenEvent).isFullscreen)
        // The volume converter maps the MUTE type to MuteEvent, and its state comes from the mute
        // key of the payload.
        val mute = VolumeEventConverter().convert(VolumeEventType.MUTE, JSONObject("""{"mute":true}"""))
        assertTrue((mute as MuteEvent).isMuted)
    }
}
