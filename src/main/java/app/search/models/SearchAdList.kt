package app.search.models

import com.ebay.app.srp.models.KeywordCategorySearchSuggestions

/**
 * correlationId has no annotations, unlike the other fields. adSearchOptions and adsSearchOptions
 * map separate keys of one type, and either may be null.
 */
data class SearchAdList(
    val correlationId: String?,
    @xr.a_2
    @xr.c_2("adSearchOptions")
    val adSearchOptions: AdSearchOptions?,
    @xr.a_2
    @xr.c_2("adsSearchOptions")
    val adsSearchOptions: AdSearchOptions?,
    @xr.a_2
    @xr.c_2("ads")
    val searchAds: List<SearchAd>?,
    @xr.a_2
    @xr.c_2("paging")
    val paging: SearchPaging?,
    @xr.a_2
    @xr.c_2("keywordCategorySearchSuggestions")
    val keywordCategorySearchSuggestions: List<KeywordCategorySearchSuggestions>?,
    @xr.a_2
    @xr.c_2("hybridSearchResult")
    val hybridSearchResult: Boolean?
)
