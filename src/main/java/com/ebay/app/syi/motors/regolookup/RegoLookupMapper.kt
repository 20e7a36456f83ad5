/*
 * Converts between RegoInfo and the form tree the lookup page edits. toViewData builds a group
 * with a registration text field and a state dropdown, prefilled from a saved RegoInfo. toRegoInfo
 * walks that tree and reads the values back by the same ids, "regoId" and "stateId". Both methods
 * must keep those ids in step.
 */
package com.ebay.app.syi.motors.regolookup

import com.ebay.app.syi.adform.viewmodel.forEachNode
import com.ebay.app.syi.common.viewmodel.ViewDataFactory
import app.syi.fielditem.CommonViewData
import validation.CompositeValidator
import validation.LengthMaxValidator
import validation.RequiredValidator
import validation.TextValidator
import adform.viewdata.GroupViewData
import adform.viewdata.SingleSelectionViewData
import adform.viewdata.TextViewData

object RegoLookupMapper {
    /**
     * A null regoInfo leaves both defaults null, so the fields start empty; registration input is
     * capped at nine characters.
     */
    fun toViewData(regoInfo: RegoInfo?): GroupViewData {
        return GroupViewData(
            children = listOf(
                ViewDataFactory.textField(
                    label = "Registration*",
                    placeHolder = "Enter registration",
                    validator = CompositeValidator(
                        listOf(
                            RequiredValidator(
                                ViewDataFactory.requiredMessage("Registration*")
                            ),
                            TextValidator(""),
                            LengthMaxValidator(9, "Test message")
                        )
                    ),
                    id = "regoId",
                    defaultValue = regoInfo?.rego
                ),
                ViewDataFactory.stateDropdown(
                    stateId = "stateId",
                    defaultValue = regoInfo?.state
                )
            ),
            commonViewData = CommonViewData()
        )
    }

    // Returns null unless both the registration and the state are filled in.
    fun toRegoInfo(viewData: GroupViewData): RegoInfo? {
        // Empty defaults make a missing node or a null value count as blank below.
        var rego = ""
        var state = ""

        viewData.forEachNode {
            if (it.id == "stateId" && it is SingleSelectionViewData) state = it.selectedKey ?: ""
            // A non-String value falls back to empty rather than failing the cast.
            if (it.id == "regoId" && it is TextViewData) rego = it.value as? String ?: ""
        }

        // Whitespace-only entries count as blank too, so a rego of "  " yields null.
        return if (rego.isBlank()) null
        else if (state.isBlank()) null
        else RegoInfo(rego, state)
    }
}
