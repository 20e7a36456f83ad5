/*
 * Reads layout values from style resources for views, and adds small view helpers: visibility
 * toggling, child listing, screen bounds, phone-number linking and an Observable of visibility
 * changes. Each style lookup obtains a TypedArray for one style id, reads the requested attributes
 * with a fallback, and recycles the array before returning. Margins fall back from a side-specific
 * attribute to layout_margin and then to a dp default, while width and height fall back to 40 px.
 */
package com.belrevex.messageBox.extensions

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.util.Linkify
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.belrevex.messageBox.utils.Spacing

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import org.jetbrains.anko.dip

fun <T: View> T.getBackgroundDrawable(@StyleRes styleAttr: Int): Drawable? {
    val attrs = intArrayOf(android.R.attr.background)
    val styledAttrs = context.obtainStyledAttributes(styleAttr, attrs)
    // The drawable is read before apply runs recycle, so the returned value stays usable after the
    // TypedArray is released.
    return styledAttrs.getDrawable(0).apply { styledAttrs.recycle() }
}

fun View.setVisible(visible: Boolean) {
    visibility = if(visible) View.VISIBLE else View.GONE
}

fun <T: View> T.getDimensionAttr(@AttrRes dimension: Int, @StyleRes styleId: Int): Float {
    val attrs = intArrayOf(dimension)
    val styledAttrs = context.obtainStyledAttributes(styleId, attrs)
    return styledAttrs.getDimension(0, 0f).apply { styledAttrs.recycle() }
}

fun <T: View> T.getDimensionPixelSizeAttr(@AttrRes dimension: Int, @StyleRes styleId: Int, defaultIfNotFound: Int): Int {
    val attrs = intArrayOf(dimension)
    val styledAttrs = context.obtainStyledAttributes(styleId, attrs)
    return styledAttrs.getDimensionPixelSize(0, defaultIfNotFound).apply { styledAttrs.recycle() }
}

/**
 * With zero children the range 0..-1 is empty, giving an empty list; childrenSequence does the
 * same lookups lazily.
 */
fun ViewGroup.getChildViews() = (0..childCount-1).map { getChildAt(it) }

fun ViewGroup.childrenSequence() = (0..childCount-1).asSequence().map { getChildAt(it) }

fun <T: View> T.getGravityAttr(@StyleRes styleId: Int): Int {
    val attrs = intArrayOf(android.R.attr.gravity)
    val styledAttrs = context.obtainStyledAttributes(styleId, attrs)
    // Gravity.CENTER is returned when the style has no gravity attribute.
    return styledAttrs.getInt(0, Gravity.CENTER).apply { styledAttrs.recycle() }
}

fun TextView.linkifyPhoneNumbers() {
    // The filter below drops unwanted matches, and the standard phone transform builds the tel:
    // link text from each match.
    Linkify.addLinks(this, Patterns.PHONE, "tel:", phoneMatchFilter, Linkify.sPhoneNumberTransformFilter)
}

private val phoneMatchFilter = Linkify.MatchFilter { s: CharSequence, start: Int, end: Int -> acceptsPhoneMatch(s, start, end) }

// Rejects matches containing a currency symbol and requires at least 7 digits
private fun acceptsPhoneMatch(s: CharSequence, start: Int, end: Int): Boolean {
    // Checking every character in the match means a single currency sign, such as in a price,
    // rejects the whole match.
    if (s.subSequence(start, end).any { Character.getType(it) == Character.CURRENCY_SYMBOL.toInt() }) {
        return false
    }
    // For example, "555-1234" has 7 digits and is linked, but "55-12" is not.
    val digitsCount = s.subSequence(start, end).count { it.isDigit() }
    return digitsCount >= 7
}

fun <T: View> T.getScreenRect(): Rect? {
    val location = intArrayOf(0, 0)
    try {
        // Fills location with the view's top-left screen coordinates.
        getLocationOnScreen(location)
    } catch (e: NullPointerException) { // Catch and return null
        return null
    }
    return Rect().apply {
        left = location[0]
        top = location[1]
        // For example, location (100, 200) with width 50 and height 30 gives a Rect of (100, 200,
        // 150, 230).
        right = left + width
        bottom = top + height
    }
}

fun <T: View> T.applyConstraintLayoutParams(@StyleRes styleAttr: Int): T {
    val (w, h) = getSizeFromStyle(styleAttr, context)
    layoutParams = ConstraintLayout.LayoutParams(w, h)
    return this
}

fun <T: View> T.applyRelativeLayoutParams(@StyleRes styleAttr: Int): T {
    val (w, h) = getSizeFromStyle(styleAttr, context)
    layoutParams = RelativeLayout.LayoutParams(w, h)
    return this
}

/**
 * Falls back in order: the side-specific margin, then the general layout_margin, then the default
 * in dp converted to pixels; for example, a default of 16 at density 2 gives 32 px.
 */
private fun <T: View> T.getMarginAttr(@StyleRes styleAttr: Int, @AttrRes marginDimension: Int, defaultDpIfNotFound: Int): Int =
    getDimensionPixelSizeAttr(marginDimension, styleAttr, -1).let {
        // -1 marks the side-specific attribute as missing, so a style that truly sets a -1 px
        // margin would be treated the same way.
        if(it == -1) {
            getDimensionPixelSizeAttr(android.R.attr.layout_margin, styleAttr, context.dip(defaultDpIfNotFound))
        } else it
    }

/**
 * The default Spacing values are taken as dp and are converted only when no attribute is found.
 */
fun <T: View> T.getMarginsOrDefault(@StyleRes styleAttr: Int, default: Spacing): Spacing =
    Spacing(
        getMarginAttr(styleAttr, android.R.attr.layout_marginStart, default.start),
        getMarginAttr(styleAttr, android.R.attr.layout_marginTop, default.top),
        getMarginAttr(styleAttr, android.R.attr.layout_marginEnd, default.end),
        getMarginAttr(styleAttr, android.R.attr.layout_marginBottom, default.bottom)
    )

fun resolveSizeFromAttr(@AttrRes attr: Int, context: Context): Pair<Int, Int> =
    TypedValue().let {
        // Resolves the theme attribute to the style it points at, whose resourceId then supplies
        // the width and height.
        context.theme.resolveAttribute(attr, it, true)
        getSizeFromStyle(it.resourceId, context)
    }

fun getSizeFromStyle(@StyleRes styleId: Int, context: Context) =
    context.obtainStyledAttributes(styleId, intArrayOf(android.R.attr.layout_width, android.R.attr.layout_height)).let {
        // The fallback of 40 is in raw pixels, not dp.
        val w = it.getDimensionPixelSize(0, 40)
        val h = it.getDimensionPixelSize(1, 40)
        it.recycle()
        w to h
    }

fun <T: View> T.getMinHeightAttr(@StyleRes styleId: Int): Int {
    val attrs = intArrayOf(android.R.attr.minHeight)
    val styledAttrs = context.obtainStyledAttributes(styleId, attrs)
    return styledAttrs.getDimensionPixelSize(0, 0).apply { styledAttrs.recycle() }
}

fun <T: View> T.getTextSizeAttr(@StyleRes styleId: Int): Float = getDimensionAttr(android.R.attr.textSize, styleId)

// Emits the current visibility, then every change seen on global layout
fun View.visibilityChanges(): Observable<Int> = Observable.defer {
    // defer gives each subscriber its own subject and listener; the BehaviorSubject emits the
    // current visibility at subscription.
    val subject = BehaviorSubject.createDefault(visibility)
    val onGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Fires on every layout pass, not only on visibility changes, so distinctUntilChanged
        // below drops the repeated values.
        subject.onNext(visibility)
    }
    viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    subject.doOnDispose { viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener) } // Stop layout listening when the observer is disposed
        .distinctUntilChanged()
}
