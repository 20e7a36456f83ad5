package com.ebay.app.common.utils

import android.graphics.drawable.Drawable

/**
 * Resource look-ups that presenters and models take instead of a Context (the application
 * implements it), so they can be given another source.
 */
interface ResourceRetriever {
    fun getString(resId: Int): String
    fun getString(resId: Int, vararg formatArgs: Any?): String
    fun getStringArray2(resId: Int): Array<String>
    fun getDrawableCompat(drawableId: Int): Drawable?
    fun getQuantityString2(stringId: Int, qty: Int, vararg formatArgs: Any?): String
    fun getPackageName(): String
}
