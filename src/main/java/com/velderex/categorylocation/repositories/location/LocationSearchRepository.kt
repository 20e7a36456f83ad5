/*
 * Builds an in-memory prefix index over the location tree and answers text, postcode and
 * nearest-point queries from it. refreshAndLoadRepository walks the tree, normalizes each name
 * (trimmed, lowercased, listed accents removed) and indexes every word-suffix of it in a sorted
 * map. A text query is normalized the same way and matched as a prefix through a sorted subMap
 * range. The results are sorted, cached under the normalized query and sent to the registered
 * listeners. Until a load finishes, uncached queries produce no results and no callbacks. Postcode
 * and nearest-location lookups scan the index directly and return only leaves.
 */
package com.velderex.categorylocation.repositories.location

import android.util.Log
import com.velderex.categorylocation.models.location.Location
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.SortedMap
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap

class LocationSearchRepository {

    /**
     * Keyed by normalized query, so raw queries differing only in case, outer whitespace or listed
     * accents share one entry.
     */
    private var resultCache: MutableMap<String, List<Location>> = HashMap()
    /**
     * Sorted keys let collectLocationsForQuery fetch every key with a given prefix as one
     * contiguous range.
     */
    private var searchIndex: SortedMap<String, MutableSet<Location>> = TreeMap()
    /**
     * Stays false while the index is being rebuilt, so searchIfReady skips work instead of reading
     * a half-built index.
     */
    private var loaded = false
    /**
     * Listeners here are called on every notification; those in pendingListeners are called once
     * and then removed.
     */
    private val listeners = Collections.synchronizedSet(Collections.newSetFromMap(ConcurrentHashMap<SearchResultListener, Boolean>()))
    private val pendingListeners = Collections.synchronizedSet(Collections.newSetFromMap(ConcurrentHashMap<SearchResultListener, Boolean>()))


    /**
     * Indexes the whole section, then recurses on the text after its first whitespace. Example:
     * "port melbourne west" is stored under "port melbourne west", "melbourne west" and "west", so
     * a query can match from any word.
     */
    private suspend fun addWordCombinationsToIndex(nameSection: String, location: Location, locationSearchMap: SortedMap<String, MutableSet<Location>>): SortedMap<String, MutableSet<Location>> {
        addLocationToIndexEntry(nameSection, location, locationSearchMap)
        val words = nameSection.split("\\s".toRegex(), 2)
        if (words.size > 1) {
            addWordCombinationsToIndex(words[1], location, locationSearchMap)
        }
        return locationSearchMap
    }

    /**
     * Walks the tree depth-first, so every node is indexed, inner nodes as well as leaves; a node
     * with a null name is skipped but its children are still visited.
     */
    private suspend fun assembleAlphabeticalLocationIndex(location: Location, locationSearchMap: SortedMap<String, MutableSet<Location>>): SortedMap<String, MutableSet<Location>> {
        var locationSearchMap = locationSearchMap
        if (location.name != null) {
            val normalizedName = normalizeQuery(location.name!!)
            locationSearchMap = addWordCombinationsToIndex(normalizedName, location, locationSearchMap)
        }
        for (child in location.children) {
            locationSearchMap = assembleAlphabeticalLocationIndex(child, locationSearchMap)
        }
        return locationSearchMap
    }

    private suspend fun buildLocationIndex(topLevelItem: Location): SortedMap<String, MutableSet<Location>> {
        return assembleAlphabeticalLocationIndex(topLevelItem, TreeMap())
    }

    /**
     * Returns the smallest string above every string that starts with the query. Example: "syd"
     * gives "sye", so the range ["syd", "sye") holds exactly the keys starting with "syd". An
     * empty query returns "", which gives an empty range.
     */
    private fun upperBoundOfPrefix(lowerCaseQuery: String): String {
        val lastChar = lowerCaseQuery.lastOrNull() ?: return lowerCaseQuery
        if (lastChar.code != 0xffff) {
            return (lowerCaseQuery.substring(0, lowerCaseQuery.length - 1)
                    + (lastChar.code + 1).toChar())
        }
        return lowerCaseQuery
    }

    /**
     * Set semantics mean a location added twice under the same key is stored once.
     */
    private suspend fun addLocationToIndexEntry(key: String, location: Location, locationSearchMap: SortedMap<String, MutableSet<Location>>) {
        if (locationSearchMap.containsKey(key)) {
            val locations = locationSearchMap[key]!!
            locations.add(location)
        } else {
            locationSearchMap[key] = HashSet(listOf(location))
        }
    }

    /**
     * Listeners receive the raw query, while the cache key is the normalized one.
     */
    private fun notifyListeners(searchQuery: String, locationList: List<Location>) {
        Log.i(tag, "location search end " + Date().time)
        for (listener in listeners) {
            listener.onSearchComplete(searchQuery, locationList)
        }
        for (listener in pendingListeners) {
            listener.onSearchComplete(searchQuery, locationList)
        }
        pendingListeners.clear()
    }

    /**
     * Maps each character through stripAccent and keeps the length unchanged.
     */
    private fun stripAccents(input: String): String {
        val constructor = StringBuilder(input.length)
        val len = input.length
        for (i in 0 until len) {
            val c = input[i]
            constructor.append(stripAccent(c))
        }
        return constructor.toString()
    }

    /**
     * accentedChars and plainChars are parallel arrays, so a match at index i returns
     * plainChars[i]; they must stay the same length and order. Only lowercase accented forms are
     * listed, and normalizeQuery lowercases before calling in.
     */
    fun stripAccent(c: Char): Char {
        val max = accentedChars.size
        for (i in 0 until max) {
            if (c == accentedChars[i]) {
                return plainChars[i]
            }
        }
        return c
    }

    /**
     * Convert a raw query string into a canonical one for a cache lookup
     */
    private fun normalizeQuery(query: String): String {
        // Trims every character with code at or below space from both ends, first from the front
        // and then from the back. Example: "  Élan " becomes "élan", then "elan".
        var first = 0
        var last = query.length - 1
        var notTrimmedFirst = false
        while (first <= last) {
            val trimPosRef = if (!notTrimmedFirst) first else last
            val trimChar = query[trimPosRef]
            val isWhitespace = trimChar.code <= ' '.code
            if (!notTrimmedFirst) {
                if (!isWhitespace) {
                    notTrimmedFirst = true
                } else {
                    ++first
                }
            } else {
                if (!isWhitespace) {
                    break
                }
                --last
            }
        }
        return stripAccents(query.subSequence(first, last + 1).toString().lowercase(Locale.ROOT))
    }

    /**
     * When the index is not loaded, nothing is cached and no listener is called.
     */
    private suspend fun searchIfReady(rawSearchQuery: String) {
        Log.i(tag, "location search start " + Date().time)
        if (loaded) {
            val locationList = collectLocationsForQuery(rawSearchQuery)
            cacheResults(rawSearchQuery, locationList)
        }
    }

    /**
     * Runs the search so the cache is filled, then keeps only locations without children. An
     * unloaded index leaves no cache entry, so the result is empty.
     */
    suspend fun getLeafLocationsForQuery(rawSearchQuery: String): List<Location> {
        searchLocations(rawSearchQuery)
        val normalizedQuery = normalizeQuery(rawSearchQuery)
        val results = resultCache[normalizedQuery]
        return if (results != null) {
            ArrayList<Location>().apply {
                for (location in results) {
                    if (location.children.isEmpty()) {
                        add(location)
                    }
                }
            }
        } else {
            emptyList()
        }
    }

    /**
     * A location sits under several keys in the index, so the set removes the repeats that the
     * full scan finds.
     */
    suspend fun getLeafLocationsByPostCode(postCode: Int): List<Location> {
        val results = mutableSetOf<Location>()
        for (locations in searchIndex.values) {
            for (location in locations) {
                if (location.postCode == postCode && location.children.isEmpty()) {
                    results.add(location)
                }
            }
        }
        return results.toList()
    }

    /**
     * Compares squared differences in degrees, which keeps the same order as the distance without
     * a square root. A tie keeps the first match found, and null is returned when no leaf exists.
     */
    fun findNearestLeafLocation(latitude: Double, longitude: Double): Location? {
        var nearestLocation: Location? = null
        var minDistance = Double.MAX_VALUE
        for (locations in searchIndex.values) {
            for (location in locations) {
                if (location.children.isEmpty()) {
                    val dLat = location.latitude - latitude
                    val dLon = location.longitude - longitude
                    val distance = dLat * dLat + dLon * dLon
                    if (distance < minDistance) {
                        minDistance = distance
                        nearestLocation = location
                    }
                }
            }
        }
        return nearestLocation
    }

    @Synchronized
    fun cacheResults(rawSearchQuery: String, locationList: List<Location>) {
        val normalizedQuery = normalizeQuery(rawSearchQuery)
        // Sorts the given list in place, so the caller's list is reordered and then stored
        // directly as the cached value.
        Collections.sort(locationList, Location.AlphabeticalComparator())
        resultCache[normalizedQuery] = locationList
        notifyListeners(rawSearchQuery, locationList)
    }

    /**
     * The cache is cleared because its entries refer to the previous tree; the new index is
     * assigned before loaded becomes true again.
     */
    suspend fun refreshAndLoadRepository(topLevelItem: Location) {
        loaded = false
        resultCache = HashMap()
        searchIndex = buildLocationIndex(topLevelItem)
        loaded = true
    }

    /**
     * A cache hit notifies listeners at once; a miss runs the search only if the index is loaded.
     */
    suspend fun searchLocations(rawSearchQuery: String) {
        val normalizedQuery = normalizeQuery(rawSearchQuery)
        if (resultCache.containsKey(normalizedQuery)) {
            val results = resultCache[normalizedQuery]!!
            notifyListeners(rawSearchQuery, results)
        } else {
            searchIfReady(rawSearchQuery)
        }
    }

    fun collectLocationsForQuery(query: String): List<Location> {
        val normalizedQuery = normalizeQuery(query)
        val upperBound = upperBoundOfPrefix(normalizedQuery)
        // subMap's upper bound is exclusive, giving exactly the keys that start with the
        // normalized query; the set then removes locations that match through several keys.
        val results = searchIndex.subMap(normalizedQuery, upperBound)
        val locationSet = HashSet<Location>()
        for (set in results.values) {
            locationSet.addAll(set)
        }
        return ArrayList(locationSet)
    }

    interface SearchResultListener {
        fun onSearchComplete(searchQuery: String, locationList: List<Location>)
    }

    companion object {
        private val tag = LocationSearchRepository::class.java.simpleName
        /**
         * Index i of plainChars is the plain form of index i of accentedChars.
         */
        private val plainChars = charArrayOf('a', 'a', 'a', 'c', 'e', 'e', 'e', 'i', 'i', 'i', 'o', 'o', 'o', 'u', 'u', 'u')
        private val accentedChars = charArrayOf('á', 'à', 'â', 'ç', 'é', 'è', 'ê', 'ì', 'î', 'í', 'ó', 'ô', 'ò', 'ú', 'ù', 'û')
    }
}
