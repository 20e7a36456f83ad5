/*
 * Wraps a possibly null value in a non-null object so it can travel through an Observable.
 */
package com.belrevex.messageBox.extensions

data class ItemWrapper(val item: Any?)
