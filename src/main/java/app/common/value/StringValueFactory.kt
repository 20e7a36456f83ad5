/*
 * Both builders wrap the given name unchanged in a StringValueImpl.
 */
package app.common.value

object StringValueFactory {
    fun named(name: String): StringValueImpl =
        StringValueImpl(name)

    fun namedAlternate(name: String): StringValueImpl =
        StringValueImpl(name)
}
