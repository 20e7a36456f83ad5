/*
 * The subclass keeps the generic Map<String, String> type available at runtime for Gson.
 */
package com.velderex.utilities

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
