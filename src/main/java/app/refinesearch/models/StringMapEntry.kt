package app.refinesearch.models

/**
 * String map entry that implements MutableEntry.
 * The key is fixed; the value can be modified.
 */
class StringMapEntry(keyValue: String, valueValue: String) : MutableMap.MutableEntry<String ,String> {

    override val key = keyValue

    private var rawValue = valueValue
    override val value: String
        get() = rawValue

    /**
     * Sets the value and returns the previous value.
     */
    override fun setValue(value: String): String {
        val previous = this.value
        if (value != null) {
            setValueRaw(value)
        }

        return previous
    }

    /**
     * Simple setter for internal value
     */
    fun setValueRaw(raw: String) {
        this.rawValue = raw
    }

    /**
     * Only another StringMapEntry can be equal, never some other Map.Entry implementation.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is StringMapEntry -> return false
        }

        val entry2 = other as Map.Entry<*, *>
        val key2 = entry2.key as String
        val value2 = entry2.value as String

        if (key != key2) return false
        if (value != value2) return false

        return true
    }

    /**
     * The value is part of the hash, so changing it while the entry sits in a hash set or map key
     * breaks lookups. Key hash 2, value hash 5 gives 2 * 31 + 5 = 67.
     */
    override fun hashCode(): Int {
        var result = key.hashCode() * 31
        result += value.hashCode()
        return result
    }

    companion object
}
