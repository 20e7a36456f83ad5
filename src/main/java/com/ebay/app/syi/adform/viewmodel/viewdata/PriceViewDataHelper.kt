/*
 * Builds the form's price field from a CategoryNode's details as a group of two children, a price
 * text input and a price type selector, and reads that group back into a PricePostingData when
 * posting. createPriceGroup turns the node's options into PriceOptions and collects them with the
 * title, default and validator into a PriceViewData. It then derives both children from that
 * PriceViewData. createPricePostingData finds the children again by their types, so it relies on
 * the group holding one TextViewData and one OptionViewData.
 */
package com.ebay.app.syi.adform.viewmodel.viewdata

import com.ebay.app.syi.adform.viewmodel.FieldValidatorFactory
import com.ebay.app.syi.adform.viewmodel.findFirstType
import com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies.DependencyGroup
import com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies.FieldDependency
import com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies.ValueDependency
import app.syi.fielditem.CommonViewData
import e8.ViewData
import f8.FieldValidator
import f8.FormatRule
import i8.CategoryNode
import com.ebay.app.syi.adform.viewmodel.viewdata.PriceOptionData
import o8.PricePostingData
import java.util.Locale

private const val LOCAL_PRICE_TYPE_ID = "localPriceTypeId"

/**
 * Returns null when the group, either child or the selected option is missing. The amount is null
 * when the text does not parse as a Double: "12,50" gives null, while "12.50" gives 12.5.
 */
fun createPricePostingData(viewData: GroupViewData?): PricePostingData? {
    if (viewData == null) return null
    val priceInput = viewData.findFirstType<TextViewData>() ?: return null
    val priceType = viewData.findFirstType<OptionViewData>() ?: return null
    val selectedType = priceType.selectedOption?.value ?: return null
    // the amount is only sent while the price input is enabled
    val amount = if (priceInput.commonViewData.isEnabled) priceInput.text.toDoubleOrNull() else null
    return PricePostingData(selectedType, amount)
}

/**
 * The selector is enabled only when there is more than one option to choose from, and it is
 * required whenever the price field is; its id and name are both the local constant.
 */
private fun createPriceViewData(
    priceViewData: PriceViewData,
    requireValidator: FormatRule?
): OptionViewData =
    OptionViewData(
        commonViewData = CommonViewData(
            id = LOCAL_PRICE_TYPE_ID,
            label = priceViewData.title.orEmpty(),
            fieldType = "DROPDOWN_FIELD",
            name = LOCAL_PRICE_TYPE_ID,
            isVisible = true,
            isRequired = priceViewData.commonViewData.isRequired,
            isEnabled = priceViewData.options.size > 1,
            hint = priceViewData.hint,
        ),
        options = DropdownOptions.of(
            priceViewData.options.map { it.toPriceItem() }
        ),
        value = priceViewData.price,
        validator = requireValidator?.let { FieldValidator(listOf(it)) }
    )

fun createPriceGroup(
    component: CategoryNode,
    commonViewData: CommonViewData,
): ViewData? {
    // No details, or no option with selected, label and value all set, means no price group is
    // built at all.
    val priceComponent = component.details ?: return null
    val options = priceComponent.options?.mapNotNull { it.toPriceOption() }
    if (options.isNullOrEmpty()) return null

    // The default option's amount becomes the initial text, formatted with two decimals; with no
    // default, the text starts empty and the price is null.
    val data = PriceViewData(
        commonViewData = commonViewData,
        options = options,
        title = priceComponent.title,
        price = priceComponent.defaultOption?.toPriceOption()?.value,
        textValue = priceComponent.defaultOption?.amount?.formatPrice().orEmpty(),
        validator = FieldValidatorFactory.create(component.validator),
        hint = priceComponent.hint.orEmpty(),
        label = priceComponent.title.orEmpty()
    )

    val priceInputViewData = createPriceTextViewData(data, data.validator).also {
        it.tag = priceComponent.tag.orEmpty()
    }

    // the price type selection reuses the first FormatRule of the price validator
    val formatValidator = data.validator?.let {
        it.validations.filterIsInstance<FormatRule>().firstOrNull()
    }

    val group = listOf(
        priceInputViewData,
        createPriceViewData(data, formatValidator)
    )

    return GroupViewData(
        viewDataList = group,
        commonViewData = CommonViewData(
            id = component.key.orEmpty(),
            type = "PRICE_FIELD",
            name = component.label.orEmpty(),
            isVisible = true,
        )
    )
}

/**
 * Any missing field drops the whole option, which mapNotNull in createPriceGroup then filters out.
 */
private fun PriceOptionData?.toPriceOption(): PriceOption? {
    if (this == null) return null
    return PriceOption(
        selected = selected ?: return null,
        label = label ?: return null,
        value = value ?: return null
    )
}

/**
 * Locale.ROOT keeps a period as the decimal separator whatever the device locale, so 12.5 becomes
 * "12.50".
 */
private fun Double.formatPrice(): String = "%.2f".format(Locale.ROOT, this)

/**
 * The text input copies the shared commonViewData but takes the value field id, label and name
 * from it, and it gets a dependency on the values of the options marked selected when it is built.
 */
private fun createPriceTextViewData(holder: PriceViewData, validator: FieldValidator?) =
    with(holder) {
        val selectedOptions = options
            .filter { it.selected }
            .map { it.value }
        // The selected values are captured once here, so a later change of selection does not
        // alter this list.
        val dependencies = listOf(FieldDependency(DependencyGroup(), ValueDependency(selectedOptions)))
        val common = commonViewData.copy(
            id = commonViewData.valueFieldId,
            label = commonViewData.valueFieldLabel,
            name = commonViewData.valueFieldName,
            fieldName = "priceValue",
            dependencies = dependencies,
            hint = label
        )

        TextViewData(
            commonViewData = common,
            currencySymbolFront = true,
            currencySymbol = "$",
            showCursor = true,
            text = textValue,
            validator = validator
        )
    }

private fun PriceOption.toPriceItem(): SelectionOption {
    return SelectionOption(
        selected = selected,
        value = value,
        label = label
    )
}
