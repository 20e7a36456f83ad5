/*
 * Holds an immutable pair of x and y values of one covariant type.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

data class Vector2D<out T>(val x: T, val y: T)
