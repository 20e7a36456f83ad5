/*
 * Shows a list of locations as one chip whose label joins the location names, with a location
 * refine source that has no id. A Koin-injected repository is used only to tell whether the chip
 * shows the root location, which makes the chip non-removable.
 */
package com.ebay.app.srp.chips.models

import android.text.TextUtils
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocationChip(locations: List<Location>) : Chip<List<Location>>(locations), KoinComponent {
    private val repository: LocationRepository by inject()

    private var selected: Boolean = false

    override fun getTypeName(): String = "Location"

    override fun getRefineSourceId(): RefineSourceId = RefineSourceId(RefineSourceId.Type.LOCATION, null)

    override fun isSelected(): Boolean = selected

    override fun getDisplayText(): String {
        return if (getItem() != null) {
            val locationNames: MutableList<String?> = mutableListOf()
            // Null entries are skipped, so [A, null, B] gives the label "A, B"; a null list gives
            // an empty label.
            getItem()?.forEach { location ->
                location?.let { locationNames.add(it.name) }
            }
            TextUtils.join(", ", locationNames)
        } else {
            ""
        }
    }

    override fun isRemovable(): Boolean = !isCurrentLocation()

    override fun equals(other: Any?): Boolean {

        if (other is LocationChip) {
            if (super.equals(other) && getItem() != null) {
                return getItem() == other.getItem()
            } else if (getItem() == null && other.getItem() == null) {
                return true
            }
        }
        return false
    }

    /**
     * Only the first location is compared with the root id, and an empty or null list counts as
     * not current, so such a chip stays removable.
     */
    private fun isCurrentLocation(): Boolean =
        (!getItem().isNullOrEmpty()) && (getItem()!![0]?.id == repository.getRootLocationId())

}
