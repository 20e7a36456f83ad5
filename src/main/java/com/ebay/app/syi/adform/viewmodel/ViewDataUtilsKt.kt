/*
 * Walks a form tree in which GroupViewData holds children, AddOnViewData holds nestedFields and a
 * TextViewData may hold a detailsData subtree. The search helpers findFirstOfType,
 * collectMatching, collectWithSelf and forEachLeaf underpin the rest of the file. Readers pull
 * photos, location, values and validation messages out of the tree, and writers push saved data,
 * map values, addresses, error messages and verify status back in. The helpers cover the tree
 * differently: forEachLeaf and findFirstOfType also descend into add-on nestedFields, and
 * flattenFields and collectFieldNames also follow detailsData.
 */
package com.ebay.app.syi.adform.viewmodel

import app.viewdata.addon.AddOnViewData
import com.ebay.app.syi.adform.ui.items.fromold.SavedSyiData
import com.ebay.app.syi.adform.viewmodel.viewdata.validation.VerifyStatus
import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField
import app.syi.fielditem.applyPageUpdates
import app.syi.fielditem.validateField
import kotlin.reflect.KClass
import validation.BackendValidation
import validation.RequiredValidator
import adform.viewdata.BooleanViewData
import adform.viewdata.GroupViewData
import adform.viewdata.LabelViewData
import adform.viewdata.PhotosUploadViewData
import adform.viewdata.SingleSelectionViewData
import adform.viewdata.TextViewData

/**
 * Returns the first group, testing self before descendants, that has a direct text-field child
 * with details.
 */
fun findMajorRoot(root: FormField): GroupViewData? {
    return findFirstOfType<GroupViewData>(GroupViewData::class, root, { it.hasNestedChild() })
}

private fun GroupViewData.hasNestedChild(): Boolean {
    return children.any { (it as? TextViewData)?.detailsData != null }
}

/**
 * Falls back to the default maximum with a null list when the tree is null or has no photo field.
 */
fun extractPhotoInfo(viewData: FormField?): PhotoInfoListData {
    val max = PhotosUploadViewData.getDefaultMaxPhotos()
    if (viewData == null) return PhotoInfoListData(null, max)
    val photoField = findFirstOfType(PhotosUploadViewData::class, viewData) { true }
    return PhotoInfoListData(photoField?.photoInfoList, photoField?.maxPhotoNumber ?: max)
}

/**
 * Groups are passed through, never handed to the handler, unless keepGroupAsLeaf accepts them. An
 * add-on is handled after its nested fields, so the handler sees the nested fields first.
 */
fun forEachLeaf(viewData: FormField, keepGroupAsLeaf: ((GroupViewData) -> Boolean)?, handler: (FormField) -> Unit) {
    if (viewData is GroupViewData) {
        if (keepGroupAsLeaf != null && keepGroupAsLeaf(viewData)) {
            handler(viewData)
            return
        }
        viewData.children.forEach { forEachLeaf(it, keepGroupAsLeaf, handler) }
    } else if (viewData is AddOnViewData) {
        viewData.nestedFields?.forEach { forEachLeaf(it, keepGroupAsLeaf, handler) }
        handler(viewData)
    } else {
        handler(viewData)
    }
}

/**
 * A group counts as filled if any descendant does. A leaf counts only if it is validatable,
 * visible, editable and not a boolean, and its text is non-blank; among labels only the location
 * field qualifies.
 */
fun FormField.hasFilledValue(): Boolean {
    if (this is GroupViewData) {
        return children.any { child -> child.hasFilledValue() }
    }
    // filter out validation not needed elements
    if (this !is ValidatableFormField) {
        return false
    }
    if (viewData.isNotVisible) {
        return false
    }

    if (this is TextViewData && readOnly) {
        return false
    }
    if (this is SingleSelectionViewData && readOnly) {
        return false
    }
    if (this is LabelViewData && viewData.componentType != "LOCATION_FIELD") {
        return false
    }

    if (this is BooleanViewData) {
        return false
    }

    return !text.isNullOrBlank()
}

/**
 * A leaf returns true when validateField gives no message; a group returns true only when every
 * child does, so an empty group returns true.
 */
fun FormField.allValuesMissing(): Boolean {
    if (this is GroupViewData) {
        return children.all { child -> child.allValuesMissing() }
    }
    return validateField() == null
}

/**
 * Resets the modified flag on groups as well as leaves, but does not descend into add-on nested
 * fields or details subtrees.
 */
fun FormField.clearFlags() {
    viewData.modified = false

    if (this is GroupViewData) {
        children.forEach {
            it.clearFlags()
        }
    }
}

fun setPhotoInfo(viewData: FormField?, photoInfoList: List<PhotoPath>?) {
    if (viewData != null) {
        val photoField = findFirstOfType(PhotosUploadViewData::class, viewData) { true }
        // A null list is stored as an empty list.
        photoField?.photoInfoList = photoInfoList ?: emptyList()
    }
}

/**
 * The id goes into the tag and the display text into the value; getLocationId and getLocationText
 * read them back.
 */
fun setAddress(root: FormField?, addressId: String, addressStr: String) {
    if (root != null) {
        val locationField = findFirstOfType(LabelViewData::class, root, ::isLocationField)
        if (locationField != null) {
            locationField.tag = addressId
            locationField.setValue2(addressStr)
        }
    }
}

private fun isLocationField(it: LabelViewData): Boolean {
    return it.viewData.componentType == "LOCATION_FIELD"
}

/**
 * Every node in the subtree marked sharedAcrossPages, the receiver included, gets applyPageUpdates
 * with this group and the other page. A receiver that is not a group changes nothing.
 */
fun FormField.mergeFromOtherPage(otherPageData: GroupViewData?) {
    val flagged = collectWithSelf(::isFlagged)
    val group = this as? GroupViewData ?: return
    flagged.forEach {
        it.applyPageUpdates(group, otherPageData)
    }
}

private fun isFlagged(it: FormField): Boolean {
    return it.viewData.sharedAcrossPages
}

/**
 * Each flattened field looks up its bracket name, for example "price" for "attr[ad.price]". Map
 * entries matching no field are dropped too, because the map is emptied afterwards.
 */
fun GroupViewData.fillFromMap(map: MutableMap<String, Any>): GroupViewData {
    flattenFields(this, null).forEach { field ->
        val value = map[extractBracketName(field.viewData.name)]
        if (value != null) {
            field.setValue2(value)
        }
    }
    map.clear()
    return this
}

fun FormField.setErrorMessage(uiId: String, errorMessage: String?) {
    val found = findFieldByUiId(uiId)
    if (found == null) return
    found.errorMessage = errorMessage
    // A null message marks the field Verified and any message marks it Error; an unknown uiId
    // changes nothing.
    found.status = if (errorMessage == null) VerifyStatus.Verified else VerifyStatus.Error
}

fun FormField.clearVerifyStatus(uiId: String?) {
    // A null uiId clears every text field with a backend validation.
    if (uiId == null) {
        collectWithSelf { it is TextViewData && it.backendValidation != null }
            .forEach { (it as TextViewData).backendValidation?.status = VerifyStatus.None }
        return
    }
    val found = findFieldByUiId(uiId)
    if (found == null) return
    found.status = VerifyStatus.None
}

/**
 * Every saved key that is a substring of the field name and has a non-empty value sets
 * selectedKey, so a later match in the map's order overwrites an earlier one.
 */
private fun restoreTextField(savedSyiData: SavedSyiData, it: SingleSelectionViewData) {
    savedSyiData.toSelectionViewMap().forEach { (key, value) ->
        if (it.viewData.name.contains(key) && value.length > 0) {
            it.selectedKey = value
        }
    }
}

/**
 * Uses the same substring matching as the selection restore, with the last matching non-empty
 * value winning.
 */
private fun restoreInputField(savedSyiData: SavedSyiData, it: TextViewData) {
    savedSyiData.toTextViewMap().forEach { (key, value) ->
        if (it.viewData.name.contains(key) && value.length > 0) {
            it.setValue2(value)
        }
    }
}

fun restoreSavedData(viewData: FormField, savedSyiData: SavedSyiData) {
    // Saved data already marked used is ignored; this function does not set that mark itself.
    if (savedSyiData.isUsed) return

    forEachLeaf(viewData, null) {
        if (it is TextViewData) {
            restoreInputField(savedSyiData, it)
        } else if (it is SingleSelectionViewData) {
            restoreTextField(savedSyiData, it)
        }
    }
}

/**
 * The map is cleared first and null values are left out; two fields with the same bracket name
 * leave the later one's value.
 */
fun GroupViewData.extractValues(map: MutableMap<String, Any>) {
    map.clear()
    flattenFields(this, null).forEach { field ->
        val key = extractBracketName(field.viewData.name)
        val value = field.value
        if (value != null) {
            map[key] = value
        }
    }
}

/**
 * A required boolean reports its current value. Any other boolean falls through to hasFilledValue,
 * which returns false for booleans.
 */
fun FormField.hasValue(): Boolean {
    if (this is BooleanViewData) {
        if (isRequired()) {
            return currentValue
        }
    }
    return hasFilledValue()
}

/**
 * For "attr[ad.price]" the optional ".*\." part takes "ad." and group 1 yields "price"; a name
 * without brackets is returned unchanged.
 */
private fun extractBracketName(name: String): String {
    return Regex("\\[(?:.*\\.)?([^].]+)]").find(name)?.groups?.get(1)?.value ?: name
}

/**
 * Collects in pre-order, self before children, and descends only through groups; the cast follows
 * the isInstance check.
 */
fun <T: FormField> collectMatching(
    type: KClass<T>,
    viewData: FormField,
    prediction: (T) -> Boolean,
    result: MutableList<T>
) {
    if (type.isInstance(viewData) && prediction(viewData as T)) result.add(viewData)
    (viewData as? GroupViewData)?.children?.forEach { collectMatching(type, it, prediction, result) }
}

/**
 * Tests only non-group nodes, depth-first in child order; an empty group yields null.
 */
fun FormField.findFirst(prediction: (FormField) -> Boolean): FormField? {
    if (this is GroupViewData) {
        children.forEach { child ->
            val item = child.findFirst(prediction)
            if (item != null) return item
        }
    } else {
        if (prediction(this)) {
            return this
        }
    }
    return null
}

/**
 * Tests the node before its children, so a matching group is returned ahead of its descendants. It
 * descends groups and add-on nested fields but not details subtrees.
 */
fun <T : FormField> findFirstOfType(
    type: KClass<T>,
    viewData: FormField,
    prediction: (T) -> Boolean,
): T? {
    if (type.isInstance(viewData) && prediction(viewData as T)) return viewData
    if (viewData is GroupViewData) {
        viewData.children.forEach { child ->
            val found = findFirstOfType(type, child, prediction)
            if (found != null) return found
        }
    } else if (viewData is AddOnViewData) {
        viewData.nestedFields?.forEach { child ->
            val found = findFirstOfType(type, child, prediction)
            if (found != null) return found
        }
    }
    return null
}

/** [findFirstOfType] with the type given as a type argument. */
inline fun <reified T : FormField> findFirstOfType(
    viewData: FormField,
    noinline prediction: (T) -> Boolean,
): T? = findFirstOfType(T::class, viewData, prediction)

/** [collectMatching] with the type given as a type argument. */
inline fun <reified T : FormField> collectMatching(
    viewData: FormField,
    noinline prediction: (T) -> Boolean,
    result: MutableList<T>,
) = collectMatching(T::class, viewData, prediction, result)

/**
 * Iterates over a copy of each child list, so changes to a group's children during the walk do not
 * disturb it; add-on nested fields are not searched.
 */
fun <T : FormField> findFirstOfTypeSafe(
    type: KClass<T>,
    viewData: FormField,
    prediction: (T) -> Boolean,
): T? {
    if (type.isInstance(viewData) && prediction(viewData as T)) return viewData
    if (viewData is GroupViewData) {
        viewData.children.toList().forEach { child ->
            val found = findFirstOfTypeSafe(type, child, prediction)
            if (found != null) return found
        }
    }
    return null
}

/**
 * Returns matching non-group nodes only, in depth-first order.
 */
fun FormField.collectLeaves(prediction: (FormField) -> Boolean): List<FormField> {
    if (this is GroupViewData) {
        val result = mutableListOf<FormField>()
        children.forEach { child -> result.addAll(child.collectLeaves(prediction)) }
        return result
    } else {
        return if (prediction(this)) {
            listOf(this)
        } else {
            emptyList()
        }
    }
}

/**
 * Includes groups as well as leaves, in pre-order with each node before its descendants.
 */
fun FormField.collectWithSelf(prediction: (FormField) -> Boolean): List<FormField> {
    val self = if (prediction(this)) listOf(this) else emptyList()
    val children = mutableListOf<FormField>()
    if (this is GroupViewData) {
        this.children.forEach { children.addAll(it.collectWithSelf(prediction)) }
    }
    return self + children
}

fun FormField.forEachNode(handler: (FormField) -> Unit) {
    // Groups are not passed to the handler: only leaves and add-ons, as forEachLeaf keeps no
    // group.
    forEachLeaf(this, null, handler)
}

/**
 * Sets needShowError on every node it visits, hidden leaves included, and returns the validation
 * messages found. For each non-group child, the group's selectedValue is overwritten with that
 * child's first message, so the last such child decides. Messages from a details subtree follow
 * the text field's own message.
 */
fun FormField.collectFieldNames(): List<String> {
    viewData.needShowError = true
    val result = mutableListOf<String>()
    if (this is GroupViewData) {
        children.forEach {
            val names = it.collectFieldNames()
            result.addAll(names)
            val groupError = names.firstOrNull()
            if (it !is GroupViewData) {
                selectedValue = groupError
            }
        }
    } else {
        if (viewData.isNotVisible) {
            return emptyList()
        }
        val isValid = validateField()
        if (isValid != null) {
            result.add(isValid)
        }
        val details = (this as? TextViewData)?.detailsData
        if (details != null) {
            result.addAll(details.collectFieldNames())
        }
    }
    return result
}

fun getLocationText(root: FormField?): String? {
    if (root == null) {
        return null
    }
    return findFirstOfType(LabelViewData::class, root, ::isLocationFieldValue)?.currentValue
}

/** The location id the location field holds (its tag; [setAddress] writes it), null without one. */
fun getLocationId(root: FormField?): String? {
    if (root == null) {
        return null
    }
    return findFirstOfType(LabelViewData::class, root, ::isLocationFieldValue)?.tag
}

private fun isLocationFieldValue(it: LabelViewData): Boolean {
    return it.viewData.componentType == "LOCATION_FIELD"
}

/**
 * A text field of component type ATTRIBUTE_DETAILS is replaced by the flattened fields of its
 * details subtree. Other ATTRIBUTE_DETAILS nodes, and those with no details, are dropped.
 */
fun flattenFields(viewData: FormField, keepGroupAsLeaf: ((GroupViewData) -> Boolean)?): List<FormField> {
    val out = mutableListOf<FormField>()
    forEachLeaf(viewData, keepGroupAsLeaf) { addFlattened(keepGroupAsLeaf, out, it) }
    return out
}

private fun addFlattened(
    keepGroupAsLeaf: ((GroupViewData) -> Boolean)?,
    list: MutableList<FormField>,
    it: FormField
) {
    if (it.viewData.componentType == "ATTRIBUTE_DETAILS") {
        if (it is TextViewData) {
            it.detailsData?.let { list.addAll(flattenFields(it, keepGroupAsLeaf)) }
        }
    } else {
        list.add(it)
    }
}

/**
 * Returns the backend validation of the first text field whose id matches and which has one.
 */
fun FormField.findFieldByUiId(uiId: String): BackendValidation? {
    val found = findFirstOfType<TextViewData>(
        TextViewData::class,
        this,
        { it.backendValidation != null && it.viewData.id == uiId })
    return found?.backendValidation
}

/**
 * Checks only direct children that are required and returns the first validation message among
 * them.
 */
fun GroupViewData.findFirstFlaggedValue(): String? {
    children.forEach { child ->
        if (child.isRequired()) {
            val error = child.validateField()
            if (error != null) return error
        }
    }
    return null
}

/**
 * A hidden node hides its whole subtree. A group returns its first child message and otherwise its
 * own validateField result.
 */
fun FormField.findFirstValue(): String? {
    if (viewData.isNotVisible) {
        return null
    }
    if (this is GroupViewData) {
        children.forEach { child ->
            val result = child.findFirstValue()
            if (result != null) return result
        }
    }
    return validateField()
}

/**
 * A field is required when its validation rules hold a [RequiredValidator].
 */
private fun FormField.isRequired(): Boolean =
    (this as? ValidatableFormField)?.validationRules?.validators?.any { it is RequiredValidator } == true
