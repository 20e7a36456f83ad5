/*
 * Helpers that read, fill, search and mark a tree of form view data, where GroupViewData nodes
 * hold children and AddOnViewData nodes may hold nested fields. Most traversals run through walk
 * or one of the recursive finders. getAllLeafData builds on walk and replaces "ATTRIBUTE_DETAILS"
 * nodes with the leaves of their details data. fillFromMap and collectValues use those leaves to
 * move values into and out of a map keyed by asFieldKey. Backend validation state always lives on
 * the first TextViewData whose uiId matches.
 */
package com.ebay.app.syi.adform.viewmodel

import com.ebay.app.syi.adform.ui.items.fromold.SavedSyiData
import com.ebay.app.syi.adform.viewmodel.viewdata.AdTypeViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.BooleanViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.GroupViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.LabelViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.PhotosUploadViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.TextViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.validation.VerifyStatus
import com.ebay.app.syi.feature.components.addon.viewmodel.AddOnViewData
import formdata.ValueViewData
import formdata.ViewData
import formdata.ViewDataDependencies
import formdata.ViewDataUtils
import validation.BackendValidation
import kotlin.reflect.KClass

/**
 * Keys come from asFieldKey, so a field named "form[attrs.color]" reads map["color"]. A leaf whose
 * key is absent keeps its value. The map is cleared afterwards, so the caller's entries are used
 * up, and the same group is returned for chaining.
 */
internal fun GroupViewData.fillFromMap(map: MutableMap<String, Any>): GroupViewData {
    val allLeafData = getAllLeafData(this, null)
    allLeafData.forEach { viewData ->
        map[viewData.commonViewData.fieldName.asFieldKey()]?.let {
            viewData.value = it
        }
    }
    map.clear()
    return this
}

/**
 * A null message marks the validation Verified and any other message marks it Error. When no text
 * field with that uiId carries a backend validation, nothing changes.
 */
internal fun ViewData.setBackendError(uiId: String, errorMessage: String?) {
    getBackendValidation(uiId)?.run {
        this.errorMessage = errorMessage
        status = if (errorMessage == null) VerifyStatus.Verified else VerifyStatus.Error
    } ?: return
}

/**
 * Only the status is reset to None; the stored errorMessage stays as it was.
 */
internal fun ViewData.clearBackendError(uiId: String) = getBackendValidation(uiId)?.run {
    status = VerifyStatus.None
} ?: Unit

/**
 * Group nodes are never passed to the handler. Add-on nodes are passed after their nested fields.
 */
internal fun ViewData.forEachLeaf(handler: (viewData: ViewData) -> Unit) = walk(this, null, handler)

/**
 * Only GroupViewData is descended, depth first in child order, and groups themselves are never
 * tested. Add-on nodes are tested as leaves, without looking into their nested fields.
 */
internal fun ViewData.findFirstLeaf(prediction: (viewData: ViewData) -> Boolean): ViewData? =
    if (this is GroupViewData) {
        children.firstNotNullOfOrNull { it.findFirstLeaf(prediction) }
    } else {
        if (prediction(this)) this else null
    }

internal inline fun ViewData.findLeafNodeByPartOfName(partOfName: String): ViewData? {
    // This is a substring test, so "price" also matches a field named "priceType", whichever comes
    // first in tree order.
    val viewData = findFirstLeaf { it.commonViewData.fieldName.contains(partOfName) }
    return viewData
}

/**
 * Every entry whose key occurs in the fieldPath and whose value is non-empty is applied. Later
 * matches overwrite earlier ones, so the last match in map iteration order wins.
 */
private fun updateOptionFromLegacy(savedSyiData: SavedSyiData, option: AdTypeViewData) {
    for (entry in savedSyiData.optionValues) {
        val fieldName = option.commonViewData.fieldPath
        if (fieldName.contains(entry.key)) {
            val value = entry.value
            if (value.isNotEmpty()) {
                option.selectedValue = value
            }
        }
    }
}

/**
 * Same matching as for options: any key contained in the fieldPath with a non-empty value sets the
 * text, and the last match wins.
 */
private fun updateTextFromLegacy(savedSyiData: SavedSyiData, textViewData: TextViewData) {
    for (entry in savedSyiData.textValues) {
        if (textViewData.commonViewData.fieldPath.contains(entry.key)) {
            val value = entry.value
            if (value.isNotEmpty()) {
                textViewData.text = value
            }
        }
    }
}

/**
 * Empty saved data skips the traversal. Otherwise walk also reaches fields nested inside add-ons.
 */
internal fun updateWithLegacyData(viewData: ViewData, savedSyiData: SavedSyiData) =
    if (savedSyiData.isEmpty) Unit else walk(viewData, null) {
        if (it is TextViewData) {
            updateTextFromLegacy(savedSyiData, it)
        } else if (it is AdTypeViewData) {
            updateOptionFromLegacy(savedSyiData, it)
        }
    }

/**
 * The map is cleared first. Leaves with a null value are left out. When two leaves share a key,
 * the later one in tree order overwrites the earlier in toMap.
 */
internal fun GroupViewData.collectValues(map: MutableMap<String, Any>) {
    map.clear()
    children.flatMap { child ->
        getAllLeafData(child, null).mapNotNull { viewData ->
            viewData.commonViewData.fieldName.asFieldKey() to (viewData.value ?: return@mapNotNull null)
        }
    }.toMap(map)
}

/** Collects all view data of type [T], at any depth, for which [predicate] is true. */
internal inline fun <reified T : ViewData> ViewData.findAllOfType(
    noinline predicate: (t: T) -> Boolean
): List<T> = ArrayList<T>().apply {
    // Traversal is pre-order. The root and groups are tested as well as leaves, but add-on nested
    // fields are not entered.
    collectMatching(T::class, this@findAllOfType, predicate, this)
}

/** Finds the first view data of type [T], searching groups and add-on nested fields, for which [predicate] is true. */
internal inline fun <reified T : ViewData> ViewData.findFirstType(
    noinline predicate: (t: T) -> Boolean
): T? = findFirstOfType(T::class, this, predicate)

/**
 * The node itself is tested first. Unlike findFirstType, fields nested in add-ons are not
 * searched.
 */
internal inline fun <reified T : ViewData> ViewData.findFirstInChildren(
    noinline predicate: (t: T) -> Boolean
): T? = findFirstInChildren(T::class, this, predicate)

/**
 * Read-only text, placeholder options, labels other than the location field and booleans never count as filled.
 */
internal fun ViewData.hasValue(): Boolean = when {
    // A group counts as filled when any descendant does. Hidden value nodes and nodes that are not
    // ValueViewData give false.
    this is GroupViewData -> children.any { it.hasValue() }
    // The output value must be neither null nor blank, so " " does not count as filled.
    this is ValueViewData && !commonViewData.isHidden
            && !(this is TextViewData && isReadOnly)
            && !(this is AdTypeViewData && isPlaceholder)
            && (this !is LabelViewData || commonViewData.type == "LOCATION_FIELD")
            && this !is BooleanViewData -> !outputValue.isNullOrBlank()

    else -> false
}

/**
 * Only direct children are examined, and they are filtered by isVisible rather than isHidden.
 */
internal fun GroupViewData.firstVisibleOutputValue(): String? = children.firstNotNullOfOrNull {
    if (it.commonViewData.isVisible) ViewDataUtils.outputValueOf(it) else null
}

/**
 * A hidden node yields null even when its children have values. A group falls back to its own
 * output value only when no child produces one.
 */
fun ViewData.firstOutputValue(): String? = when {
    commonViewData.isHidden -> null
    this is GroupViewData -> {
        children.firstNotNullOfOrNull { it.firstOutputValue() } ?: ViewDataUtils.outputValueOf(this)
    }

    else -> ViewDataUtils.outputValueOf(this)
}

/**
 * Only null counts as empty, so an output value of "" makes a node non-empty. A group with no
 * children is all empty.
 */
internal fun ViewData.isAllEmpty(): Boolean = when (this) {
    is GroupViewData -> children.all { it.isAllEmpty() }
    else -> ViewDataUtils.outputValueOf(this) == null
}

internal fun <T : ViewData> findFirstInChildren(
    type: KClass<T>,
    viewData: ViewData,
    prediction: (t: T) -> Boolean
): T? = when {
    // The cast is guarded by isInstance, so the predicate only receives instances of T.
    type.isInstance(viewData) && prediction(viewData as T) -> viewData

    viewData is GroupViewData -> {
        val all = viewData.children
        all.firstNotNullOfOrNull {
            findFirstInChildren(type, it, prediction)
        }
    }

    else -> null
}

/**
 * Pre-order: a matching group is added before any of its matching descendants, and both are kept.
 */
internal fun <T : ViewData> collectMatching(
    type: KClass<T>,
    viewData: ViewData,
    prediction: (t: T) -> Boolean,
    result: MutableList<T>
) {
    if (type.isInstance(viewData) && prediction(viewData as T)) {
        result += viewData
    }
    if (viewData is GroupViewData) {
        viewData.children.forEach { collectMatching(type, it, prediction, result) }
    }
}

/**
 * Pre-order search. An add-on's nested fields are searched only when the add-on itself does not
 * match, and null nestedFields gives null.
 */
internal fun <T : ViewData> findFirstOfType(
    type: KClass<T>,
    viewData: ViewData,
    prediction: (t: T) -> Boolean
): T? = when {
    type.isInstance(viewData) && prediction(viewData as T) -> viewData
    viewData is GroupViewData -> viewData.children.firstNotNullOfOrNull {
        findFirstOfType(type, it, prediction)
    }

    viewData is AddOnViewData -> viewData.nestedFields?.firstNotNullOfOrNull {
        findFirstOfType(type, it, prediction)
    }

    else -> null
}

/**
 * Only TextViewData nodes with a non-null backendValidation qualify, and they are searched in
 * pre-order including add-on nested fields.
 */
internal fun ViewData.getBackendValidation(
    uiId: String
): BackendValidation? = findFirstType<TextViewData> { text ->
    text.backendValidation != null && text.commonViewData.uiId == uiId
}?.backendValidation

/**
 * When keepGroupAsLeaf returns true, the group is handed over whole and its children are skipped.
 * Add-ons are visited after their nested fields, which gives post-order for them.
 */
internal fun walk(
    viewData: ViewData,
    keepGroupAsLeaf: ((groupViewData: GroupViewData) -> Boolean)?,
    handler: (viewData: ViewData) -> Unit
): Unit = when {
    viewData is GroupViewData -> {
        if (keepGroupAsLeaf?.invoke(viewData) == true) {
            handler(viewData)
        } else {
            viewData.children.forEach { walk(it, keepGroupAsLeaf, handler) }
        }
    }

    viewData is AddOnViewData -> {
        (viewData.nestedFields ?: emptyList()).forEach { walk(it, keepGroupAsLeaf, handler) }
        handler(viewData)
    }

    else -> handler(viewData)
}

/**
 * Gets field key from a [fieldName], trim the prefix/postfix of which the core field key has.
 */
private fun String.asFieldKey(): String = Regex("""\[(?:.*\.)?([^].]+)]""").find(this)
    ?.groups?.get(1)?.value ?: this

/**
 * Outer groups are tested before inner ones. Only direct TextViewData children with non-null
 * detailsData count.
 */
internal fun getGroupViewDataGotoDetail(root: ViewData): GroupViewData? =
    root.findFirstType<GroupViewData> { groupViewData ->
        groupViewData.children.any {
            it is TextViewData && it.detailsData != null
        }
    }

/**
 * "ATTRIBUTE_DETAILS" nodes are replaced by the leaves of their details data.
 */
internal fun getAllLeafData(
    viewData: ViewData,
    keepGroupAsLeaf: ((GroupViewData) -> Boolean)?
): List<ViewData> = ArrayList<ViewData>().apply {
    walk(viewData, keepGroupAsLeaf) {
        // An "ATTRIBUTE_DETAILS" node that is not a TextViewData, or that has no detailsData, is
        // dropped without adding anything.
        if (it.commonViewData.type != "ATTRIBUTE_DETAILS") {
            add(it)
        } else {
            (it as? TextViewData)?.detailsData?.also { nested ->
                addAll(getAllLeafData(nested, keepGroupAsLeaf))
            }
        }
    }
}

/**
 * Updates every node that has dependents against this view data, if it is a group.
 */
internal fun ViewData.updateDependentViewData() {
    // findAllMatching returns only non-group nodes, so a group flagged hasDependents is never
    // updated here.
    val nodes = findAllMatching {
        it.commonViewData.hasDependents
    }
    // A receiver that is not a group leads to no updates, even though the search above has already
    // run.
    val groupViewData = this as? GroupViewData ?: return
    nodes.forEach {
        ViewDataDependencies.update(it, groupViewData)
    }
}

/**
 * visited is set on every node reached, including hidden leaves, because the hidden check comes
 * after it. Groups are not checked for isHidden.
 */
fun ViewData.collectOutputValues(): List<String> {
    commonViewData.visited = true
    val outputList = mutableListOf<String>()
    if (this is GroupViewData) {
        val all = children
        for (child in all) {
            val outputValues = child.collectOutputValues()
            outputList.addAll(outputValues)
            // A child with no output leaves the group's text untouched. With child outputs ["x"],
            // [] and ["y","z"], the text ends as "y".
            val text = outputValues.firstOrNull() ?: continue
            // Non-group children set the group's text to their first output value.
            when (child) {
                is GroupViewData -> Unit
                else -> this.text = text
            }
        }
    } else {
        if (commonViewData.isHidden) {
            return emptyList()
        }
        // A text leaf lists its own output first and then the values from its detailsData.
        ViewDataUtils.outputValueOf(this)?.run {
            outputList += this
        }
        (this as? TextViewData)?.detailsData?.run {
            // Runs on detailsData as receiver, so the detail nodes are also marked visited.
            outputList.addAll(collectOutputValues())
        }
    }
    return outputList
}

/**
 * Returns null when root is null, when no "LOCATION_FIELD" label exists, or when its tag is null.
 */
fun getAddressId(root: ViewData?): String? {
    return root?.findFirstType<LabelViewData> {
        it.commonViewData.type == "LOCATION_FIELD"
    }?.tag
}

/**
 * The tag is set before the text is updated. When no location label exists, nothing happens.
 */
fun updateAddressInfo(root: ViewData?, addressId: String, addressStr: String) {
    if (root == null) {
        return
    }
    val addressViewData = root.findFirstType<LabelViewData> {
        it.commonViewData.type == "LOCATION_FIELD"
    }
    addressViewData?.let {
        it.tag = addressId
        it.updateText(addressStr)
    }
}

/**
 * With no root or no PhotosUploadViewData, the photo list is null and the default maximum is used.
 */
fun getPhotoInfo(viewData: ViewData?): MyAdsRepository {
    val defaultMaxPhotoNumber = PhotosUploadViewData.defaultMaxPhotoNumber()
    if (viewData == null) {
        return MyAdsRepository(null, defaultMaxPhotoNumber)
    }
    val photosUploadViewData = viewData.findFirstType<PhotosUploadViewData> { true }
    val originalList = photosUploadViewData?.photoInfoList
    val maxPhotoNumber =
        photosUploadViewData?.maxPhotoNumber ?: defaultMaxPhotoNumber
    return MyAdsRepository(originalList, maxPhotoNumber)
}

/**
 * A null list is stored as an empty list. Without a PhotosUploadViewData, nothing changes.
 */
internal fun setPhotoInfo(viewData: ViewData?, photoInfoList: List<LogoUploaderState>?) {
    if (viewData == null) {
        return
    }
    val photosUploadViewData = viewData.findFirstType<PhotosUploadViewData> { true }
    if (photosUploadViewData != null) {
        photosUploadViewData.photoInfoList = photoInfoList ?: emptyList()
    }
}

/**
 * An invisible BooleanViewData falls through to hasValue, which always returns false for booleans.
 */
internal fun ViewData.isTrueOrFilled(): Boolean =
    if (this is BooleanViewData && commonViewData.isVisible) currentValue else hasValue()

/**
 * Recursively finds all leaf [ViewData] which satisfy the [prediction].
 */
internal fun ViewData.findAllMatching(prediction: (viewData: ViewData) -> Boolean): List<ViewData> =
    when (this@findAllMatching) {
        is GroupViewData -> children.flatMap { it.findAllMatching(prediction) }
        else -> if (prediction(this@findAllMatching)) listOf(this@findAllMatching) else emptyList()
    }

/**
 * The flag is cleared recursively only through groups; fields nested in add-ons stay active.
 */
internal fun ViewData.deactivate() {
    commonViewData.active = false
    if (this is GroupViewData) {
        children.forEach { it.deactivate() }
    }
}
