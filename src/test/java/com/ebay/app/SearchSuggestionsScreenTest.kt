package com.ebay.app

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The home search bar's drop-down: it shows with the phone's keyboard, as the field takes the focus. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class, PhoneKeyboard::class], qualifiers = "w411dp-h891dp")
class SearchSuggestionsScreenTest : ScreenTests() {
    @Test
    fun suggestionPickedFromTheHomeSearchBarDropDownRunsItsSearch() {
        // The app's own override of a remote-config flag (its CONFIG_OVERRIDES store): the home bar's suggestions.
        overrideFlags("bSearchSuggestionsEnabled")
        val app = AppDriver().launch()
        assertTrue(app.type("", "bik"))
        var screen = app.screen()
        assertTrue(screen, screen.contains("in Bicycles"))
        assertTrue(app.tap("in Bicycles"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== SrpActivity") && screen.contains("Kids bike 20 inch") && !screen.contains("Vespa"))
    }
}
