/*
 * Builds and reads the form components for the PPSR choice: a Yes/No select group named "needPpsr"
 * and, optionally, a VIN text input named "VinId" whose hidden state depends on that selection.
 * createViewData produces these groups, while isPpsrSelected and getVinValue later search a
 * GroupViewData tree by the same names, so the names in the builders and the lookups must stay
 * identical. parseSelection and createPpsrGroup convert between the "Yes"/"No" keys and a nullable
 * Boolean, where null stands for no choice.
 */
package com.ebay.app.syi.motors.ppsr

import com.ebay.app.syi.adform.viewmodel.findViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.AdTypeViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.GroupViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.TextViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies.HomeFeedAdListItem
import com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies.UpdateType
import com.ebay.app.syi.common.viewmodel.ComponentFactory
import validation.FieldValidator
import validation.MaxLengthValidator
import validation.RegexValidator
import validation.RequiredValidator
import validation.TextValidator

object ZentaLiaDataFactory {

    /**
     * Exact, case-sensitive match against the select group's name.
     */
    fun isPpsrComponent(componentName: String): Boolean =
        componentName == "needPpsr"

    fun getVinValue(viewData: GroupViewData): String? {
        // Looks for the TextViewData carrying the name that createVinGroup assigns. The result is
        // null when findViewData finds no match.
        return findViewData(TextViewData::class, viewData) {
            it.commonViewData.name == "VinId"
        }?.text
    }

    fun isPpsrSelected(viewData: GroupViewData): Boolean {
        // A missing component, a null selectedKey or any key other than "Yes" all give false.
        return findViewData(AdTypeViewData::class, viewData) {
            it.commonViewData.name == "needPpsr"
        }?.selectedKey == "Yes"
    }

    /**
     * When needShowVin is true, the PPSR select and the VIN input are wrapped in a new group, with
     * the select first. Otherwise the PPSR group is returned alone, with no VIN field.
     */
    fun createViewData(needShowVin: Boolean, isZentaLiaSelected: Boolean?): GroupViewData =
        if (needShowVin) ComponentFactory.createGroup {
            listOf(
                createPpsrGroup(isZentaLiaSelected),
                createVinGroup(),
            )
        }
        else createPpsrGroup(isZentaLiaSelected)

    /**
     * Inverse of the mapping in createPpsrGroup. For example, null and "maybe" both give null.
     */
    fun parseSelection(selectKey: String?): Boolean? = when (selectKey) {
        "Yes" -> true
        "No" -> false
        else -> null
    }

    /**
     * A null isZentaLiaSelected passes no default selection to the select group.
     */
    private fun createPpsrGroup(isZentaLiaSelected: Boolean?): GroupViewData =
        ComponentFactory.createSelectGroup(
            name = "needPpsr",
            options = listOf("Yes", "No"),
            defaultSelection = when (isZentaLiaSelected) {
                true -> "Yes"
                false -> "No"
                null -> null
            }
        )
    /**
     * The regex accepts exactly 17 characters drawn from digits and uppercase letters other than
     * I, O and Q. For example, a 16-character value, or one containing lowercase letters or an
     * "O", fails it. The field starts empty, and isHiddenView links it to the "needPpsr" key with
     * the value "Yes" by equality.
     */
    private fun createVinGroup(): GroupViewData = ComponentFactory.createTextInputGroup(
        title = "Enter your VIN to get your PPSR report*",
        hintText = "Vehicle identification number",
        validator = FieldValidator(
            listOf(
                RequiredValidator.create("VIN is required"),
                RegexValidator(
                    regex = "^[A-HJ-NPR-Z0-9]{17}$",
                    errorMessage = "Oops! Invalid VIN. Your VIN number should be exactly 17 characters, in uppercase and not contain special characters and the following letters: I, O, Q"
                ),
                MaxLengthValidator(maxLength = 17 , customErrorMessage = ""),
                TextValidator(customErrorMessage = "")
            )
        ),
        viewDataName = "VinId",
        initialValue = "",
        // Depends on the "needPpsr" selection being "Yes"
        isHiddenView = HomeFeedAdListItem(
            prefValue = "needPpsr",
            selectedValues = listOf("Yes"),
            selectedValue = null,
            updateType = UpdateType.EQUALS
        )
    )
}
