/*
 * Converts a PapiLocation tree into a Location tree depth-first, so each child is built with its
 * already-created parent and is dropped, with its whole subtree, if it lacks an id or localized
 * name.
 */
package location

import com.ebay.app.common.networking.papiDataModels.PapiLocation
import com.velderex.categorylocation.models.location.Location

class LocationMapper {

    private fun resolveExternalId(rawLocation: PapiLocation): String? {
        // Uses the localized name when externalId is null or empty.
        return if (rawLocation.externalId.isNullOrEmpty()) rawLocation.localizedName else rawLocation.externalId
    }

    private fun PapiLocation.buildLocation(parentLocation: Location?): Location {
        // Missing coordinates become 0.0.
        val location = Location(
            parentLocation,
            id,
            localizedName,
            resolveExternalId(this),
            latitude ?: 0.0,
            longitude ?: 0.0,
            postCode
        )

        location.setChildItems(ArrayList<Location>().apply {
            children?.forEach { childLocation ->
                if(!childLocation.isIncomplete()) {
                    add(childLocation.buildLocation(location))
                }
            }
        })

        return location
    }

    private fun PapiLocation.isIncomplete(): Boolean {
        return id.isNullOrEmpty() || localizedName.isNullOrEmpty()
    }

    fun toLocation(rawLocation: PapiLocation?): Location? {
        // Null input yields null; the root gets no parent.
        return rawLocation?.buildLocation(null)
    }

}
