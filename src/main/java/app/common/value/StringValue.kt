/*
 * A contract for an object that exposes one string through getValue.
 */
package app.common.value

interface StringValue {
    fun getValue(): String
}
