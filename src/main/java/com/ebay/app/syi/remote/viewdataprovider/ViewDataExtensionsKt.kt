/*
 * Walks the SyiDetailsModel tree to search it, flatten it, validate it and fill it; GroupViewData
 * nodes hold children and every other node is a leaf. findFirstMatch and forEachLeaf do
 * depth-first traversal in child order. The update functions use them to write values into
 * matching nodes, changing the tree in place. updateWithLegacyData copies title, description,
 * contact, category and price from LegacySyiData into leaves. updateDetails rebuilds the summary
 * text of the first TextViewData that has a child.
 */
package com.ebay.app.syi.remote.viewdataprovider

import com.ebay.app.syi.local.ui.items.fromold.LegacySyiData
import com.ebay.app.syi.local.ui.items.photo.PhotoInfo
import com.velderex.categorylocation.models.category.Category
import kotlin.reflect.KClass
import rg.CategoryMapper
import rg.CategoryViewData
import rg.CheckboxViewData
import rg.GroupViewData
import rg.OptionListViewData
import rg.PhotoViewData
import rg.SelectableViewData
import rg.TextViewData
import sg.SyiDetailsModel

/**
 * Depth-first pre-order search: a node is tested before its children, so a matching group wins
 * over matching descendants. The cast is guarded by isInstance, and prediction only runs on nodes
 * of type T.
 */
fun <T : SyiDetailsModel> findFirstMatch(type: KClass<T>, viewData: SyiDetailsModel, prediction: (T) -> Boolean): T? {
    if (type.isInstance(viewData) && prediction(viewData as T)) {
        return viewData
    }

    if (viewData is GroupViewData) {
        viewData.children.forEach { child ->
            val m = findFirstMatch(type, child, prediction)
            if (m != null) {
                // Returning inside forEach exits findFirstMatch itself, so the scan stops at the
                // first hit.
                return m
            }
        }
    }

    return null
}

/**
 * Groups are never passed to action, only non-group nodes, and an empty group contributes nothing.
 */
private fun forEachLeaf(viewData: SyiDetailsModel, action: (SyiDetailsModel) -> Unit) {
    if (viewData is GroupViewData) {
        viewData.children.forEach {
            forEachLeaf(it, action)
        }
    } else {
        action(viewData)
    }
}

/**
 * Returns leaves in traversal order. An ATTRIBUTE_DETAILS leaf that is not a TextViewData, or
 * whose child is null, adds nothing.
 */
fun getAllLeafData(viewData: SyiDetailsModel): List<SyiDetailsModel> {
    val leafs = ArrayList<SyiDetailsModel>()
    forEachLeaf(viewData){
        // Attribute details nodes contribute the leaves of their nested child instead of themselves
        if (it.metadata.type == "ATTRIBUTE_DETAILS" ){
            if (it is TextViewData){
                it.child?.let { v ->
                    leafs.addAll(getAllLeafData(v))
                }
            }
        }else {
            leafs.add(it)
        }
    }

    return leafs
}

/**
 * Children are checked before the node itself, so a child's message wins, and a group's own
 * validate() runs only when no descendant reports an error.
 */
fun findFirstValidationError(viewData: SyiDetailsModel): String? {
    if (viewData is GroupViewData) {
        viewData.children.forEach { child ->
            val  e = findFirstValidationError(child)
            if (e != null) {
                return  e
            }
        }
    }

    return viewData.validate()
}

/**
 * Returns null for null or unlisted input.
 */
fun mapPriceType(priceType:String?): String? {
    return when (priceType) {
        "SPECIFIED_AMOUNT" -> "FIXED"
        "FREE" -> "FREE"
        "SWAP_TRADE" -> "SWAP_TRADE"
        "PLEASE_CONTACT" -> "NEGOTIABLE"
        else -> null
    }
}

/**
 * Sets the node's value to the display texts of selected leaves, plus "label = Yes" for each
 * checked checkbox, one per line. With nothing to show, the value becomes an empty string.
 */
fun updateDetailText(textViewData:TextViewData) {
    val child = textViewData.child ?: return

    val data = ArrayList<String>()
    var hasValidationInSubNode = false
    forEachLeaf(child) {
        if (it is SelectableViewData && it.selection != null) {
            it.displayText?.let { text -> data.add(text) }
        } else if ((it is CheckboxViewData) && (it.isChecked == true)) {
            it.metadata.label?.let { text -> data.add("${text} = ${"Yes"}") }
        }

        if (it.metadata.hasValidationError) {
            hasValidationInSubNode = true
        }

        // This runs per leaf but the flag only turns true, so afterwards hasError is true if any
        // leaf had a validation error. If the child has no leaves, hasError is never written.
        textViewData.metadata.hasError = hasValidationInSubNode
    }

    val text = if (data.isEmpty()) "" else data.joinToString(separator = "\n")
    textViewData.value = text
}

fun updateDetails(root: SyiDetailsModel) {
    // Only the first TextViewData with a child is refreshed; without one nothing changes.
    val textViewData = findFirstMatch(TextViewData::class, root) { it.child != null } ?: return

    updateDetailText(textViewData)
}

fun updatePhotoInfo(viewData: SyiDetailsModel, photoInfoList: List<PhotoInfo>) {
    val photoViewData = findFirstMatch(PhotoViewData::class, viewData){ true }
    // Only the first PhotoViewData found receives the list; if there is none, this does nothing.
    photoViewData?.photos = photoInfoList
}

fun updateWithLegacyData(viewData: SyiDetailsModel, legacySyiData: LegacySyiData, category: Category?) {
    // Nothing is copied once isUsed is set, and this function never sets it.
    if (legacySyiData.isUsed) { return }

    forEachLeaf(viewData) {
        if (it is TextViewData) {
            val key = it.metadata.name
            // Keys are matched with contains, and only the first true branch runs. So a name
            // containing both "title" and "description" gets only the title, and empty legacy
            // values leave fields as they were.
            when {
                legacySyiData.title.isNotEmpty() && key.contains("title") -> it.value = legacySyiData.title

                legacySyiData.description.isNotEmpty() && key.contains("description") -> it.value = legacySyiData.description

                legacySyiData.name.isNotEmpty() && key.contains("contactName") -> it.value = legacySyiData.name

                legacySyiData.phoneNumber.isNotEmpty() && key.contains("phoneNumber") -> it.value = legacySyiData.phoneNumber
            }
        } else if (it is CategoryViewData) {
            if (legacySyiData.categoryId.isNotEmpty()) {
                it.categoryId = legacySyiData.categoryId

                // The id is set even when category is null; setCategory needs a Category.
                category?.let { c ->
                    val (id, name) = CategoryMapper.toIdAndName(c)
                    it.setCategory(id, name)
                }
            }
        } else if (it is OptionListViewData) {
            legacySyiData.price.first?.let { p ->
                if (p.isNotEmpty()) {
                    // The amount is rewritten through Float, for example 12 becomes "12.0".
                    it.price = legacySyiData.price.second.toFloat().toString()

                    val index = it.options.indexOfFirst {  option ->  option.value == mapPriceType(p) }
                    // indexOfFirst gives -1 when no option matches the mapped type, and that
                    // becomes a cleared selection instead of -1.
                    it.selectedIndex = if (index < 0) null else index
                }
            }
        }
    }
}
