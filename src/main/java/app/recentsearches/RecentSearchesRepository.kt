/*
 * Wraps RecentSearchesDao for callers. It opens the DAO once from the given database and exposes a
 * single shared Flow of all saved searches alongside the DAO's other queries.
 */
package app.recentsearches

import com.drarotor.au.app.search_suggestions.database.dao.RecentSearchesDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class RecentSearchesRepository(
    database: RecentSearchesDatabase
) {
    private val dao: RecentSearchesDao = database.recentSearchesDao()
    val searches: Flow<List<RecentSearchesModel>> = dao.observeAll()

    /**
     * Only insert switches to Dispatchers.IO itself. The other blocking methods run on the
     * caller's thread, which Room rejects on the main thread unless configured otherwise.
     */
    suspend fun insert(recentSearch: RecentSearchesModel): Long =
        withContext(Dispatchers.IO) { dao.insert(recentSearch) }

    fun getMaxId() = dao.getMaxId()

    fun getMinId() = dao.getMinId()

    fun deleteById(id: Int) = dao.deleteById(id)

    /**
     * Returns a Flow, so the match query only runs when it is collected.
     */
    fun findMatchingIds(
        categoryIdToCheck: String,
        locationIdToCheck: String,
        distanceToCheck: String,
        sortTypeToCheck: String,
        adTypeToCheck: String,
        priceTypeToCheck: String,
        maxPriceToCheck: String,
        minPriceToCheck: String,
        keywordToCheck: String,
        requireImagesToCheck: String,
        attributesToCheck: String
    ) = dao.findMatchingIds(
        categoryIdToCheck,
        locationIdToCheck,
        distanceToCheck,
        sortTypeToCheck,
        adTypeToCheck,
        priceTypeToCheck,
        maxPriceToCheck,
        minPriceToCheck,
        keywordToCheck,
        requireImagesToCheck,
        attributesToCheck
    )

    fun getById(id: Int) = dao.getById(id)
}
