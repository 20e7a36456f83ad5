/*
 * Decodes a constraint's raw JSON attributes into ConstraintAttributes; arrays, primitives and
 * JSON null give null, and fields of the wrong type give null instead of an exception.
 */
package app.component

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.velderex.utilities.JsonHelper

fun JsonElement.toConstraintAttributes(): ConstraintAttributes? {
    val mapper = JsonHelper.mapper
    return try {
        when(this) {
            is JsonObject -> mapper.gson.fromJson(this, ConstraintAttributes::class.java)
            else -> null
        }
    } catch (e: JsonSyntaxException) {
        null
    }
}
