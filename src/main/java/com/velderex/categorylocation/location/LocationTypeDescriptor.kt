/*
 * Configures the JSON file cache for one Location object. It supplies a Gson TypeToken of
 * Location, the file name "location" and this class's name as the log tag.
 */
package com.velderex.categorylocation.location

import app.cache.JsonFileCache
import com.velderex.categorylocation.models.location.Location
import com.google.gson.reflect.TypeToken

class LocationTypeDescriptor : JsonFileCache<Location>() {
    override fun getTypeToken(): TypeToken<Location> =
        TypeToken.get(Location::class.java)

    override fun getFileName(): String = "location"

    override fun getLogTag(): String = LocationTypeDescriptor::class.java.simpleName
}
