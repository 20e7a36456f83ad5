/*
 * The two directions a raw message can go: to the owner or to the buyer.
 */
package com.ebay.app.messageBox.models

enum class RawPapiMessageDirection {
    TO_OWNER,
    TO_BUYER
}
