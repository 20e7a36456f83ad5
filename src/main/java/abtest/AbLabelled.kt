/*
 * Contract for any type that can report a string label through abLabel.
 */
package abtest

interface AbLabelled {
    fun abLabel(): String
}
