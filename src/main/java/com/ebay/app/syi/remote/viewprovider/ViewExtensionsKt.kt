/*
 * Searches Android view hierarchies depth-first through ViewGroup children. It finds text fields,
 * fills the location field and gathers validation messages from ValidatableView nodes.
 */
package com.ebay.app.syi.remote.viewprovider

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.ebay.app.syi.remote.viewprovider.views.TextField
import com.ebay.app.syi.remote.viewprovider.views.ValidatableView
import kotlin.reflect.KClass

fun findTextField(view: View, predication: (TextField) -> Boolean): TextField? {
    return findFirstView(TextField::class, view, predication)
}

/**
 * Pre-order search: a view is checked before its children, and the first hit ends the walk.
 */
fun<T : View> findFirstView(type: KClass<T>, view: View, prediction: (T) -> Boolean): T? {
    if (type.isInstance(view) &&  prediction(view as T)) {
        return view
    }

    if (view is ViewGroup) {
        view.children.forEach { child ->
            val c = findFirstView(type, child, prediction)
            if (c != null) {
               return c
            }
        }
    }

    return  null
}

/**
 * The handler runs on every view, groups included, before their children. Null results are
 * dropped, so the list keeps pre-order.
 */
fun <T : Any> collectFromNodes(view: View, handler: (View) -> T?): List<T> {
    val list = ArrayList<T>()
    handler(view)?.let { list.add(it) }

    if (view is ViewGroup) {
        view.children.forEach { child ->
            list.addAll(collectFromNodes(child, handler))
        }
    }

    return  list
}

fun updateFullAddress(view: View, fullAddress: String) {
    // Only the first TextField with this componentType is filled; if none exists nothing happens.
    val field = findTextField(view) { it.componentType == "LOCATION_FIELD" }
    field?.setEditText(fullAddress)
}

/**
 * Gives one message per ValidatableView whose validate() returns non-null; an empty list means
 * none reported an error.
 */
fun View.validateAllNodes(): List<String> {
    return collectFromNodes(this) { validateNode(it) }
}

private fun validateNode(view: View): String? {
    val validatable = view as? ValidatableView ?: return null
    return validatable.validate()
}
