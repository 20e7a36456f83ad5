package com.ebay.app

import com.ebay.app.PhoneLayout.touch
import com.velderex.drawermenu.ui.getMenuItems
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** The ways in from the start, by touch, on a phone of 360 by 740 dp. */
@Config(qualifiers = "w360dp-h740dp")
class PhoneWalkScreenTest : ScreenTests() {
    @Test
    fun eachWayInFromTheStartShowsItsControlsWholeWhereATouchReachesThem() {
        val app = AppDriver().launch()
        fun whole() = app.roots().flatMap { PhoneLayout.faults(it) }.let { assertTrue(it.joinToString("\n") + "\n" + app.screen(), it.isEmpty()) }
        fun touch(text: String) { whole(); app.touch(text) }
        /** Touches each text in turn, from the screen the one before opened, and comes back. */
        fun way(vararg texts: String) {
            texts.forEach(::touch)
            whole()
            println(app.screen())
            while (!app.screen().startsWith("== HomePageActivity")) app.back()
        }
        // the location sheet slides up over home and takes the first touch
        touch("No Thanks")
        way("2015 Toyota Corolla Ascent")
        way("Cars")
        touch("menu icon")
        touch("Sign in with email")
        assertTrue(app.type("Email Address", "alex@example.com") && app.type("Password", "password1"))
        touch("Sign in")
        // back on home, the drawer still open
        way("My Messages", "2020 Hyundai i30 Active")
        way("menu icon", getMenuItems()[3].title, "Sold")
        way("menu icon", getMenuItems()[3].title, "Settings")
        way("menu icon", getMenuItems()[3].title, "Debug options")
        way("menu icon", "Watchlist")
        way("menu icon", "Saved Searches")
        way("menu icon", "Post")
        way("Post an ad")
    }
}
