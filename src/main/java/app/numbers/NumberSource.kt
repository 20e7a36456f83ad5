/*
 * Exposes a single integer through a read-only property.
 */
package app.numbers

interface NumberSource {
    val number: Int
}
