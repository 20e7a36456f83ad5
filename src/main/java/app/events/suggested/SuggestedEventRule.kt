/*
 * Keeps one shared set of suggested-event rules parsed from a JSON string. Each rule has a name, a
 * list of key patterns and a value pattern. loadRules empties the set, then parseRules adds one
 * rule per top-level entry whose value is an object. getAllRules and getAllNames read from the
 * set. Because it is a CopyOnWriteArraySet, iterating it while another thread reloads it does not
 * throw ConcurrentModificationException.
 */
package app.events.suggested

import ao.a_2
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArraySet

class SuggestedEventRule private constructor(
    private val name: String,
    private val keyRules: List<String>,
    private val valueRule: String
) {
    companion object {

        private val rules: MutableSet<SuggestedEventRule> =
            CopyOnWriteArraySet()

        fun getRuleSet(): MutableSet<SuggestedEventRule>? {
            if (a_2.d(SuggestedEventRule::class.java)) {
                return null
            }
            try {
                return rules
            } catch (e: Throwable) {
                a_2.b(e, SuggestedEventRule::class.java)
            }
            return null
        }

        /**
         * Example: {"buy":{"k":"pay,order","v":"^\\d+$"}} yields the name "buy", key rules
         * ["pay","order"] and value rule "^\\d+$". Entries whose value is not an object, or whose
         * "k" is missing or empty, are skipped. A missing "v" becomes an empty string.
         */
        private fun parseRules(jsonObject: JSONObject) {
            val keysIterator = jsonObject.keys()
            while (keysIterator.hasNext()) {
                val dictionaryKey = keysIterator.next()
                val rule = jsonObject.optJSONObject(dictionaryKey) ?: continue
                val keysString = rule.optString("k")
                val valValue = rule.optString("v")
                if (keysString.isEmpty()) {
                    continue
                }
                // The split does not trim, so "pay, order" stores " order" with a leading space.
                getRuleSet()!!.add(
                    SuggestedEventRule(
                        dictionaryKey, keysString.split(","), valValue
                    )
                )
            }
        }

        /**
         * Names come from the top-level JSON keys, which are unique, so the HashSet does not drop
         * any.
         */
        @JvmStatic fun getAllNames(): Set<String?> {
            val names: MutableSet<String?> =
                HashSet<String?>()
            for (rule in getRuleSet()!!) {
                names.add(rule.getName())
            }
            return names
        }
        /**
         * Returns a snapshot copy, so callers see a fixed set even if loadRules replaces the
         * contents afterwards.
         */
        @JvmStatic fun getAllRules(): Set<SuggestedEventRule> {
            return HashSet(getRuleSet()!!)
        }
        @JvmStatic fun loadRules(rulesFromServer: String) {
            try {
                // The set is cleared before parsing, so malformed JSON leaves no rules at all
                // rather than the old ones. The JSONException is swallowed.
                getRuleSet()!!.clear()
                val jsonObject = JSONObject(rulesFromServer)
                parseRules(jsonObject)
            } catch (ignore: JSONException) {
            }
        }
    }

    fun getKeyRules(): List<String>? {
        if (a_2.d(this)) {
            return null
        }
        try {
            // Returns a copy, so a caller's changes cannot alter the stored key rules.
            return ArrayList(keyRules)
        } catch (e: Throwable) {
            a_2.b(e, this)
        }
        return null
    }

    fun getName(): String? {
        if (a_2.d(this)) {
            return null
        }
        try {
            return name
        } catch (e: Throwable) {
            a_2.b(e, this)
        }
        return null
    }

    fun getValueRule(): String? {
        if (a_2.d(this)) {
            return null
        }
        try {
            return valueRule
        } catch (e: Throwable) {
            a_2.b(e, this)
        }
        return null
    }
}
