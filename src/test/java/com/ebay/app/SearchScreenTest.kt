package com.ebay.app

import androidx.compose.ui.semantics.getOrNull
import app.ads.api.ApiError
import app.search.repository.SearchHistogramCache
import com.ebay.app.search.models.SearchParametersFactory
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Search from the home screen: the search bar, category searches, refine, against the stand-in server. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class SearchScreenTest : ScreenTests() {
    @Test
    fun keywordTypedInTheHomeSearchBarShowsResults() {
        val app = AppDriver().launch()
        assertTrue(app.type("", "bike"))
        // submit() sends the typed keyword, and settle() runs before the dump is read so that the
        // results list holds the loaded ads.
        app.submit()
        app.settle()
        val screen = app.screen()
        // The dump's first line names the top activity, so this prefix shows that the results
        // screen is in front.
        assertTrue(screen, screen.startsWith("== SrpActivity"))
        assertTrue(screen, screen.contains("Road bike 56cm carbon"))
    }

    @Test
    fun categoryTileShowsTheCategorysAds() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Electronics"))
        app.settle()
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== SrpActivity"))
        assertTrue(screen, screen.contains("iPhone 13 128GB"))
    }

    @Test
    fun suggestionPickedFromTheSearchOptionsShowsItsResults() {
        // The app's own override of a remote-config flag (its CONFIG_OVERRIDES store): the search-options top bar.
        overrideFlags("bTopbarSearchOptionsEnabled")
        val app = AppDriver().launch()
        // With the flag on, the Search button opens the results screen, which holds the
        // search-options top bar where the partial keyword is typed.
        assertTrue(app.tap("Search"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== SrpActivity"))
        assertTrue(app.type("", "bik"))
        app.settle()
        screen = app.screen()
        // Typing only "bik" should offer a suggestion scoped to a category, and its text here is
        // "in Bicycles".
        assertTrue(screen, screen.contains("in Bicycles"))
        assertTrue(app.tap("in Bicycles"))
        app.settle()
        screen = app.screen()
        // Vespa must be absent, so the results are checked for being narrower than any result
        // merely shown beside the typed text.
        assertTrue(screen, screen.contains("Kids bike 20 inch") && !screen.contains("Vespa"))
    }

    @Test
    fun searchWithNoMatchesShowsTheEmptyState() {
        val app = AppDriver().launch()
        assertTrue(app.type("", "zzzz"))
        app.submit()
        app.settle()
        val screen = app.screen()
        // The empty state quotes the submitted keyword back, so a different keyword changes this
        // expected text.
        assertTrue(screen, screen.contains("No exact matches for \"zzzz\""))
    }

    @Test
    fun refineByCategoryNarrowsTheResults() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Electronics"))
        // The floating button opens refine, which lists its PRICE row among the filters.
        assertTrue(app.tap("FloatingActionButton"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== RefineActivity") && screen.contains("PRICE"))
        assertTrue(app.tap("Electronics & Computer"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== PickerActivity"))
        assertTrue(app.tap("Phones"))
        // DONE in the picker only returns to refine with Phones chosen. The second DONE, further
        // down, applies refine and returns to the results.
        assertTrue(app.tap("DONE"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== RefineActivity") && screen.contains("Phones"))
        assertTrue(app.tap("DONE"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== SrpActivity"))
        // The Galaxy is kept and the MacBook is dropped, which shows the category filter narrowed
        // the Electronics results.
        assertTrue(screen, screen.contains("Samsung Galaxy S21") && !screen.contains("MacBook Air M1"))
    }

    @Test
    fun categoryPickedFromHomeShowsItsResults() {
        val app = AppDriver().launch()
        assertTrue(app.tap("More"))
        var screen = app.screen()
        // "More" on the home screen opens the category picker rather than a results screen.
        assertTrue(screen, screen.startsWith("== PickerActivity") && screen.contains("Sport & Fitness"))
        assertTrue(app.tap("Sport & Fitness"))
        assertTrue(app.tap("DONE"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== SrpActivity"))
        assertTrue(screen, screen.contains("Adjustable dumbbells 24kg") && !screen.contains("MacBook Air M1"))
    }

    @Test
    fun locationPickedFromHomeShowsItsAds() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Change location"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== PickerActivity") && screen.contains("Victoria"))
        // The location picker is a hierarchy, so a state is tapped before the city inside it.
        assertTrue(app.tap("Victoria"))
        assertTrue(app.tap("Melbourne"))
        assertTrue(app.tap("DONE"))
        screen = app.screen()
        // DONE returns to the home screen, whose location label then reads "Melbourne, VIC" and
        // whose ads come from that place.
        assertTrue(screen, screen.startsWith("== HomePageActivity") && screen.contains("Melbourne, VIC"))
        assertTrue(screen, screen.contains("2018 Mazda CX-5 Maxx Sport"))
    }

    @Test
    fun recentLocationStaysOnCancelAndGoesOnOk() {
        // Melbourne and then Geelong are picked, so both are listed as recent locations when the
        // picker opens again.
        val app = AppDriver().launch()
        assertTrue(app.tap("Change location"))
        assertTrue(app.tap("Victoria"))
        assertTrue(app.tap("Melbourne"))
        assertTrue(app.tap("DONE"))
        assertTrue(app.tap("Change location"))
        assertTrue(app.type("Search location", "gee"))
        assertTrue(app.tap("Geelong"))
        assertTrue(app.tap("DONE"))
        assertTrue(app.tap("Change location"))
        assertTrue(app.longTap("Melbourne"))
        assertTrue(app.tap("CANCEL", 1)) // the dialog's, after the picker's own
        var screen = app.screen()
        // After CANCEL the delete prompt is gone and Melbourne is still listed.
        assertTrue(screen, !screen.contains("Delete location?") && screen.contains("Melbourne"))
        assertTrue(app.longTap("Melbourne"))
        assertTrue(app.tap("OK", 1)) // the dialog's, after the location sheet's
        // After the deletion this CANCEL closes the picker without picking a location.
        assertTrue(app.tap("CANCEL"))
        assertTrue(app.tap("Change location"))
        screen = app.screen()
        // split gives one more piece than the number of matches, so a size of 2 means Geelong
        // appears exactly once. For example, "a Geelong b" splits into two pieces.
        assertTrue(screen, !screen.contains("Melbourne") && screen.split("Geelong").size == 2)
    }

    @Test
    fun locationFoundBySearchInThePickerShowsItsAds() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Change location"))
        assertTrue(app.type("Search location", "gee"))
        assertTrue(app.tap("Geelong"))
        assertTrue(app.tap("DONE"))
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== HomePageActivity") && screen.contains("Geelong, VIC"))
    }

    @Test
    @Config(shadows = [DeviceWithPlayServices::class, DeviceLocation::class])
    fun useMyLocationPicksTheLocationNearestTheDevice() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // Both location permissions are granted up front, so "Use my location" reads a location
        // with no permission prompt.
        org.robolectric.Shadows.shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val fix = android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply { latitude = -38.10; longitude = 144.40 }
        // The shadow LocationManager returns this fix as the last known GPS location.
        org.robolectric.Shadows.shadowOf(context.getSystemService(android.location.LocationManager::class.java))
            .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix) // near Geelong
        val app = AppDriver().launch()
        assertTrue(app.tap("Change location"))
        assertTrue(app.tap("Use my location"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== PickerActivity") && screen.contains("Geelong"))
        assertTrue(app.tap("DONE"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== HomePageActivity") && screen.contains("Geelong, VIC"))
    }

    @Test
    fun refineByPriceRangeNarrowsTheResults() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Electronics"))
        assertTrue(app.tap("FloatingActionButton"))
        // "Any" opens the choice of price type, and picking "Price Range" shows its minimum and
        // maximum fields.
        assertTrue(app.tap("Any"))
        assertTrue(app.tap("Price Range"))
        assertTrue(app.type("Price Range", "500")) // the minimum, the first field under the chosen type
        assertTrue(app.tap("DONE"))
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== SrpActivity"))
        // A minimum of 500 keeps the iPhone and the MacBook and drops the Galaxy and the keyboard.
        // A "$" followed by a digit is no Kotlin template, so "$500" is matched as written.
        assertTrue(screen, screen.contains("iPhone 13 128GB") && screen.contains("MacBook Air M1"))
        assertTrue(screen, !screen.contains("Samsung Galaxy S21") && !screen.contains("Mechanical keyboard"))
        // Only a minimum was entered, so the price chip reads "More than $500".
        assertTrue(screen, screen.contains("More than $500"))
    }

    @Test
    fun refineByLocationThenAWiderDistanceTakesInTheNearbyTown() {
        val app = AppDriver().launch()
        assertTrue(app.tap("More"))
        assertTrue(app.tap("Home & Garden"))
        assertTrue(app.tap("DONE"))
        assertTrue(app.tap("FloatingActionButton"))
        assertTrue(app.tap("Australia"))
        assertTrue(app.tap("Victoria"))
        assertTrue(app.tap("Melbourne"))
        assertTrue(app.tap("DONE"))
        var screen = app.screen() // the pick adds the distance row; the rest stay
        assertTrue(screen, screen.contains("MAX DISTANCE\n") && screen.contains("PRICE") && screen.contains("REQUIRE IMAGES"))
        assertTrue(app.tap("DONE"))
        screen = app.screen()
        // At the distance that picking Melbourne brings, the dining table is shown and the lawn
        // mower is not. The lawn mower appears only once the wider distance is set.
        assertTrue(screen, screen.contains("Solid oak dining table") && !screen.contains("Lawn mower - petrol"))
        assertTrue(screen, !screen.contains("Three seater fabric sofa"))
        assertTrue(app.tap("FloatingActionButton"))
        // the distance slider's 7th step, 100 KM: Geelong is some 65 km from Melbourne
        app.nodes().first { it.config.contains(androidx.compose.ui.semantics.SemanticsActions.SetProgress) }
            .config[androidx.compose.ui.semantics.SemanticsActions.SetProgress].action?.invoke(7f)
        app.settle()
        assertTrue(app.tap("DONE"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Solid oak dining table") && screen.contains("Lawn mower - petrol"))
    }

    @Test
    fun refineByMakeShowsThatMakesCarsOnly() {
        val app = AppDriver().launch()
        assertTrue(app.tap("More"))
        assertTrue(app.tap("Cars & Vehicles"))
        assertTrue(app.tap("DONE"))
        assertTrue(app.tap("FloatingActionButton"))
        assertTrue(app.tap("MAKE"))
        assertTrue(app.tap("Toyota"))
        assertTrue(app.tap("DONE"))
        val screen = app.screen()
        assertTrue(screen, screen.contains("2015 Toyota Corolla Ascent"))
        // Only the Toyota remains, and the Mazda and the Honda in the same category are filtered
        // out by make.
        assertTrue(screen, !screen.contains("2018 Mazda CX-5 Maxx Sport") && !screen.contains("Honda CBR500R 2017"))
    }

    @Test
    fun searchSavedFromTheResultsIsListedAndDeleted() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("Electronics"))
        assertTrue(app.tap("Save this search"))
        var screen = app.screen()
        // The save dialog offers Daily alerts and names the search after its category and
        // location.
        assertTrue(screen, screen.contains("Daily") && screen.contains("Electronics & Computer, Australia"))
        assertTrue(app.tap("Save"))
        // Two back presses leave the results screens before the drawer's menu icon is tapped.
        app.back()
        app.back()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("Saved Searches"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== SavedSearchActivity") && screen.contains("Electronics & Computer, Australia"))
        // The row is long-pressed through the view tree by the private helper below, and this
        // brings up the Delete action tapped next.
        app.longPress("Electronics & Computer, Australia")
        screen = app.screen()
        assertTrue(screen, app.tap("Delete"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== SavedSearchActivity") && !screen.contains("Electronics & Computer, Australia"))
    }

    @Test
    fun savedSearchKeepsItsFrequencyIsRenamedAndOpened() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("Electronics"))
        assertTrue(app.tap("Save this search"))
        assertTrue(app.tap("Weekly"))
        assertTrue(app.tap("Save"))
        app.back()
        app.back()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("Saved Searches"))
        var screen = app.screen()
        // The Weekly frequency picked when saving shows on the saved-search row.
        assertTrue(screen, screen.contains("Alerts: Weekly"))
        assertTrue(app.longTap("Electronics & Computer, Australia"))
        assertTrue(app.tap("Edit"))
        // The name field is found by its current text, which is the default name, and is replaced
        // with the new name.
        assertTrue(app.type("Electronics & Computer, Australia", "My gadgets"))
        assertTrue(app.tap("Save"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== SavedSearchActivity") && screen.contains("My gadgets"))
        // Tapping the renamed entry runs its search again, which lands on the results with the
        // Electronics ads.
        assertTrue(app.tap("My gadgets"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== SrpActivity") && screen.contains("iPhone 13 128GB"))
    }

    @Test
    fun savedSearchesAskForSignInFirst() {
        val app = AppDriver().launch()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("Saved Searches"))
        val screen = app.screen()
        // Without signing in, opening Saved Searches leads to the login screen instead.
        assertTrue(screen, screen.startsWith("== LoginActivity"))
    }

    /** Long-presses the list row showing [text], as a user selects a row of a list. */
    private fun AppDriver.longPress(text: String) {
        // Collects a view and all views beneath it, depth first, with the view itself first.
        fun all(v: android.view.View): List<android.view.View> =
            listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // Takes the first shown TextView whose text contains the given text. first throws if no
        // such view exists.
        var row: android.view.View? = all(top().window.decorView)
            .first { it is android.widget.TextView && it.isShown && it.text.contains(text) }
        // Climbs from the text up through its parents to the nearest long-clickable view. If no
        // ancestor is long-clickable, row ends as null and the !! on the next line throws.
        while (row != null && !row.isLongClickable) row = row.parent as? android.view.View
        row!!.performLongClick()
        settle()
    }


    @Test
    fun savedSearchNeedsAName() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("Electronics"))
        assertTrue(app.tap("Save this search"))
        // The default name is cleared, so the search is saved with an empty title.
        assertTrue(app.type("Electronics & Computer, Australia", ""))
        assertTrue(app.tap("Save"))
        // The title field is read from the latest dialog. Its "Required" error, with the dialog
        // still shown, shows that the empty name was refused.
        val title = org.robolectric.shadows.ShadowDialog.getLatestDialog()
            .findViewById<android.widget.EditText>(com.ebay.app.R.id.saved_search_title)
        assertTrue(app.screen(), title.isShown && title.error?.toString() == "Required")
    }

    @Test
    fun resultsSwitchBetweenListAndGallery() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Electronics"))
        // Rows tagged "fullTile" appear only in the gallery layout, so their presence tells the
        // two layouts apart.
        assertTrue(app.screen(), !app.tagged("fullTile"))
        assertTrue(app.tapTag("gridView"))
        assertTrue(app.screen(), app.tagged("fullTile"))
        assertTrue(app.tapTag("listView"))
        assertTrue(app.screen(), !app.tagged("fullTile"))
    }

    @Test
    fun sortByCheapestReordersTheResults() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Electronics"))
        assertTrue(app.tap("sort view"))
        assertTrue(app.tap("Cheapest"))
        val screen = app.screen()
        // This passes only if the keyboard is present and comes before the Galaxy in the dump. For
        // example, 120 in 0 until 300 is true. If the Galaxy were missing, indexOf gives -1, the
        // range is empty and the check fails.
        assertTrue(screen, screen.indexOf("Mechanical keyboard") in 0 until screen.indexOf("Samsung Galaxy S21"))
    }

    @Test
    fun removingTheCategoryChipReloadsAndScrollingLoadsTheNextPage() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Electronics"))
        // Removing the category chip reloads the results for all categories. The Toyota then
        // shows, and the Electronics category label is gone.
        assertTrue(app.tap("close"))
        var screen = app.screen()
        assertTrue(screen, screen.contains("2015 Toyota Corolla Ascent") && !screen.contains("Electronics & Computer"))
        // Row 19 is the last of the first page of 20 (rows 0–19). Scrolling there loads the next
        // page, so row 29 exists for the next call.
        app.scrollTo("rectTile", 19)
        app.scrollTo("rectTile", 29) // the seeded ads' oldest, on the second page of 20
        screen = app.screen()
        assertTrue(screen, screen.contains("Vintage record player"))
    }

    @Test
    fun recentSearchIsListedUnderTheSearchOptionsAndRunsAgain() {
        overrideFlags("bTopbarSearchOptionsEnabled")
        val app = AppDriver().launch()
        assertTrue(app.tap("Search"))
        assertTrue(app.type("", "bike"))
        app.submit()
        assertTrue(app.screen(), app.tap("bike")) // the results' top bar: back to the search options
        // "delete" clears the typed keyword, so the search options show their Recent list in place
        // of results.
        assertTrue(app.tap("delete"))
        var screen = app.screen()
        assertTrue(screen, screen.contains("Recent") && screen.contains("bike") && !screen.contains("Road bike"))
        // Tapping the recent entry runs the search again and shows the same results as the first
        // search.
        assertTrue(app.tap("bike"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Road bike 56cm carbon"))
    }

    /** Refine's category counts: a failed request is asked again on the next load, not kept as an empty entry. */
    @Test
    fun failedCategoryCountsAreFetchedAgain() {
        var fetches = 0
        // the executor only counts the requests
        val cache = SearchHistogramCache(executor = Executor { fetches++ })
        val params = SearchParametersFactory.Builder().setCategoryId("0").setLocationIds(listOf("0")).build()
        cache.loadHistogram(params)
        // The cache's failure callback is called by hand, as a failed category-count request would
        // call it.
        SearchHistogramCache.CategoriesHistogramCallback(cache, params.searchHistogramParameters).onFail(ApiError.getNullBodyFailureError())
        cache.loadHistogram(params)
        // One fetch comes from the first load and one from the second, so 2 fetches are expected.
        // If the failure had been kept as an empty entry, the second load would not fetch and the
        // count would be 1.
        assertEquals(2, fetches)
    }

    @Test
    fun savedSearchIsDeletedFromItsEditDialog() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("More")) // a search the other saved-search tests do not save
        assertTrue(app.tap("Home & Garden"))
        assertTrue(app.tap("DONE"))
        assertTrue(app.tap("Save this search"))
        assertTrue(app.tap("Save"))
        app.back()
        app.back()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("Saved Searches"))
        assertTrue(app.longTap("Home & Garden, Australia"))
        assertTrue(app.tap("Edit"))
        // the edit dialog's delete button
        org.robolectric.shadows.ShadowDialog.getLatestDialog()
            .findViewById<android.view.View>(com.ebay.app.R.id.delete).performClick()
        app.settle()
        val screen = app.screen()
        assertTrue(screen, screen.contains("Your saved search has been deleted."))
    }

    @Test
    fun priceChipMaxThatIsNoNumberLeavesNoMaximum() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Electronics"))
        assertTrue(app.tap("FloatingActionButton"))
        assertTrue(app.tap("Any"))
        assertTrue(app.tap("Price Range"))
        assertTrue(app.type("Price Range", "500"))
        assertTrue(app.tap("DONE"))
        // Tapping the price chip opens its own dialog, which holds a max price field.
        assertTrue(app.tap("More than $500"))
        assertTrue(app.type("Max price", "abc"))
        assertTrue(app.tap("DONE"))
        val screen = app.screen()
        // A maximum that is not a number sets no upper bound, so both ads above 500 remain.
        assertTrue(screen, screen.contains("iPhone 13 128GB") && screen.contains("MacBook Air M1"))
    }

    @Test
    fun untickingRequireImagesInItsChipDialogShowsAdsWithoutPictures() {
        val app = AppDriver().launch()
        assertTrue(app.type("", "hand")) // the handyman (pictures) and the wanted fridge (none)
        app.submit()
        assertTrue(app.tap("FloatingActionButton"))
        // Turning REQUIRE IMAGES on hides the fridge ad, which has no pictures.
        assertTrue(app.tap("REQUIRE IMAGES"))
        assertTrue(app.tap("DONE"))
        var screen = app.screen()
        assertTrue(screen, screen.contains("Handyman - repairs and small jobs") && !screen.contains("Wanted: second hand fridge"))
        // The chip with this text opens a dialog holding the require-images checkbox.
        assertTrue(app.tap("Require Images"))
        // the dialog's checkbox, which shows no text of its own
        app.roots().flatMap { it.all() }.filterIsInstance<androidx.compose.ui.node.RootForTest>()
            .flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
            .last { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Role) == androidx.compose.ui.semantics.Role.Checkbox }
            .config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action?.invoke()
        app.settle()
        app.tap("DONE") // closes the dialog, if it did not go with its chip
        screen = app.screen()
        assertTrue(screen, screen.contains("Wanted: second hand fridge"))
    }

    /**
     * Gathers the Compose semantics nodes of the top activity's window only, so dialog windows are
     * not searched.
     */
    private fun AppDriver.nodes(): List<androidx.compose.ui.semantics.SemanticsNode> {
        fun views(v: android.view.View): List<android.view.View> =
            listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        fun all(n: androidx.compose.ui.semantics.SemanticsNode): List<androidx.compose.ui.semantics.SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        // Only views that host Compose content provide a semantics owner. The unmerged tree is
        // used so that nodes inside merged parents keep their own tags and actions.
        return views(top().window.decorView).filterIsInstance<androidx.compose.ui.node.RootForTest>()
            .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    /**
     * True when any node in the top window carries the given test tag.
     */
    private fun AppDriver.tagged(tag: String) =
        nodes().any { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.TestTag) == tag }

    /** Scrolls the list tagged [tag] to its row [index], as a user's swipe does. */
    private fun AppDriver.scrollTo(tag: String, index: Int) {
        // first throws if no node has the tag. If the node has no ScrollToIndex action, the safe
        // call does nothing and only settle() runs.
        nodes().first { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.TestTag) == tag }
            .config[androidx.compose.ui.semantics.SemanticsActions.ScrollToIndex].action?.invoke(index)
        settle()
    }
}
