/*
 * Holds a reflective Type next to an untyped value, with an empty companion object.
 */
package typeholder

import java.lang.reflect.Type

class TypedValue2 {
    val type: Type? = null
    val value: Any? = null

    companion object
}
