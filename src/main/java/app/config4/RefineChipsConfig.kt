/*
 * Holds per-category refine chip settings: the priority order of chips, the allowed attribute
 * chips, and the chips that carry guidance. build runs a DSL block on a Builder, then wraps the
 * builder's maps in a new config stored as the shared instance, which stays empty until build or
 * setInstance is called.
 */
package app.config4

import com.ebay.app.domain.refine.model.RefineSourceId

class RefineChipsConfig(
	val chipsPrioritizedOrderByCategory: Map<String, List<RefineSourceId>>,
	val attributeChipsWhitelist: Map<String, Set<String>>,
	val chipsWithGuidance: Map<String, Set<RefineSourceId>>
) {
	class Builder {
		private val chipsPrioritizedOrderByCategory: MutableMap<String, List<RefineSourceId>> =
			mutableMapOf()
		private val attributeChipsWhitelist: MutableMap<String, Set<String>> = mutableMapOf()
		private val chipsWithGuidance: MutableMap<String, Set<RefineSourceId>> = mutableMapOf()

		/**
		 * A category added twice keeps only its last value, here and in the other add methods,
		 * since putAll overwrites.
		 */
		fun addAttributeWhitelists(vararg whitelists: Pair<String, Set<String>>) {
			attributeChipsWhitelist.putAll(whitelists)
		}

		fun attributeChips(vararg attribute: String): Set<String> {
			return attribute.toSet()
		}

		fun addChipsPrioritized(vararg chips: Pair<String, List<RefineSourceId>>) {
			chipsPrioritizedOrderByCategory.putAll(chips)
		}

		fun addChipsWithGuidance(vararg chips: Pair<String, List<RefineSourceId>>) {
			// Each list becomes a set, so duplicate chips for a category collapse to one.
			chipsWithGuidance.putAll(chips.map { (category, chips) -> category to chips.toSet() })
		}

		fun getAttributeChipsWhitelist(): Map<String, Set<String>> {
			return attributeChipsWhitelist
		}

		fun getChipsPrioritizedOrderByCategory(): Map<String, List<RefineSourceId>> {
			return chipsPrioritizedOrderByCategory
		}

		fun getChipsWithGuidance(): Map<String, Set<RefineSourceId>> {
			return chipsWithGuidance
		}

		/**
		 * DSL helper that turns (type, value) pairs into the RefineSourceId lists the add methods
		 * take.
		 */
		fun createRefineSources(vararg refineSources: Pair<RefineSourceId.Type, String>) =
			refineSources.map { RefineSourceId(it.first, it.second) }
	}

	companion object {

		private val EMPTY = RefineChipsConfig(emptyMap(), emptyMap(), emptyMap())

		@JvmStatic
		fun build(block: Builder.() -> Unit) {
			// The config keeps references to the builder's own maps, not copies.
			val builder = Builder().apply(block)
			setInstance(
				RefineChipsConfig(
					builder.getChipsPrioritizedOrderByCategory(),
					builder.getAttributeChipsWhitelist(),
					builder.getChipsWithGuidance()
				)
			)
		}

		private var instance: RefineChipsConfig = EMPTY

		@JvmStatic
		fun getInstance() = instance

		fun setInstance(config: RefineChipsConfig) {
			instance = config
		}
	}
}
