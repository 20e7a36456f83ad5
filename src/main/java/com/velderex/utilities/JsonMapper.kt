/*
 * Holds a Gson instance and serializes any object to JSON text with it.
 */
package com.velderex.utilities

import com.google.gson.Gson

class JsonMapper(val gson: Gson) {

    fun toJson2(obj: Any): String = gson.toJson(obj)
}
