/*
 * Holds the state of a form field made of a growable list of text entries, drawn by
 * MultipleTextInputField, which calls back into the add, set, remove and focus methods as the user
 * edits. The entries live in a SnapshotStateList, so Compose sees each change to them. The field's
 * value is the non-empty entries joined with commas. Validation runs the field validator over
 * every entry and, when a CountValidator is present, rejects duplicate non-empty entries with that
 * validator's message.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.ebay.app.syi.adform.ui.dynamicviews.MultipleTextInputField
import com.ebay.app.syi.adform.ui.events.EventFlow
import e8.CommonViewData
import e8.ValueViewData
import f8.CountValidator
import f8.FieldValidator
import f8.FormatValidation
import f8.ValidationError
import f8.ValidationHelper

class MultipleTextInputViewData(
    override val commonViewData: CommonViewData,
    val items: SnapshotStateList<String>,
    val textForAddItem: String,
    private val maxNumber: Int,
    override val validator: FieldValidator? = null,
    val contentValidator: ValidationError? = null,
    private var focusOnLastItem: Boolean = false
) : ValueViewData {

    @SuppressLint("ComposableNaming")
    @Composable
    override fun render(eventFlow: EventFlow) {
        MultipleTextInputField(this, eventFlow)
    }

    fun addEmptyItem() {
        items.add("")
    }

    fun setItem(index: Int, content: String) {
        items[index] = content
    }

    /**
     * Takes maxLength from the first FormatValidation among the validator's rules, and falls back
     * to 15 when there is no validator or no such rule.
     */
    fun getMaxLength(): Int = findMaxLengthValidator()?.maxLength ?: 15

    /**
     * Entries are joined untrimmed here, unlike getOutputValue, so the items ["a", "", " b"] give
     * "a, b" with the leading space kept.
     */
    override val value: String
        get() = items.filter { it.isNotEmpty() }.joinToString(COMMA)

    /**
     * Only the String elements of a List are kept; a non-list value, or a list with no strings,
     * leaves the current items as they are rather than clearing them.
     */
    override fun setValue(value: Any?) {
        if (value is List<*>) {
            val filtered = value.filterIsInstance<String>()
            if (filtered.isNotEmpty()) {
                items.clear()
                items.addAll(filtered)
            }
        }
    }

    override fun getRawValue(): List<String> = items.toList()

    override fun getOutputValue(): String =
        items.map { it.trim() }.filter { it.isNotEmpty() }.joinToString(COMMA)

    /**
     * Two or more entries count as content even when all of them are empty; a single entry counts
     * only when it is non-empty.
     */
    fun hasContent(): Boolean = when {
        items.size >= 2 -> true
        items.size == 1 -> items[0].isNotEmpty()
        else -> false
    }

    /**
     * Stores the outcome on commonViewData.hasError as well as returning the message.
     */
    override fun validate(): String? {
        val error = findError()
        commonViewData.hasError = error != null
        return error
    }

    fun isValid(): Boolean {
        val allFilled = items.all { it.isNotEmpty() }
        return allFilled && findError() == null && canAddItem()
    }

    fun isCharAllowed(char: Char): Boolean =
        ValidationHelper.isAllowed(contentValidator, char.toString())

    fun shouldFocusItem(index: Int): Boolean = focusOnLastItem && index == items.size - 1

    fun setFocusOnLastItem(value: Boolean) {
        focusOnLastItem = value
    }

    /**
     * When only one entry remains, it is blanked instead of removed, so the field still shows one
     * input.
     */
    fun removeItem(index: Int) {
        if (items.size > 1) {
            items.removeAt(index)
        } else {
            items[0] = ""
        }
    }

    fun validateItem(item: String): String? {
        validator?.let { return it.validate(item) }
        return null
    }

    /**
     * Returns the first failing entry's message, so later entries are checked only when the
     * earlier ones pass.
     */
    private fun findError(): String? {
        // check each item against the field validator
        for (item in items) {
            validateItem(item)?.let { return it }
        }
        // with a count validator, duplicate non-empty items are an error
        findFirstCountValidator()?.let { maxCountValidator ->
            val filled = items.filter { it.isNotEmpty() }
            if (filled.distinct().size != filled.size) {
                return maxCountValidator.message
            }
        }
        return null
    }

    private fun findFirstCountValidator(): CountValidator? {
        return validator?.validations?.filterIsInstance<CountValidator>()?.firstOrNull()
    }

    private fun findMaxLengthValidator(): FormatValidation? {
        return validator?.validations?.filterIsInstance<FormatValidation>()?.firstOrNull()
    }

    private fun canAddItem(): Boolean {
        return items.size < maxNumber
    }

    private companion object {
        private const val COMMA = ","
    }
}
