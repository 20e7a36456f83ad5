/*
 * Holds a link's href together with its rel value.
 */
package com.ebay.app.syi.adform.ui.items.photo

data class Link(
    val href: String,
    val rel: String
) {
}
