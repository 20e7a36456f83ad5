/*
 * Builds the PPSR part of the listing form and reads the seller's answers back out of a built
 * form. getViewData returns either the Yes/No button group alone, or a list group holding that
 * button group followed by the VIN text field. A ValueMatchRule on "needPpsr" with the value "Yes"
 * drives whether the VIN field is visible. isPpsrNeeded and getVin find components by the ids
 * "needPpsr" and "VinId", so those ids must match the ones the builders assign.
 * buildZentaLiaSelect and selectKeyToBoolean map between the nullable Boolean and the "Yes"/"No"
 * keys in opposite directions.
 */
package com.ebay.app.syi.motors.ppsr

import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies.UpdateType
import com.ebay.app.syi.common.viewmodel.ViewDataFactory
import app.fieldrules.ValueMatchRule
import validation.CompositeValidator
import validation.LengthMaxValidator
import validation.RegularExpressionValidator
import validation.RequiredValidator
import validation.TextValidator
import adform.viewdata.GroupViewData
import adform.viewdata.SingleSelectionViewData
import adform.viewdata.TextViewData

object PpsrFormHelper {

    private fun buildZentaLiaSelect(isZentaLiaSelected: Boolean?): GroupViewData {
        // true maps to "Yes" and false to "No", while null passes no selected key to the button
        // group.
        val component = when (isZentaLiaSelected) {
            true -> "Yes"
            false -> "No"
            null -> null
        }
        return ViewDataFactory.buttonGroup("needPpsr", listOf("Yes", "No"), component)
    }

    private fun buildVinInput(): GroupViewData {
        // Under these validators, "1HGCM82633A004352" passes: it has 17 characters with no I, O or
        // Q. The same string with 16 characters, or with any lowercase letter, fails the regex.
        return ViewDataFactory.textField(
            label = "Enter your VIN to get your PPSR report*",
            placeHolder = "Vehicle identification number",
            validator =
                CompositeValidator(
                    listOf(
                        RequiredValidator("VIN is required"),
                        // exactly 17 uppercase letters or digits, without I, O and Q
                        RegularExpressionValidator(
                            "^[A-HJ-NPR-Z0-9]{17}$",
                            "Oops! Invalid VIN. Your VIN number should be exactly 17 characters, in uppercase and not contain special characters and the following letters: I, O, Q"
                        ),
                        LengthMaxValidator(17, ""),
                        TextValidator("")
                    )
                ),
            id = "VinId",
            defaultValue = "",
            groupHint =
                "The VIN is an identification number unique to your vehicle, it has exactly 17 characters excluding: I, O, Q",
            globalVisibleUpdater =
                ValueMatchRule("needPpsr", listOf("Yes"), null, UpdateType.EQUALS)
        )
    }

    /**
     * The select comes before the VIN field, so the field that depends on "needPpsr" follows the
     * question that controls it.
     */
    private fun buildViewData(isZentaLiaSelected: Boolean?): List<GroupViewData> {
        return listOf(
            buildZentaLiaSelect(isZentaLiaSelected),
            buildVinInput()
        )
    }

    /**
     * These predicates narrow findFirstOfType to the component whose id the builders above assign.
     */
    private val isNeedPpsrComponent: (SingleSelectionViewData) -> Boolean =
        { component -> component.viewData.id == "needPpsr" }

    private val isVinComponent: (TextViewData) -> Boolean =
        { component -> component.viewData.id == "VinId" }

    /**
     * When needShowVin is false the form has no "VinId" field, so getVin has nothing to match.
     */
    fun getViewData(needShowVin: Boolean, isZentaLiaSelected: Boolean?): GroupViewData {
        return if (needShowVin) {
            ViewDataFactory.listGroup { buildViewData(isZentaLiaSelected = isZentaLiaSelected) }
        } else {
            buildZentaLiaSelect(isZentaLiaSelected)
        }
    }

    fun isPpsrNeeded(viewData: GroupViewData): Boolean {
        // A missing selection and any key other than "Yes" both give false.
        return findFirstOfType(SingleSelectionViewData::class, viewData, isNeedPpsrComponent)?.selectedKey == "Yes"
    }

    fun getVin(viewData: GroupViewData): String? {
        return findFirstOfType(TextViewData::class, viewData, isVinComponent)?.text
    }

    fun isNeedPpsrKey(componentName: String): Boolean = componentName == "needPpsr"

    /**
     * Inverse of the mapping in buildZentaLiaSelect; null and any other value give null.
     */
    fun selectKeyToBoolean(selectKey: String?): Boolean? =
        when (selectKey) {
            "Yes" -> true
            "No" -> false
            else -> null
        }
}
