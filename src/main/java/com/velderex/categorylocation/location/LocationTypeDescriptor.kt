package com.velderex.categorylocation.location

import app.cache.JsonFileCache
import com.velderex.categorylocation.models.location.Location
import `as`.a_2

/**
 * Stores a single Location as JSON in a file named "location".
 */
class LocationTypeDescriptor : JsonFileCache<Location>() {
    override fun getTypeToken(): a_2<Location> =
        a_2.a(Location::class.java)

    override fun getFileName(): String = "location"

    override fun getLogTag(): String = LocationTypeDescriptor::class.java.simpleName
}
