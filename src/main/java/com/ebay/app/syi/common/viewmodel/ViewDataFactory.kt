/*
 * Builds form-field view data and wraps each result in a GroupViewData whose CommonViewData has
 * componentType "GROUP". The public builders pass a lambda to wrapInGroup, which calls it once and
 * puts the single returned field into a one-element list. listGroup instead takes a creator that
 * returns the whole list. Selection fields use each option string as both key and value. The
 * object holds no state, so its calls can come in any order.
 */
package com.ebay.app.syi.common.viewmodel

import app.fieldrules.FieldRule
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import validation.CompositeValidator
import validation.RequiredValidator
import validation.TextValidator
import adform.viewdata.GroupViewData
import adform.viewdata.SelectionOption
import adform.viewdata.SingleSelectionViewData
import adform.viewdata.TextViewData
import adform.viewdata.toOptionsState

/**
 * Factory for form field view data, each wrapped in a GroupViewData.
 */
object ViewDataFactory {

    /**
     * Calls the creator once, at build time, and puts its list into the group unchanged, so an
     * empty list gives an empty group.
     */
    fun listGroup(viewDataListCreator: () -> List<FormField>): GroupViewData {
        return GroupViewData(
            viewDataListCreator(),
            CommonViewData(componentType = "GROUP")
        )
    }

    /**
     * Builds a button group field, one button per option, wrapped inside a GroupViewData.
     */
    fun buttonGroup(
        idAndName: String,
        options: List<String>,
        selectedKeyInit: String?
    ): GroupViewData {
        // The button group is built with a null validator, unlike the state dropdown, and
        // idAndName fills both id and name.
        return wrapInGroup { buildButtonGroupField(idAndName, options, selectedKeyInit) }
    }

    /**
     * Builds a required dropdown of Australian states wrapped inside a GroupViewData.
     */
    fun stateDropdown(
        stateId: String,
        defaultValue: String?
    ): GroupViewData {
        // Keys and values are the same codes, so a defaultValue of "VIC" names the VIC option by
        // its key.
        return wrapInGroup { buildStateDropdownField(stateId, defaultValue) }
    }

    /**
     * Builds an alphanumeric text field wrapped inside a GroupViewData.
     */
    fun textField(
        label: String,
        placeHolder: String,
        validator: CompositeValidator = CompositeValidator(
            listOf(
                RequiredValidator(requiredMessage(label)),
                TextValidator("")
            )
        ),
        id: String,
        defaultValue: String?,
        groupHint: String? = null,
        globalVisibleUpdater: FieldRule? = null
    ): GroupViewData {
        // The default validator is built on each call from the label, so the label "Suburb*" gives
        // the message "Suburb is required". Passing any validator replaces both the required check
        // and the TextValidator.
        return wrapInGroup { 
            buildTextField(
                id = id,
                label = label,
                placeHolder = placeHolder,
                groupHint = groupHint,
                globalVisibleUpdater = globalVisibleUpdater,
                defaultValue = defaultValue,
                validator = validator
            )
        }
    }

    /**
     * Message for required-field validators: the label without trailing asterisks.
     */
    fun requiredMessage(label: String): String {
        // trimEnd drops every trailing asterisk, not just one, so "Postcode**" becomes "Postcode".
        // Other characters stay, so "Name *" gives "Name  is required", with two spaces.
        val normalizedLabel = label.trimEnd('*')
        return "$normalizedLabel is required"
    }

    /**
     * Wraps the single field returned by the creator in an editable group.
     */
    private fun wrapInGroup(viewDataCreator: () -> FormField): GroupViewData {
        // The creator runs here, on every call, so each group gets a freshly built field.
        return GroupViewData(
            listOf(viewDataCreator()),
            CommonViewData(
                componentType = "GROUP"
            )
        )
    }

    /**
     * Maps each option to a SelectionOption with equal key and value and keeps the list order, so
     * duplicate strings give duplicate keys.
     */
    private fun buildButtonGroupField(
        idAndName: String,
        options: List<String>,
        selectedKeyInit: String?
    ): FormField {
        return SingleSelectionViewData(
            commonViewData = CommonViewData(
                id = idAndName,
                componentSubType = "BUTTON_GROUP_FIELD",
                name = idAndName
            ),
            optionsState = options.map { SelectionOption(key = it, value = it) }.toOptionsState(),
            selectedKeyInit = selectedKeyInit,
            validator = null
        )
    }

    private fun buildStateDropdownField(
        stateId: String,
        defaultValue: String?
    ): FormField {
        // The label ends in an asterisk, but the required message here is fixed text and does not
        // come from requiredMessage.
        return SingleSelectionViewData(
            commonViewData = CommonViewData(
                id = stateId,
                labelInitValue = "State*",
                componentSubType = "DROPDOWN_FIELD",
                placeHolder = "Choose State"
            ),
            optionsState = listOf("NSW", "VIC", "QLD", "WA", "SA", "TAS", "ACT", "NT")
                .map { SelectionOption(key = it, value = it) }
                .toOptionsState(),
            selectedKeyInit = defaultValue,
            validator = CompositeValidator(listOf(RequiredValidator("State is required")))
        )
    }

    private fun buildTextField(
        id: String,
        label: String,
        placeHolder: String,
        groupHint: String?,
        globalVisibleUpdater: FieldRule?,
        defaultValue: String?,
        validator: CompositeValidator
    ): FormField {
        // A null defaultValue becomes "", so the field always starts with a non-null value. This
        // builder sets componentType, while the selection builders set componentSubType.
        return TextViewData(
            commonViewData = CommonViewData(
                id = id,
                labelInitValue = label,
                componentType = "ALPHANUMERIC",
                placeHolder = placeHolder,
                groupViewHint = groupHint,
                globalVisibleUpdater = globalVisibleUpdater,
            ),
            currentValueInit = defaultValue ?: "",
            validator = validator
        )
    }
}
