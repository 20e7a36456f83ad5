/*
 * Maps a cat:category XML element into a data class that nests itself through childCategories, so
 * a parsed category forms a tree.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * The unnamed Element on childCategories falls back to this class's own Xml name, cat:category.
 */
@Xml(name = "cat:category")
data class TkAdCategory(
        @Attribute var id: String? = null,
        @PropertyElement(name = "cat:id-name") var idName: String? = null,
        @PropertyElement(name = "cat:localized-name") var localizedName: String? = null,
        @PropertyElement(name = "cat:max-location-level") var maxLocationLevel: String? = null,
        @Element var childCategories: List<TkAdCategory>? = null,
        @Element(name = "cat:flags") var flags: TkAdCategoryFlag? = null)
