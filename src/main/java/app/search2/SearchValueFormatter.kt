/*
 * Converts search values for display: booleans to Yes/No text and back, and location lists to
 * comma-separated names.
 */
package app.search2

import android.text.TextUtils
import com.velderex.categorylocation.models.location.Location
import com.velderex.categorylocation.repositories.location.LocationRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object SearchValueFormatter : KoinComponent {
    private val locationRepository: LocationRepository by inject()

    fun toYesNo(value: Boolean): String {
        return if (value) "Yes" else "No"
    }

    /**
     * Matching is exact and case-sensitive, so "yes" and any string other than "Yes" parse as
     * false.
     */
    fun parseYesNo(value: String): Boolean {
        return when {
            value == "Yes" -> {
                true
            }
            value == "No" -> {
                false
            }
            else -> false
        }
    }

    fun joinLocationNames(locations: List<Location>): String {
        val locationNames = mutableListOf<String>()
        // Null locations and locations without a name are skipped, so they leave no gaps in the
        // joined text.
        locations.iterator().forEach { it?.name?.let { name -> locationNames.add(name) } }
        return TextUtils.join(", ", locationNames)
    }

}
