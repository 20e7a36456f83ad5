/*
 * Gson model for one page of search results. It nests the ads as SearchAd, the paging links and
 * count as SearchPaging, keyword category suggestions, and the search options as AdSearchOptions.
 */
package app.search.models

import com.ebay.app.srp.models.KeywordCategorySearchSuggestions

/**
 * correlationId has no Expose or SerializedName, so an expose-only Gson skips it. adSearchOptions
 * and adsSearchOptions read two distinct JSON keys into the same type.
 */
data class SearchAdList(
    val correlationId: String?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("adSearchOptions")
    val adSearchOptions: AdSearchOptions?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("adsSearchOptions")
    val adsSearchOptions: AdSearchOptions?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("ads")
    val ads: List<SearchAd>?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("paging")
    val paging: SearchPaging?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("keywordCategorySearchSuggestions")
    val keywordCategorySearchSuggestions: List<KeywordCategorySearchSuggestions>?,
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("hybridSearchResult")
    val hybridSearchResult: Boolean?
)
