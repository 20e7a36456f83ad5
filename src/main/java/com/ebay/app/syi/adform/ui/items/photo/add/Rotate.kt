/*
 * The two directions a photo can be rotated.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

enum class Rotate {
    Left,
    Right
}
