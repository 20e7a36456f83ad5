/*
 * Looks up raw attributes by base name: the text before the first dot, or empty for a null name.
 */
package com.ebay.app.common.utils

import com.ebay.app.common.models.ad.raw.RawCapiAttribute

object AttributeUtils {
    @JvmStatic
    fun findAttribute(attributes: List<RawCapiAttribute>, attribute: String) =
        attributes.find {
            AttributeUtils.attributeName(it.name) == attribute
        }

    @JvmStatic
    fun attributeName(name: String?) = name?.split(".")?.first() ?: ""
}
