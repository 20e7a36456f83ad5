/*
 * Holds the title and detail text for one place where a VIN can be found, plus a fixed list of
 * four such places. The help page numbers the entries from the order of this list, so reordering
 * it changes the numbers shown.
 */
package com.ebay.app.syi.motors.ppsr

data class VinItem(
    val title: String,
    val details: String
) {
    companion object {
        val items = listOf(
            VinItem(
                title = "Under the windscreen wipers",
                details = "Visible through the bottom of the windscreen"
            ),
            VinItem(
                title = "Energy bay",
                details = "Under the bonnet, usually at the front or back"
            ),
            VinItem(
                title = "Inside front door",
                details = "Open the door and look on the frame"
            ),
            VinItem(
                title = "Stamped on the chassis",
                details = "Some utes and 4WDs, visible within a wheel arch"
            ),
        )
    }
}
