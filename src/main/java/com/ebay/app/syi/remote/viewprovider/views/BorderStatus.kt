/*
 * Lists the border states a field can take: normal, focused, error.
 */
package com.ebay.app.syi.remote.viewprovider.views

enum class BorderStatus {
    Normal,
    IsFocus,
    Error,
}
