package com.ebay.app

import com.velderex.drawermenu.ui.getMenuItems
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * Posting an ad and the user's own ads, signed in as a seeded user (alex@example.com) through the app's own
 * LoginManager, as the login screen does once its form is sent.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class PostAdScreenTest {
    companion object {
        private lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            pointAppAt(server.baseUrl())
        }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()
    }

    @After
    fun stopApp() = stopKoin()

    private fun signedIn(): AppDriver = AppDriver().launch().signIn("alex@example.com", "password1")

    /** Lets the clock run so the screen lays out what arrived from the server. */
    private fun AppDriver.frames(): AppDriver {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settle()
        return this
    }

    @Test
    fun postAnAdFromHomeAsksForATitleThenACategory() {
        val app = signedIn()
        assertTrue(app.tap("Post an ad"))
        assertTrue(app.screen(), app.screen().startsWith("== TitleCategoriserActivity"))
        // An empty title is refused with the screen's own message.
        assertTrue(app.tap("Next"))
        assertTrue(app.screen(), app.screen().contains("Please enter a title"))
        assertTrue(app.type("", "Mountain bike 26 inch"))
        assertFalse(app.screen(), app.screen().contains("Please enter a title"))
        assertTrue(app.tap("Next"))
        assertTrue(app.screen(), app.screen().startsWith("== CategorySelectionActivity"))
        assertTrue(app.tap("Sport & Fitness"))
        assertTrue(app.tap("Bicycles"))
        val screen = app.screen()
        assertTrue(screen, screen.contains("Bicycles") && screen.contains("Next"))
    }

    @Test
    fun myAdsFromTheDrawerCountsTheUsersAdsFromTheServer() {
        val app = signedIn()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap(getMenuItems()[3].title)) // the drawer's account hub item
        val screen = app.frames().screen()
        assertTrue(screen, screen.startsWith("== MyAdsTabbedActivity"))
        // The Active tab counts what the server sent: alex's 12 active ads (two pages) and the car banner
        // row the list puts among them (alex has a car ad).
        assertTrue(screen, screen.contains("Active") && screen.contains("13 listings"))
    }
}
