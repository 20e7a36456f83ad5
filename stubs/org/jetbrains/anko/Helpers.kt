// Stand-in for the unserved Anko library (commons): dimensions, bundles, intents, view properties and dialogs.
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.io.Serializable

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)
fun View.dip(value: Int): Int = context.dip(value)
fun View.dip(value: Float): Int = context.dip(value)
fun View.dimen(resource: Int): Int = context.dimen(resource)
fun AnkoContext<*>.dip(value: Int): Int = ctx.dip(value)
fun AnkoContext<*>.dimen(resource: Int): Int = ctx.dimen(resource)
fun Fragment.dip(value: Int): Int = requireContext().dip(value)

fun bundleOf(vararg params: Pair<String, Any?>): Bundle {
    val b = Bundle()
    for ((k, v) in params) {
        // For an unsupported value this stub throws IllegalArgumentException, where Anko throws
        // its own AnkoException.
        when (v) {
            null -> b.putSerializable(k, null)
            is Boolean -> b.putBoolean(k, v)
            is Byte -> b.putByte(k, v)
            is Char -> b.putChar(k, v)
            is Short -> b.putShort(k, v)
            is Int -> b.putInt(k, v)
            is Long -> b.putLong(k, v)
            is Float -> b.putFloat(k, v)
            is Double -> b.putDouble(k, v)
            is String -> b.putString(k, v)
            is CharSequence -> b.putCharSequence(k, v)
            is Parcelable -> b.putParcelable(k, v)
            is Serializable -> b.putSerializable(k, v)
            is BooleanArray -> b.putBooleanArray(k, v)
            is ByteArray -> b.putByteArray(k, v)
            is CharArray -> b.putCharArray(k, v)
            is DoubleArray -> b.putDoubleArray(k, v)
            is FloatArray -> b.putFloatArray(k, v)
            is IntArray -> b.putIntArray(k, v)
            is LongArray -> b.putLongArray(k, v)
            is ShortArray -> b.putShortArray(k, v)
            is Bundle -> b.putBundle(k, v)
            else -> throw IllegalArgumentException("Unsupported bundle component (${v.javaClass})")
        }
    }
    return b
}

fun Intent.fillFrom(params: Array<out Pair<String, Any?>>): Intent {
    if (params.isNotEmpty()) putExtras(bundleOf(*params))
    return this
}

inline fun <reified T : Any> Context.intentFor(vararg params: Pair<String, Any?>): Intent = Intent(this, T::class.java).fillFrom(params)
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) = startActivity(intentFor<T>(*params))

private fun noGetter(): Nothing = throw UnsupportedOperationException("Property does not have a getter")

var View.backgroundColor: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setBackgroundColor(v)
var View.backgroundResource: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setBackgroundResource(v)
var TextView.textColor: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setTextColor(v)
var TextView.textColorResource: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setTextColor(ContextCompat.getColor(context, v))
var TextView.textResource: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setText(v)
var TextView.hintResource: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setHint(v)

var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)
var View.rightPadding: Int
    get() = paddingRight
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)
var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)
var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)

var ViewGroup.MarginLayoutParams.margin: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) = setMargins(v, v, v, v)
/**
 * Anko sets only leftMargin and rightMargin, but this stub also sets marginStart and marginEnd.
 * Once those are set, layout resolution takes them over left and right. So in a left-to-right
 * layout, setting leftMargin = 16 after horizontalMargin = 8 still lays out at 8.
 */
var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) { leftMargin = v; rightMargin = v; marginStart = v; marginEnd = v }
var ViewGroup.MarginLayoutParams.verticalMargin: Int
    @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
    set(v) { topMargin = v; bottomMargin = v }

/** Appends [text] with all [spans] over it. */
fun SpannableStringBuilder.append(text: CharSequence, vararg spans: Any): SpannableStringBuilder {
    val start = length
    append(text)
    spans.forEach { setSpan(it, start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    return this
}

/** Collects the parts of an AlertDialog and builds it. */
class AlertBuilder(val ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)
    var title: CharSequence
        @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
        set(v) { builder.setTitle(v) }
    var message: CharSequence
        @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
        set(v) { builder.setMessage(v) }
    var customView: View
        @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
        set(v) { builder.setView(v) }
    var isCancelable: Boolean
        @Deprecated("no getter", level = DeprecationLevel.ERROR) get() = noGetter()
        set(v) { builder.setCancelable(v) }

    fun onCancelled(handler: (DialogInterface) -> Unit) { builder.setOnCancelListener(handler) }
    fun positiveButton(buttonText: String, onClicked: (DialogInterface) -> Unit) { builder.setPositiveButton(buttonText) { d, _ -> onClicked(d) } }
    fun negativeButton(buttonText: String, onClicked: (DialogInterface) -> Unit) { builder.setNegativeButton(buttonText) { d, _ -> onClicked(d) } }
    fun build(): AlertDialog = builder.create()
    fun show(): AlertDialog = builder.show()
}

/**
 * This returns the concrete AlertBuilder class, while Anko's alert returns the generic
 * AlertBuilder<DialogInterface> interface, so code naming that type does not compile against this
 * stub.
 */
fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply(init)
fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder =
    AlertBuilder(this).apply {
        if (title != null) this.title = title
        this.message = message
        init?.invoke(this)
    }
