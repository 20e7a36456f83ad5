/*
 * Gson helpers sharing one Gson instance, including a JSON round trip that flattens an object into
 * a string-to-string map.
 */
package com.velderex.utilities

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException

object JsonHelper {

    private val gson = Gson()
    val mapper = JsonMapper(gson)

    fun toJson(obj: Any): String = mapper.toJson2(obj)

    fun toJsonTree2(obj: Any): JsonElement = gson.toJsonTree(obj)

    fun toStringMap(obj: Any): Map<String, String> {
        val json = toJson(obj)
        val mapType = StringMapTypeToken().type
        // Nested objects or arrays cannot be read as strings and raise JsonSyntaxException, so the
        // whole result is then an empty map.
        return try {
            gson.fromJson<Map<String, String>>(json, mapType)!!
        } catch (ex: JsonSyntaxException) {
            emptyMap()
        }
    }
}
