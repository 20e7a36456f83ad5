/*
 * Holds chip configuration keyed by category ID: the order chips appear in, the attributes allowed
 * as chips, and the chips that show guidance. A Builder collects these maps through its add
 * methods. The companion's build runs a configuration block on a fresh Builder and publishes the
 * result as current. Until build first runs, current holds empty rules, so every category lookup
 * finds nothing.
 */
package app.refinesearch.chips

import com.drarotor.au.app.refinesearches.models.RefineSourceId

class RefineChipRules(
    /**
     * Defines the order of the search chips per category. ('categoryID' -> [RefineSourceId])
     */
    val chipsPrioritizedOrderByCategory: Map<String, List<RefineSourceId>>,
    /**
     * Defines which attributes are allowed as chips for each category.
     */
    val attributeChipsWhitelist: Map<String, Set<String>>,

    /**
     * Chips that show guidance, per category.
     */
    val chipsWithGuidance: Map<String, Set<RefineSourceId>>

) {
    /**
     * Each add call merges into the builder's maps, so a category given twice keeps the entry from
     * the last call.
     */
    class Builder {
        private val prioritizedChips: MutableMap<String, List<RefineSourceId>> =
            mutableMapOf()
        private val attributeWhitelists: MutableMap<String, Set<String>> = mutableMapOf()
        private val chipsWithGuidance: MutableMap<String, Set<RefineSourceId>> = mutableMapOf()

        fun addChipsPrioritized(vararg chips: Pair<String, List<RefineSourceId>>) {
            prioritizedChips.putAll(chips)
        }

        /**
         * Convenience for writing whitelist values inside a build block; repeated attribute names
         * collapse into one entry.
         */
        fun attributeSet(vararg attribute: String): Set<String> {
            return attribute.toSet()
        }

        fun addAttributeWhitelists(vararg whitelists: Pair<String, Set<String>>) {
            attributeWhitelists.putAll(whitelists)
        }

        /**
         * Takes lists but stores sets, so guidance lookups ignore order and repeats, unlike the
         * prioritized order, which is kept as a list.
         */
        fun addChipsWithGuidance(vararg chips: Pair<String, List<RefineSourceId>>) {
            chipsWithGuidance.putAll(chips.map {
                Pair(it.first, it.second.toSet())
            })
        }

        /**
         * Returns the builder's own map rather than a copy, so the rules made by build share this
         * map with the builder.
         */
        fun getAttributeWhitelists(): Map<String, Set<String>> {
            return attributeWhitelists
        }

        fun getPrioritizedChips(): Map<String, List<RefineSourceId>> {
            return prioritizedChips
        }

        fun getChipsWithGuidance(): Map<String, Set<RefineSourceId>> {
            return chipsWithGuidance
        }

        /**
         * Turns (type, value) pairs into RefineSourceId instances in the given order, ready to
         * pass as chip lists to the add methods.
         */
        fun createRefineSources(vararg refineSources: Pair<RefineSourceId.Type, String?>): List<RefineSourceId> {
            return refineSources.map {
                RefineSourceId(it.first, it.second)
            }
        }
    }

    companion object {
        private val EMPTY = RefineChipRules(emptyMap(), emptyMap(), emptyMap())

        /**
         * Public and mutable, so readers see whatever rules the last build call or a direct
         * assignment put here.
         */
        var current = EMPTY

        /** Builds new rules with [block] and makes them the current ones. */
        @JvmStatic
        fun build(block: Builder.() -> Unit) {
            val builder = Builder()
            builder.block()
            // Assigned only after the block finishes, so a block that throws leaves the previous
            // rules in place.
            current = RefineChipRules(
                builder.getPrioritizedChips(),
                builder.getAttributeWhitelists(),
                builder.getChipsWithGuidance()
            )
        }
    }
}
