package com.ebay.app

import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/** The home search bar's drop-down: it shows with the phone's keyboard, as the field takes the focus. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class, PhoneKeyboard::class], qualifiers = "w411dp-h891dp")
class SearchSuggestionsScreenTest {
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

    @Test
    fun suggestionPickedFromTheHomeSearchBarDropDownRunsItsSearch() {
        // The app's own override of a remote-config flag (its CONFIG_OVERRIDES store): the home bar's suggestions.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_OVERRIDES", 0).edit()
            .putString("bSearchSuggestionsEnabled", "true").commit()
        val app = AppDriver().launch()
        assertTrue(app.type("", "bik"))
        var screen = app.screen()
        assertTrue(screen, screen.contains("in Bicycles"))
        assertTrue(app.tap("in Bicycles"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== SrpActivity") && screen.contains("Kids bike 20 inch") && !screen.contains("Vespa"))
    }
}
