/*
 * Pairs a rotation angle in degrees with the image offset that results.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import com.ebay.app.syi.adform.ui.items.photo.add.imageediting.OffsetDescription

data class RotateData(val angle: Float, val imageOffset: OffsetDescription)
