/*
 * Builds an AdList from a raw search response. mapFromRaw fills the total count, search options,
 * special links and ads, and PapiSearchAdMapper converts each ad. Links are routed by their rel
 * name, and extended-search URLs are parsed through ExtendedSearchQuerySpecMapper. A null input
 * yields an empty AdList rather than null.
 */
package com.ebay.app.search.models.mapping

import app.api.proxy.Mapper
import com.ebay.app.common.models.AdList
import com.ebay.app.common.models.AdSearchOptions
import com.ebay.app.common.models.raw.RawPapiSearchAdList

/**
 * Mapper that converts a RawPapiSearchAdList object into an AdList object.
 */
class PapiSearchAdListMapper(
        private val adMapper: PapiSearchAdMapper = PapiSearchAdMapper(),
        private val extendedSearchQuerySpecMapper: ExtendedSearchQuerySpecMapper = ExtendedSearchQuerySpecMapper()
) : Mapper<AdList, RawPapiSearchAdList> {

    /**
     * Each rel is listed under two spellings so either form matches.
     */
    companion object {
        val SELF_PUBLIC_WEBSITE_KEYS = listOf(
            "self-public-website",
            "selfPagePublicWebsite"
        )
        val EXTENDED_SEARCH_KEYS = listOf(
            "extended-search",
            "extendedSearchLink"
        )
    }

    override fun mapFromRaw(rawAdList: RawPapiSearchAdList?): AdList {
        val adList = AdList()
        rawAdList?.let {
            adList.apply {
                // totalAds keeps its default when paging or numFound is missing.
                rawAdList.paging?.numFound?.let { numFound -> totalAds = numFound.toInt() }
                mapSearchOptions(rawAdList)
                mapLinks(rawAdList)
                this.adList = rawAdList.searchAds.orEmpty().map { adMapper.mapFromRaw(it) }
            }
        }
        return adList
    }

    private fun AdList.mapLinks(rawAdList: RawPapiSearchAdList?) {
        rawAdList?.paging?.links?.forEach { rawLink ->
            val rel = rawLink.rel
            // Links lacking a rel or a URL are skipped before matching.
            if (rel.isNullOrBlank()) return@forEach
            val link = rawLink.url
            if (link.isNullOrBlank()) return@forEach

            // When several links match the same key list, the last one wins because each
            // overwrites the field; an invalid extended-search URL sets the spec to null.
            if (SELF_PUBLIC_WEBSITE_KEYS.contains(rel)) {
                selfPublicWebsite = rawLink.url
            } else if (EXTENDED_SEARCH_KEYS.contains(rel)) {
                extendedSearchQuerySpec = extendedSearchQuerySpecMapper.map(rawLink.url)
            }
        }
    }

    private fun AdList.mapSearchOptions(rawAdList: RawPapiSearchAdList?) {
        // adSearchOptions is preferred, and adsSearchOptions is used only when it is null.
        val rawSearchOptions = rawAdList?.adSearchOptions ?: rawAdList?.adsSearchOptions
        rawSearchOptions?.let {
            adSearchOptions = AdSearchOptions().apply {
                keyword = rawSearchOptions.keywords
                categoryId = rawSearchOptions.categoryId?.toString()
                locationId = rawSearchOptions.locationId?.toString()
                isPictureRequired = rawSearchOptions.pictureRequired ?: false
            }
        }
    }
}
