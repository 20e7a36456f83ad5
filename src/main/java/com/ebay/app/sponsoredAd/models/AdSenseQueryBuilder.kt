/*
 * Builds search-ad query strings for listing pages from state that chained with* calls set: the
 * ad, category id, keyword, location, attributes and a browse flag. Each build method takes its
 * default parts from private getters keyed on a page type, so the with* calls must come before any
 * build call that uses those defaults. Config flags choose the order of the parts, whether
 * category text uses hierarchy levels and whether special characters are stripped. normalizeQuery
 * then collapses whitespace in the joined result.
 */
package com.ebay.app.sponsoredAd.models

import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.sponsoredAd.config.AdSenseConfig
import categories.CategoryRepository

class AdSenseQueryBuilder(
    private val adSenseConfig: AdSenseConfig = AdSenseConfig.instance,
    private val categoryRepository: CategoryRepository = CategoryRepository.instance()
) {
    /**
     * When hierarchy is enabled, this flag makes getKeyword return an empty string; without
     * hierarchy, it lets getSearchAttrs return attributes for SRP_AFSH.
     */
    private var fromBrowse = false
    /**
     * Stays "0" until withAd or withCategoryId sets it; getCategoryText compares it against the
     * root category id.
     */
    private var categoryId = "0"
    private var keyword = ""
    private var searchAttrs: List<String> = ArrayList()
    private var locationName = ""
    private var title = ""

    /**
     * Builds the AdSense query for the search results page (AFSH).
     * @return The query string.
     */
    fun buildSearchQuery(
        refinedCategoryName: String = getCategoryText(ProductPage.SRP_AFSH, categoryRepository.getCategory(categoryId)),
        refinedKeyword: String = getKeyword(ProductPage.SRP_AFSH),
        refinedAttributes: List<String> = getSearchAttrs(ProductPage.SRP_AFSH),
        refinedKeywordFromAttributes: String = dedupeKeyword(refinedKeyword, refinedAttributes)
    ): String {
        // Alternative order example: keyword "bike", category "Cycling" and attributes ["red"]
        // give "bike Cycling red " before the trim, and "bike Cycling red" after it.
        return if (adSenseConfig.isAlternativeQueryOrderEnabled()) { // keyword, category + attributes
            normalizeQuery(
                appendAttrs(
                    "${refinedKeywordFromAttributes} ${refinedCategoryName} ",
                    refinedAttributes
                ).trim()
            )
        } else {
            // keyword, or category when the keyword is blank
            normalizeQuery(
                (refinedKeyword.ifBlank { refinedCategoryName }).trim()
            )
        }
    }

    /**
     * Builds the AdSense query for the search results page (AFS), including the location name.
     * @return The query string.
     */
    fun buildLocationQuery(
        refinedCategoryName: String = getCategoryText(ProductPage.SRP_AFS, categoryRepository.getCategory(categoryId)),
        refinedKeyword: String = getKeyword(ProductPage.SRP_AFS),
        refinedLocationName: String = getLocation(ProductPage.SRP_AFS),
        refinedAttributes: List<String> = getSearchAttrs(ProductPage.SRP_AFS),
        refinedKeywordBasedOnAttributes: String = dedupeKeyword(refinedKeyword, refinedAttributes)
    ): String {
        // Empty parts leave runs of spaces between the pieces, which normalizeQuery collapses to
        // single spaces.
        return if (adSenseConfig.isAlternativeQueryOrderEnabled()) { // keyword, category, location + attributes
            normalizeQuery(
                appendAttrs(
                    "${refinedKeywordBasedOnAttributes} ${refinedCategoryName} ${refinedLocationName} ",
                    refinedAttributes
                ).trim()
            )
        } else {
            // category, keyword, location + attributes
            normalizeQuery(
                appendAttrs(
                    "${refinedCategoryName} ${refinedKeywordBasedOnAttributes} ${refinedLocationName} ",
                    refinedAttributes
                ).trim()
            )
        }
    }

    /**
     * With the VIP page type, getLocation returns the location only when the hierarchy flag is on,
     * so otherwise the location slot is empty; the title comes only from withAd.
     */
    fun buildFullQuery(
        refinedCategoryName: String = getCategoryText(ProductPage.VIP, categoryRepository.getCategory(categoryId)),
        refinedKeyword: String = getKeyword(ProductPage.VIP),
        refinedLocationName: String = getLocation(ProductPage.VIP)
    ): String {
        return if (adSenseConfig.isAlternativeQueryOrderEnabled()) { // keyword, title, location + category
            normalizeQuery((refinedKeyword + " " + title + " " + refinedLocationName + " " + refinedCategoryName).trim())
        } else {
            normalizeQuery((refinedKeyword + " " + title + " " + refinedCategoryName + " " + refinedLocationName).trim())
        }
    }

    /**
     * Keyword, title and category in that order, with no location and no attributes.
     */
    fun buildTitleCategoryQuery(
        refinedCategoryName: String = getCategoryText(ProductPage.VIP, categoryRepository.getCategory(categoryId)),
        refinedKeyword: String = getKeyword(ProductPage.VIP)
    ): String {
        return normalizeQuery((refinedKeyword + " " + title + " " + refinedCategoryName).trim())
    }

    /**
     * A null ad resets the title and location to empty strings and the category id to "0".
     */
    fun withAd(ad: Ad?): AdSenseQueryBuilder {
        title = ad?.title ?: ""
        locationName = ad?.locationName ?: ""
        categoryId = ad?.categoryId ?: "0"
        return this
    }

    fun withCategoryId(id: String?): AdSenseQueryBuilder {
        // A null id is stored as an empty string, while withAd falls back to "0".
        categoryId = id ?: ""
        return this
    }

    fun withKeyword(keywordParam: String?): AdSenseQueryBuilder {
        keyword = keywordParam ?: ""
        return this
    }

    fun withLocation(location: String?): AdSenseQueryBuilder {
        locationName = location ?: ""
        return this
    }

    fun withSearchAttrs(searchAttrs: List<String>): AdSenseQueryBuilder {
        this.searchAttrs = searchAttrs
        return this
    }

    fun withFromBrowse(isFromBrowse: Boolean): AdSenseQueryBuilder {
        fromBrowse = isFromBrowse
        return this
    }

    /**
     * Each attribute is followed by a space, so callers trim the result.
     */
    private fun appendAttrs(query: String, searchAttrs: List<String>): String {
        var result = query
        for (attr in searchAttrs) {
            result = result + attr + " "
        }
        return result
    }

    /**
     * Stripping also collapses whitespace; otherwise only runs of whitespace become one space, so
     * "a  b" becomes "a b".
     */
    private fun normalizeQuery(query: String): String {
        return if (adSenseConfig.isSpecialCharacterStrippingEnabled()) {
            stripSpecialChars(query)
        } else {
            query.replace("\\s+".toRegex(), " ")
        }
    }

    private fun getL1Name(category: Category): String {
        return category.l1OrNull?.name ?: ""
    }

    private fun getL2Name(category: Category): String {
        return category.l2OrNull?.name ?: ""
    }

    private fun getL3Name(category: Category): String {
        return category.l3OrNull?.name ?: ""
    }

    /**
     * The root check uses the builder's categoryId, not the passed category, and returns an empty
     * string for the root category.
     */
    private fun getCategoryText(pageType: ProductPage, category: Category): String {
        return if (categoryId == CategoryRepository.getRootCategoryId()) {
            ""
        } else if (adSenseConfig.isCategoryHierarchyEnabled()) {
            // For SRP_AFSH, L2 "Cars" with an empty L3 gives "Cars"; other pages join L1, L2 and
            // L3 untrimmed, and normalizeQuery later collapses the extra spaces.
            when (pageType) {
                // L2 and L3 names, falling back to the category name when both are empty
                ProductPage.SRP_AFSH -> ((getL2Name(category) + " " + getL3Name(category)).trim()
                    .takeIf { it.isNotEmpty() } ?: category.name)!!
                else -> getL1Name(category) + " " + getL2Name(category) + " " + getL3Name(category)
            }
        } else {
            category.name
        }
    }

    // Drops the keyword when it is blank or already one of the attributes
    private fun dedupeKeyword(refinedKeyword: String, refinedAttributes: List<String>): String {
        // The match is exact and case-sensitive, so keyword "bike" with attributes ["Bike"] is
        // kept.
        return if (refinedKeyword.isBlank() || refinedAttributes.contains(refinedKeyword)) "" else refinedKeyword
    }

    private fun getKeyword(pageType: ProductPage): String {
        return if (adSenseConfig.isCategoryHierarchyEnabled()) {
            if (fromBrowse) "" else keyword
        } else {
            keyword
        }
    }

    /**
     * With hierarchy on, VIP and SRP_AFS get the location and SRP_AFSH does not; with hierarchy
     * off, only SRP_AFS gets it.
     */
    private fun getLocation(pageType: ProductPage): String {
        var location = ""
        if (adSenseConfig.isCategoryHierarchyEnabled()) {
            if (pageType != ProductPage.SRP_AFSH) {
                location = locationName
            }
        } else if (pageType == ProductPage.SRP_AFS) {
            location = locationName
        }
        return location
    }

    /**
     * Without hierarchy, SRP_AFS always gets the attributes, SRP_AFSH gets them only when
     * fromBrowse is true, and VIP never gets them.
     */
    private fun getSearchAttrs(pageType: ProductPage): List<String> {
        return if (adSenseConfig.isCategoryHierarchyEnabled()) {
            searchAttrs
        } else if (pageType != ProductPage.VIP && (pageType != ProductPage.SRP_AFSH || fromBrowse)) {
            searchAttrs
        } else {
            emptyList()
        }
    }

    private fun stripSpecialChars(query: String): String {
        // Removes &, comma, underscore, !, hyphen, backslash and asterisk, so "rock & roll"
        // becomes "rock  roll" and then "rock roll".
        val stripped = Regex("[&,_!\\-\\\\*]").replace(query, "")
        return Regex("\\s+").replace(stripped, " ")
    }

    /**
     * The page type decides which keyword, location and attribute parts the getters return.
     */
    private enum class ProductPage {
        VIP,
        SRP_AFS,
        SRP_AFSH
    }
}
