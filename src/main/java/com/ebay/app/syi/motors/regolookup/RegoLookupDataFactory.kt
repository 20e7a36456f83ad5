/*
 * Converts between a RegoInfo and a form group with a registration text field and a state option
 * field, linked by the ids "regoId" and "stateId". buildViewData creates the fields prefilled from
 * RegoInfo, and extractRegoInfo reads them back.
 */
package com.ebay.app.syi.motors.regolookup

import com.ebay.app.syi.adform.viewmodel.forEachViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.GroupViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.OptionViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.TextViewData
import com.ebay.app.syi.common.viewmodel.ComponentFactory
import formdata.CommonViewData
import validation.FieldValidator
import validation.FormatRule
import validation.MaxLengthRule
import validation.RequiredRule

object RegoLookupDataFactory {
    /**
     * A null regoInfo passes null to both fields, so neither is prefilled.
     */
    fun buildViewData(regoInfo: RegoInfo?): GroupViewData {
        val commonData = CommonViewData()
        val viewDataList = listOf(
            ComponentFactory.createTextField(
                "Registration*",
                "Enter registration",
                FieldValidator(
                    listOf(
                        RequiredRule(ComponentFactory.requiredMessage("Registration*")),
                        FormatRule(""),
                        MaxLengthRule(9, "Test message")
                    )
                ),
                "regoId",
                regoInfo?.rego
            ),
            ComponentFactory.createStateField("stateId", regoInfo?.state)
        )


        return GroupViewData(viewDataList, commonData)
    }

    /**
     * Walks every view data in the group; if an id occurs more than once, the last match wins.
     */
    fun extractRegoInfo(viewData: GroupViewData): RegoInfo? {
        var state = ""
        var regoId = ""
        viewData.forEachViewData { vd ->
            if (vd.id == "stateId" && vd is OptionViewData) state = vd.selectedValue ?: ""
            // A value that is not a String is read as "", and so yields null.
            if (vd.id == "regoId" && vd is TextViewData) regoId = vd.value as? String ?: ""
        }
        // Both fields must be non-blank; for example, state "NSW" with registration "  " gives
        // null.
        return if (state.isBlank()) null
        else if (regoId.isBlank()) null
        else RegoInfo(regoId, state)
    }
}
