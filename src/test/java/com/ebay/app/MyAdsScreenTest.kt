package com.ebay.app

import com.velderex.drawermenu.ui.getMenuItems
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Signed in as alex, the drawer's account hub item opens My ads. */
private fun myAds(): AppDriver {
    val app = AppDriver().launch().signIn("alex@example.com", "password1")
    assertTrue(app.tap("menu icon"))
    assertTrue(app.tap(getMenuItems()[3].title))
    assertTrue(app.screen(), app.screen().startsWith("== MyAdsTabbedActivity"))
    return app
}

/** My ads (the drawer's account hub) and the seller's view of an own ad, against the stand-in server's seeded ads. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class MyAdsScreenTest : ScreenTests() {
    /** The title shown on the first row of the list (the line after its picture). */
    private fun firstAdTitle(screen: String): String =
        screen.lines().map { it.trim() }.let { it[it.indexOf("Ad image") + 1] }

    @Test
    fun myAdsListsTheUsersAdsByTabWithAnEmptyTab() {
        val app = myAds()
        var screen = app.screen()
        // alex's 12 active ads (both pages) and the car banner row the list puts among them
        assertTrue(screen, screen.contains("13 listings") && screen.contains("ACTIVE") && screen.contains("More"))
        assertTrue(app.tap("Sold"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Nothing marked as sold yet") && screen.contains("Create a listing"))
        assertFalse(screen, screen.contains("ACTIVE"))
    }

    @Test
    fun myAdsRowsShowEachAdsTitleAndPrice() {
        val rows = myAds().screen().lines().map { it.trim() }
        val i = rows.indexOf("2020 Hyundai i30 Active")
        assertTrue(rows.joinToString("\n"), i > 0 && rows[i + 1] == "\$21,000")
    }

    @Test
    fun sellersViewOfAnOwnAdPausesItAndMyAdsShowsItPending() {
        val app = myAds()
        val title = firstAdTitle(app.screen())
        assertTrue(app.tap("More"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== VelbeMexActivity") && screen.contains("Performance overview"))
        assertTrue(screen, screen.contains("Views") && screen.contains("Edit") && screen.contains("Mark as sold"))
        // the figures: Sam's conversation about the ad counts as its one message
        assertTrue(screen, screen.lines().map { it.trim() }.let { it[it.indexOf("Messages") + 1] } == "1")
        // The private seller's action row keeps "Pause" (AdStateManager); the change shows in My ads.
        assertTrue(app.tap("Pause"))
        app.back()
        assertTrue(app.tap("Pending"))
        screen = app.screen()
        assertTrue(screen, screen.contains(title) && screen.contains("PAUSED"))
    }
}

/** The newer seller's view (VelbeMexActivityV2): the A/B test's bucket B, switched on by its remote flag. */
class MyAdsNewerViewScreenTest : ScreenTests() {
    @Test
    fun newerSellersViewOfBucketBShowsTheFiguresPausesTheAdAndOpensItsDetails() {
        overrideFlags("bVelbeMexABTestingEnabled")
        RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_OVERRIDES", 0).edit().putString("sVelbeMexABTest", "bOn").commit()
        val app = myAds()
        assertTrue(app.tap("More"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== VelbeMexActivityV2") && screen.contains("Performance overview"))
        assertTrue(screen, screen.lines().map { it.trim() }.let { it[it.indexOf("Messages") + 1] } == "1")
        // Pause goes to the server and the reloaded ad offers Unpause, with no figures while it is not active.
        assertTrue(app.tap("Pause"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Unpause") && !screen.contains("Performance overview"))
        assertTrue(app.tap("View all details"))
        assertTrue(app.screen(), app.screen().contains("About this listing"))
    }
}
