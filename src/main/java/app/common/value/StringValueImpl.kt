/*
 * Wraps one string as a StringValue whose equality, hash and text all come from that string alone.
 */
package app.common.value

class StringValueImpl(private val value: String) : StringValue {
    override fun getValue(): String {
        return value
    }

    /**
     * Equal only to another StringValueImpl with the same string. Other StringValue types never
     * match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringValueImpl) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }
}
