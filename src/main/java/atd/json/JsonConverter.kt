/*
 * Converts JSON trees between kotlinx.serialization and org.json, and parses JSON text into a
 * kotlinx JsonObject. Each public entry point reads tick values from several sources and passes
 * them, with fixed constants, to dispatch. dispatch reduces these integers to a selector that
 * picks convertObject, decodeObject or convertArray. Nested objects and arrays are converted by
 * calling dispatch again with the same argument pattern as the matching entry point, so recursion
 * depth follows the nesting of the input. Every step updates the shared stepState and routeState
 * fields, and parity checks on them decide whether a step continues.
 */
package atd.json

import android.os.SystemClock
import atd.clock.ClockSource
import atd.params.ChallengeResultError
import atd.pulse.PulseSource
import atd.stamp.StampSource
import atd.status.ChallengeStatusReceiver
import atd.timer.TimerSource
import atd.timing.TimingSource
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import org.json.JSONArray
import org.json.JSONObject

object JsonConverter {

    /**
     * Last value read by currentTime, returned unchanged between refreshes.
     */
    @JvmField
    var cachedTime = 0

    /**
     * Counts calls to currentTime; a refresh happens when the count before the increment is a
     * multiple of 7543500.
     */
    @JvmField
    var callCount = 0

    // Flow state advanced at every step; on some parities the code below throws on purpose.
    private var stepState = 0
    /**
     * Partner of stepState; the steps below write the two fields in turn, and each write is
     * reduced modulo 128, so both stay in 0..127 after the first update.
     */
    private var routeState = 1

    /**
     * Picks one of the converters from the mixed arguments and runs it on [params].
     */
    @JvmStatic
    fun dispatch(operation: Int, context: Int, pageRef: Int, frameBase: Int, params: Array<Any?>, depth: Int, limit: Int): Any? {
        // The selector depends only on the seven integer arguments; params is not inspected until
        // the chosen converter reads params[0].
        val invertedBase = frameBase.inv()
        val maskedLow = (invertedBase or pageRef).inv() or context
        val mergedHigh = pageRef or context or invertedBase
        // All of this is 32-bit Int arithmetic, so products and squares wrap on overflow, and the
        // same arguments always give the same n.
        val seed = context + frameBase + limit + 1159740906 * depth + -617157175 * operation
        val seedSquared = seed * seed
        val mix = context * -824977050 + 1921657099 + frameBase * -824977050 + maskedLow * -923 + mergedHigh * -923 +
            invertedBase * 923 + limit * -824977973 + depth * -135083378 + operation * 1125239651 +
            seedSquared * 298844160
        val n = context * 934236018 - 2089811968 + 934236018 * frameBase + maskedLow * -953110385 +
            -953110385 * mergedHigh + 953110385 * invertedBase + -18874368 * limit + 1488977920 * depth +
            2111832064 * operation + 2070937600 * seedSquared + mix * mix * 2098200576
        // Only n equal to 1 or 2 selects convertObject or decodeObject; every other value falls
        // through to convertArray. The result is returned untyped, and each caller casts it.
        return when (n) {
            1 -> convertObject(params)
            2 -> decodeObject(params)
            else -> convertArray(params)
        }
    }

    /**
     * Converts JsonArray to org.json.JSONArray
     */
    private fun toOrgJsonArray(jsonArray: JsonArray): JSONArray {
        // The three ticks are read in this order before dispatch; their values become pageRef,
        // limit and depth.
        val clockTick = ClockSource.INSTANCE.tick()
        val timerTick = TimerSource.INSTANCE.tick()
        val timingTick = TimingSource.INSTANCE.tick()
        // The cast to JSONArray succeeds only when dispatch selects convertArray, the only
        // converter that returns that type. Any other choice throws a ClassCastException here.
        return dispatch(
            atd.params.AuthenticationRequestParameters.INSTANCE.tick(),
            -216554080,
            clockTick,
            216554080,
            arrayOf(jsonArray),
            timingTick,
            timerTick
        ) as JSONArray
    }

    /**
     * Returns the elapsed realtime, refreshed only once every 7543500 calls
     */
    @JvmStatic
    fun currentTime(): Int {
        // Example: on the first call callCount is 0, so the clock is read. Calls 1 through 7543499
        // return the cached value, and call 7543500 reads the clock again.
        if (callCount++ % 7543500 != 0) {
            return cachedTime
        }
        // toInt keeps only the low 32 bits of the millisecond count, so the value wraps once
        // uptime passes Int.MAX_VALUE milliseconds.
        cachedTime = SystemClock.elapsedRealtime().toInt()
        return cachedTime
    }

    /**
     * Parses JSON string to JsonObject
     */
    @JvmStatic
    fun parseJsonObject(jsonStr: String): JsonObject {
        // TimingSource is ticked twice, giving two separate readings. The first becomes limit and
        // the second becomes depth.
        val clockTick = ClockSource.INSTANCE.tick()
        val timingTick = TimingSource.INSTANCE.tick()
        val timingTickAgain = TimingSource.INSTANCE.tick()
        // Only decodeObject returns a JsonObject, so this cast depends on dispatch selecting it.
        return dispatch(
            atd.meter.AuthenticationRequestParameters.INSTANCE.tick(),
            1128757031,
            clockTick,
            -1128757029,
            arrayOf(jsonStr),
            timingTickAgain,
            timingTick
        ) as JsonObject
    }

    /**
     * Converts JsonObject to org.json.JSONObject recursively
     */
    @JvmStatic
    fun toOrgJsonObject(jsonObject: JsonObject): JSONObject {
        // The stamp, status and timer ticks become pageRef, limit and depth. convertObject repeats
        // the same pattern for nested objects.
        val stampTick = StampSource.INSTANCE.tick()
        val statusTick = ChallengeStatusReceiver.INSTANCE.tick()
        val timerTick = TimerSource.INSTANCE.tick()
        // The cast to JSONObject depends on dispatch selecting convertObject.
        return dispatch(
            PulseSource.tick(),
            -2002257112,
            stampTick,
            2002257113,
            arrayOf(jsonObject),
            timerTick,
            statusTick
        ) as JSONObject
    }

    /**
     * Recursively converts JsonObject to org.json.JSONObject
     */
    private fun convertObject(params: Array<Any?>): Any? {
        // params[0] must be a JsonObject, or the cast throws. Entries are copied in the order the
        // object yields them.
        val jsonObject = params[0] as JsonObject
        val result = JSONObject()
        // Filled alongside the result but never read.
        val putResults = LinkedHashMap<String, JSONObject>()
        // Each later step reads the field that the step before it wrote, so reordering these
        // assignments changes which parity checks fire.
        routeState = (stepState + 63) % 128

        for (entry in jsonObject) {
            val step = routeState + 37
            stepState = step % 128
            if (step % 2 != 0) {
                entry.key
                entry.value
                throw NullPointerException()
            }
            // Primitives are tested first, then objects, then arrays. Every kotlinx element,
            // including JsonNull, falls into one of these cases.
            val value = entry.value
            val primitive: JsonPrimitive?
            if (value is JsonPrimitive) {
                primitive = value
                stepState = (routeState + 113) % 128
            } else {
                stepState = (routeState + 99) % 128
                primitive = null
            }
            var processedValue: Any? = null

            var booleanValue: Boolean? = null
            if (primitive != null) {
                stepState = (routeState + 93) % 128
                // booleanOrNull reads the primitive's text, so any primitive whose content is
                // exactly true or false becomes a Boolean.
                booleanValue = primitive.booleanOrNull
            }

            // Booleans are checked before content. Without this order, true would be stored as the
            // string "true".
            if (booleanValue != null) {
                processedValue = booleanValue
            } else if (primitive != null) {
                val contentStep = routeState + 9
                stepState = contentStep % 128
                if (contentStep % 2 != 0) {
                    primitive.content
                    throw NullPointerException()
                }
                // Numbers and JsonNull are stored as their text. For example, 42 becomes "42" and
                // JsonNull becomes "null".
                processedValue = primitive.content
                stepState = (routeState + 77) % 128
            } else {
                val objValue: JsonObject?
                if (value is JsonObject) {
                    val objStep = stepState + 27
                    routeState = objStep % 128
                    if (objStep % 2 == 0) {
                        throw NullPointerException()
                    }
                    objValue = value
                } else {
                    stepState = (routeState + 5) % 128
                    objValue = null
                }

                val objResult: JSONObject?
                if (objValue != null) {
                    val convertStep = stepState + 3
                    routeState = convertStep % 128
                    val stampTick = StampSource.INSTANCE.tick()
                    val statusTick = ChallengeStatusReceiver.INSTANCE.tick()
                    val timerTick = TimerSource.INSTANCE.tick()
                    // A nested object is converted recursively using the same argument pattern as
                    // toOrgJsonObject.
                    objResult = dispatch(
                        PulseSource.tick(),
                        -2002257112,
                        stampTick,
                        2002257113,
                        arrayOf(objValue),
                        timerTick,
                        statusTick
                    ) as JSONObject
                    if (convertStep % 2 == 0) {
                        throw NullPointerException()
                    }
                    stepState = (routeState + 29) % 128
                } else {
                    stepState = (routeState + 21) % 128
                    objResult = null
                }

                // A null objResult means the value is not an object, so the array case is tried
                // next.
                if (objResult == null) {
                    val arrayStep = stepState + 23
                    routeState = arrayStep % 128
                    if (arrayStep % 2 == 0) {
                        entry.value
                        throw NullPointerException()
                    }
                    val arrayValue: JsonArray?
                    if (value is JsonArray) {
                        routeState = (stepState + 37) % 128
                        arrayValue = value
                        stepState = (routeState + 39) % 128
                    } else {
                        routeState = (stepState + 49) % 128
                        arrayValue = null
                    }
                    if (arrayValue != null) {
                        stepState = (routeState + 31) % 128
                        val clockTick = ClockSource.INSTANCE.tick()
                        val timerTick = TimerSource.INSTANCE.tick()
                        val timingTick = TimingSource.INSTANCE.tick()
                        // A nested array is converted recursively using the same argument pattern
                        // as toOrgJsonArray.
                        processedValue = dispatch(
                            atd.params.AuthenticationRequestParameters.INSTANCE.tick(),
                            -216554080,
                            clockTick,
                            216554080,
                            arrayOf(arrayValue),
                            timingTick,
                            timerTick
                        ) as JSONArray
                        routeState = (stepState + 65) % 128
                    } else {
                        routeState = (stepState + 77) % 128
                    }
                } else {
                    processedValue = objResult
                }
            }

            // org.json put replaces any earlier value stored under the same key.
            putResults[entry.key] = result.put(entry.key, processedValue)
            stepState = (routeState + 17) % 128
        }
        stepState = (routeState + 53) % 128

        return result
    }

    /**
     * Decodes JSON string to JsonObject using kotlinx.serialization
     */
    private fun decodeObject(params: Array<Any?>): Any? {
        // params[0] must be a String.
        val jsonStr = params[0] as String
        val step = routeState + 125
        stepState = step % 128
        if (step % 2 == 0) {
            // Json.Default must find a JSON object at the top level. Malformed text, or a
            // top-level array or primitive, makes decodeFromString throw a SerializationException.
            return Json.Default.decodeFromString(JsonObject.serializer(), jsonStr)
        }
        Json.Default.decodeFromString(JsonObject.serializer(), jsonStr)
        throw NullPointerException()
    }

    /**
     * Recursively converts JsonArray to JSONArray
     */
    private fun convertArray(params: Array<Any?>): Any? {
        // params[0] must be a JsonArray. Items are appended in source order, so indexes in the
        // result match the input.
        val array = params[0] as JsonArray
        var result = JSONArray()
        routeState = (stepState + 7) % 128

        for (item in array) {
            val step = stepState + 85
            routeState = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val primitive: JsonPrimitive?
            if (item is JsonPrimitive) {
                primitive = item
                stepState = (routeState + 95) % 128
            } else {
                routeState = (stepState + 85) % 128
                primitive = null
            }
            var processedValue: Any? = null

            var booleanValue: Boolean? = null
            if (primitive != null) {
                val booleanStep = routeState + 125
                stepState = booleanStep % 128
                // The Boolean check comes first here too, so content of true or false becomes a
                // Boolean rather than a string.
                booleanValue = primitive.booleanOrNull
                if (booleanStep % 2 != 0) {
                    47 / 0
                }
            }

            if (booleanValue != null) {
                processedValue = booleanValue
            } else if (primitive != null) {
                val contentStep = stepState + 67
                routeState = contentStep % 128
                if (contentStep % 2 == 0) {
                    primitive.content
                    throw NullPointerException()
                }
                // Numbers and JsonNull become their text here, as in convertObject.
                processedValue = primitive.content
            } else {
                val objValue: JsonObject?
                if (item is JsonObject) {
                    val objStep = (routeState + 59) % 128
                    stepState = objStep
                    objValue = item
                    routeState = (objStep + 77) % 128
                } else {
                    routeState = (stepState + 89) % 128
                    objValue = null
                }

                val objResult: JSONObject?
                if (objValue != null) {
                    stepState = (routeState + 65) % 128
                    val stampTick = StampSource.INSTANCE.tick()
                    val statusTick = ChallengeStatusReceiver.INSTANCE.tick()
                    val timerTick = TimerSource.INSTANCE.tick()
                    // A nested object inside the array is converted through the same dispatch call
                    // as toOrgJsonObject.
                    objResult = dispatch(
                        PulseSource.tick(),
                        -2002257112,
                        stampTick,
                        2002257113,
                        arrayOf(objValue),
                        timerTick,
                        statusTick
                    ) as JSONObject
                    // The return values of these two ticks are discarded.
                    atd.params.AuthenticationRequestParameters.INSTANCE.tick()
                    ChallengeResultError.INSTANCE.tick()
                } else {
                    routeState = (stepState + 97) % 128
                    objResult = null
                }

                if (objResult == null) {
                    val previousStep = stepState
                    val arrayStep = previousStep + 31
                    val arrayRoute = arrayStep % 128
                    routeState = arrayRoute
                    if (arrayStep % 2 == 0) {
                        throw NullPointerException()
                    }
                    val arrayValue: JsonArray?
                    if (item is JsonArray) {
                        stepState = (arrayRoute + 93) % 128
                        arrayValue = item
                        stepState = (arrayRoute + 39) % 128
                    } else {
                        routeState = (previousStep + 93) % 128
                        arrayValue = null
                    }
                    if (arrayValue != null) {
                        val convertStep = routeState + 57
                        stepState = convertStep % 128
                        val clockTick = ClockSource.INSTANCE.tick()
                        val timerTick = TimerSource.INSTANCE.tick()
                        val timingTick = TimingSource.INSTANCE.tick()
                        // A nested array is converted recursively through the same dispatch call
                        // as toOrgJsonArray.
                        processedValue = dispatch(
                            atd.params.AuthenticationRequestParameters.INSTANCE.tick(),
                            -216554080,
                            clockTick,
                            216554080,
                            arrayOf(arrayValue),
                            timingTick,
                            timerTick
                        ) as JSONArray
                        if (convertStep % 2 != 0) {
                            throw NullPointerException()
                        }
                    } else {
                        routeState = (stepState + 59) % 128
                    }
                } else {
                    processedValue = objResult
                }
            }

            // JSONArray.put returns the array it was called on, so result keeps referring to the
            // same instance.
            result = result.put(processedValue)
            routeState = (stepState + 99) % 128
        }
        val endStep = stepState + 3
        routeState = endStep % 128
        if (endStep % 2 == 0) {
            98 / 0
        }

        // The returned JSONArray has one entry per input item, in the same order.
        return result
    }
}
