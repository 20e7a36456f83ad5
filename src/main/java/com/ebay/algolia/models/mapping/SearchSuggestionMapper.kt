/*
 * Turns search-suggestion responses into a SearchSuggestions list, where each completion yields
 * one entry without a category plus one entry per attached category. map handles a single set of
 * hits. mapMoveXPromoSuggestions walks several result sets and sends those whose index the startup
 * config marks as MoveX promo into a separate list. It then splices only the first promo entry
 * into the regular list, at the position given by the configured batch size.
 */
package com.ebay.algolia.models.mapping

import app.config4.AlgoliaConfig
import app.config4.AppConfig
import com.ebay.algolia.models.AlgoliaMoveXPromoSuggestions
import com.ebay.algolia.models.AlgoliaSuggestion
import com.ebay.algolia.models.AlgoliaSuggestions
import com.ebay.app.common.models.Suggestion
import com.ebay.app.search.models.SearchSuggestions

class SearchSuggestionMapper {

    /**
     * For a hit with completion "tv" and two categories, this adds three entries: ("tv", null),
     * then ("tv", first id) and ("tv", second id). A null categories list leaves only the first
     * entry.
     */
    private fun mapNormalResult(results: SearchSuggestions, result: AlgoliaSuggestion) {
        val completion = result.completion
        results.add(Suggestion(completion, null))
        result.categories?.forEach { category -> results.add(Suggestion(completion, category.id)) }
    }

    fun map(algoliaSuggestions: AlgoliaSuggestions): SearchSuggestions {
        val searchSuggestions = SearchSuggestions()
        algoliaSuggestions.hits?.forEach { mapNormalResult(searchSuggestions, it) }
        return searchSuggestions
    }

    fun mapMoveXPromoSuggestions(algoliaSuggestions: AlgoliaMoveXPromoSuggestions): SearchSuggestions {
        val algoliaConfig: AlgoliaConfig = AppConfig.getInstance().startupConfig
        // MoveX Suggestion
        val moveXSuggestions = SearchSuggestions()

        // Regular Suggestions
        val searchSuggestions = SearchSuggestions()

        val batchSize: Int = algoliaConfig.getBatchSize()
        algoliaSuggestions.results?.forEach { result ->
            if (algoliaConfig.isMoveXPromoIndex(result.index)) {
                // Missing make or model ids are stored as 0.
                result.hits?.forEach { hit ->
                    moveXSuggestions.add(
                        Suggestion(hit.moveMakeId ?: 0, hit.make, hit.moveModelId ?: 0, hit.model, hit.urlPath)
                    )
                }
            } else {
                result.hits?.forEach { hit ->
                    mapNormalResult(searchSuggestions, AlgoliaSuggestion(hit.completion, hit.categories))
                }
            }
        }

        // The first MoveX suggestion is inserted at the configured position among the regular ones
        moveXSuggestions.suggestions!!.takeIf { moveXResult -> moveXResult.isNotEmpty() }?.let {
            searchSuggestions.add(batchSize, it[0])
        }
        return searchSuggestions
    }
}
