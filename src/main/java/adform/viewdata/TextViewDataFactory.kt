/*
 * Turns a component into TextViewData. It returns null when the common view data or the component
 * type is missing, or when an attribute-details field has no sections. Digit, upper-case,
 * multiline and editable flags come from the input and component types. Phone and shipping-price
 * fields get field rules, and attribute-details fields get nested fields. Non-digit fields whose
 * names are in a fixed set get an extra language validator. The result records a details entry
 * before it is returned.
 */
package adform.viewdata

import app.component.Component
import com.ebay.app.syi.adform.viewmodel.ConstraintMapper
import com.ebay.app.syi.adform.viewmodel.FalconViewDataProvider
import com.ebay.app.syi.adform.viewmodel.FieldNameSets
import com.ebay.app.syi.adform.viewmodel.recordDetailsEntry
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import validation.LanguageValidator
import validation.createBackendValidation
import validation.withValidatorAfterRequired
import app.fieldrules.BooleanFlagUpdater
import app.fieldrules.FieldRule2
import app.fieldrules.FirstChoiceFinder
import app.fieldrules.FirstFieldFinder
import app.fieldrules.FixedTextUpdater
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import com.velderex.uicomponents.R

internal fun Component.createTextViewData(): TextViewData? {
    val commonViewData = this.toCommonViewData() ?: return null
    val componentType = this.componentType ?: return null

    val data = this.componentAttributes
    // A missing label falls back to "Details" only for attribute-details fields.
    val label = commonViewData.label ?: if (this.componentType == "ATTRIBUTE_DETAILS") "Details" else null

    val dependencies: List<FieldRule2>? = when (this.name) {
        "phoneNumber" -> listOf(FieldRule2(FirstFieldFinder(), BooleanFlagUpdater()))
        "shippingPrice" -> listOf(
            FieldRule2(FirstFieldFinder(), BooleanFlagUpdater()),
            FieldRule2(FirstChoiceFinder(), FixedTextUpdater("Free"))
        )
        else -> null
    }

    val detailsData = if (this.componentType == "ATTRIBUTE_DETAILS") {
        // This return exits the whole factory, not just the branch, so an attribute-details
        // component without sections yields no field.
        val sections = data?.sections ?: return null
        val compList = mutableListOf<FormField>()
        // Sections that map to no field are skipped.
        sections.forEach { section ->
            val component: FormField? = FalconViewDataProvider.Mapper.createComponent(section)
            if (component != null) {
                compList += component
            }
        }
        GroupViewData(compList, CommonViewData())
    } else null

    val endIcon = if (componentType == "ATTRIBUTE_DETAILS") R.drawable.ic_chevron_right else null
    val softValidation = FalconViewDataProvider.Mapper.toSoftValidation(this.componentAttributes?.softValidationData)
    val initValue = FalconViewDataProvider.Mapper.getComponentValue(this)
    val prefix = if (this.name == "shippingPrice") "$" else null
    // Only the first VERIFIED constraint's error message is used; with no such constraint it is
    // null.
    val verifiedErrorMessage = this.constraintList?.firstOrNull { it.constraintType == "VERIFIED" }?.errorMessage

    val backendValidation = data?.createBackendValidation(verifiedErrorMessage)
    val validator = ConstraintMapper.toConstraints(this.constraintList)
    val inputType = data?.inputType

    // A null input type matches none of these, so it is never treated as a digit field.
    val isDigit = inputType in listOf("PHONE_NUMBER", "PRICE_NUMBER", "INTEGER", "YEAR")

    // Digit fields never get the language validator; other fields get it only when their name is
    // in FieldNameSets.fieldNames.
    val validationRules = if (!isDigit && this.name in FieldNameSets.fieldNames)
        validator.withValidatorAfterRequired(LanguageValidator())
    else validator

    val isUpperCase = inputType == "ALPHANUMERIC_UPPERCASE"

    // The field is visible at start only when there is no global visibility updater.
    // componentSubType carries the input type that TextViewData.isNumeric reads.
    return TextViewData(
        commonViewData = commonViewData.copy(
            labelInitValue = label,
            componentSubType = inputType ?: "",
            isFramed = true, isVisibleInit = commonViewData.globalVisibleUpdater == null, dependencyList = dependencies
        ),
        isDigit = isDigit,
        isUpperCase = isUpperCase,
        keepTwoDecimalPoints = this.name == "shippingPrice",
        isMultiline = componentType in setOf("TEXT_AREA", "ATTRIBUTE_DETAILS"),
        isEditable = componentType !in listOf("ATTRIBUTE_DETAILS"),
        detailsData = detailsData,
        currentValueInit = initValue,
        prefix = prefix,
        endIcon = endIcon,
        lengthValidationData = softValidation,
        validator = validationRules,
        readOnly = this.readOnly == true,
        backendValidation = backendValidation
    ).apply { recordDetailsEntry(null) }
}
