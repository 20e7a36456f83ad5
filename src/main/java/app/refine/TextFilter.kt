/*
 * Base for string filters; a null item displays as an empty string.
 */
package app.refine

abstract class TextFilter internal constructor(item: String?) : RefineItem<String>(item) {

    override val displayValue: String
        get() = item ?: ""

}
