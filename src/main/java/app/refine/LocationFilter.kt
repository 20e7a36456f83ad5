/*
 * Refine filter over a list of locations that shows their names joined with commas. It asks an
 * injected LocationRepository whether the first location is the selected one, and in that case the
 * filter cannot be cleared.
 */
package app.refine

import android.text.TextUtils
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LocationFilter(locations: List<Location?>?) : RefineItem<List<Location?>>(locations), KoinComponent {

    /**
     * Resolved lazily through Koin on first access, which only isClearable triggers.
     */
    private val repository: LocationRepository by inject()

    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.LOCATION, null)

    override val title: String
        get() = "Location"

    override val displayValue: String
        get() {
            return item?.let {
                // Skips null entries and null names: locations named A and B with a null between
                // them show "A, B", and a null list gives "".
                TextUtils.join(", ", it.mapNotNull { location -> location?.name })
            }.orEmpty()
        }

    /**
     * A non-null list matches only when the base check passes and the lists are equal; two null
     * lists match without the base check.
     */
    override fun equals(other: kotlin.Any?): Boolean {
        return if (other is LocationFilter) {
            when {
                super.equals(other) && item != null -> item == other.item
                item == null && other.item == null -> true
                else -> false
            }
        } else false
    }

    private var enabled: Boolean = false
    override val isSelected: Boolean
        get() = enabled

    override val isClearable: Boolean
        get() = !isFirstLocationCurrent()

    private fun isFirstLocationCurrent(): kotlin.Boolean {
        return item?.takeIf { !it.isEmpty() }?.let {
            it[0]?.id == repository.getSelectedLocationId()
        } ?: false
    }
}
