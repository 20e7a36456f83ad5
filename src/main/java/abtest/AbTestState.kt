/*
 * Singleton holding a mutable tag and label string shared across the whole process.
 */
package abtest

object AbTestState {
    var tag: String = ""
    var label: String = ""
}
