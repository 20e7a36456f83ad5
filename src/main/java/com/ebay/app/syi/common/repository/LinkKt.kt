/*
 * Builds a Link only when both href and rel are non-null, otherwise returns null.
 */
package com.ebay.app.syi.common.repository

import com.ebay.app.syi.adform.ui.items.photo.Link

internal fun createLink(href: String?, rel: String?): Link? {
    return if (href == null) {
        null
    } else {
        if (rel == null) {
            null
        } else {
            Link(href = href, rel = rel)
        }
    }
}
