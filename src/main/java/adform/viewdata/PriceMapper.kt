/*
 * Maps a price component to a group of two fields, an amount text input and a price type dropdown,
 * and reads a PriceValue back out of such a group. The component's price options feed both
 * children. Options with includeAmount set supply the values passed to the amount input's
 * VisibleValuesUpdater, and the whole list fills the dropdown. Each child carries a FieldRule2
 * dependency that pairs a finder with an updater. The first required rule from the component
 * constraints is reused for the dropdown.
 */
package adform.viewdata

import com.ebay.app.syi.adform.viewmodel.ConstraintMapper
import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import app.component.Component
import app.component.PriceOption
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField
import app.fieldrules.FieldRule2
import app.fieldrules.FirstTextFinder
import app.fieldrules.FirstValueFinder
import app.fieldrules.VisibleValuesUpdater
import app.fieldrules.ZeroPriceFreeUpdater
import postad.PriceValue
import validation.CompositeValidator
import validation.RequiredValidator
import java.math.BigDecimal
import java.util.Locale

fun toPriceValue(viewData: GroupViewData?): PriceValue? {
    if (viewData == null) return null
    // Takes the first text child and the first single-selection child that findFirstOfType finds.
    // If either is missing, the result is null.
    val textViewData = findFirstOfType(TextViewData::class, viewData) { true } ?: return null
    val singleSelectionViewData =
        findFirstOfType(SingleSelectionViewData::class, viewData) { true } ?: return null
    // The selected key must match an option. A missing or stale selection returns null rather than
    // a price with no type.
    val priceType =
        singleSelectionViewData.options.find { it.key == singleSelectionViewData.selectedKey }?.key ?: return null
    // A hidden amount gives a null amount. Text that is not a plain number, such as "" or "1,5",
    // also gives null.
    val priceValue = if (textViewData.commonViewData.isVisible) {
        textViewData.text.toBigDecimalOrNull()
    } else {
        null
    }
    return PriceValue(priceType, priceValue)
}

/**
 * Builds the price type [SingleSelectionViewData] from a [PriceViewDataHolder].
 */
private fun buildPriceViewData(
    priceViewData: PriceViewDataHolder,
    requireValidator: RequiredValidator?,
): SingleSelectionViewData = with(priceViewData) {

    // The dropdown uses a fixed local id and name. Its label comes from priceOptionLabel, which
    // toPriceComponent fills from the type placeholder. It updates by event only when more than
    // one option exists.
    SingleSelectionViewData(
        commonViewData = CommonViewData(
            id = "localPriceTypeId",
            labelInitValue = priceOptionLabel.orEmpty(),
            componentSubType = "DROPDOWN_FIELD",
            name = "localPriceTypeId",
            isFramed = true,
            needShowErrorInitValue = commonViewData.needShowError,
            needUpdateByEvent = priceOptionList.size > 1,
            dependencyList = listOf(
                FieldRule2(
                    matcher = FirstValueFinder(),
                    updater = ZeroPriceFreeUpdater()
                ),
            ),
            placeHolder = priceTypePlaceHolder
        ),
        optionsState = priceOptionList.map { it.toPriceOptionData() }.let { optionDataList ->
            optionDataList.toOptionsState()
        },
        selectedKeyInit = currentSelectionId,
        validator = requireValidator?.let { CompositeValidator(listOf(it)) }
    )
}

fun toPriceComponent(
    component: Component,
    commonViewData: CommonViewData,
): FormField? {
    // There is no price field when attributes are missing, or when no option has all of
    // includeAmount, label and submit value.
    val priceComponentAttributes = component.componentAttributes ?: return null
    val priceOptionList = priceComponentAttributes.priceOptions?.mapNotNull { it.toPriceOption() }
    if (priceOptionList.isNullOrEmpty()) return null
    // The default option's id is taken only if the option is complete, but its amount is read from
    // the raw attribute. For example, a default with amount 3 and no label pre-fills "3.00" with
    // nothing selected.
    val defaultPriceOption =
        priceComponentAttributes.defaultPriceOption?.toPriceOption()
    val priceHolder = PriceViewDataHolder(
        commonViewData = commonViewData,
        priceOptionList = priceOptionList,
        priceTypePlaceHolder = priceComponentAttributes.priceTypePlaceHolder.orEmpty(),
        currentSelectionId = defaultPriceOption?.optionId,
        currentPrice = priceComponentAttributes.defaultPriceOption?.amount?.formatPrice().orEmpty(),
        validator = ConstraintMapper.toConstraints(component.constraintList),
        pricePlaceHolder = priceComponentAttributes.pricePlaceHolder.orEmpty(),
        priceOptionLabel = priceComponentAttributes.priceTypePlaceHolder.orEmpty(),
    )
    // The amount input's tag is the submit name, or empty when there is none.
    val priceViewData = buildPriceInput(
        priceViewDataHolder = priceHolder,
        validator = priceHolder.validator,
        priceSubmitName = priceComponentAttributes.priceAmountSubmitName,
    ).apply { tag = priceComponentAttributes.priceAmountSubmitName.orEmpty() }
    // Only the first RequiredValidator goes to the dropdown, so it is required only when the
    // constraints contain one. The full validator stays on the amount input.
    val requiredValidator = priceHolder.validator?.validators
        ?.filterIsInstance<RequiredValidator>()
        ?.firstOrNull()
    val priceTypeViewData = buildPriceViewData(
        priceViewData = priceHolder,
        requireValidator = requiredValidator
    )
    // The amount input comes first, then the type dropdown. toPriceValue locates them by type, not
    // by position.
    return GroupViewData(
        commonViewData = CommonViewData(
            id = component.id.orEmpty(),
            componentType = "PRICE_FIELD",
            isFramed = true,
            name = component.name.orEmpty()
        ),
        children = listOf<ValidatableFormField>(
            priceViewData,
            priceTypeViewData,
        )
    )
}

private fun buildPriceInput(
    priceViewDataHolder: PriceViewDataHolder,
    validator: CompositeValidator?,
    priceSubmitName: String?,
): TextViewData = with(priceViewDataHolder) {

    // These are the ids of options that take an amount. For example, options FIXED(includeAmount
    // true) and FREE(false) give ["FIXED"].
    val visibleValues =
        priceViewDataHolder.priceOptionList.filter { it.includeAmount }.map { it.optionId }
    // copy keeps every other field of the component's common view data. The name falls back to the
    // component name when no submit name is given.
    val vc =
        priceViewDataHolder.commonViewData.copy(
            id = priceViewDataHolder.commonViewData.id,
            labelInitValue = priceViewDataHolder.commonViewData.labelInitValue,
            name = priceSubmitName ?: priceViewDataHolder.commonViewData.name,
            nameForMappingAdProperty = "priceValue",
            dependencyList = listOf(
                FieldRule2(
                    matcher = FirstTextFinder(),
                    updater = VisibleValuesUpdater(visibleValues)
                ),
            ),
            placeHolder = priceViewDataHolder.pricePlaceHolder
        )
    // The input is numeric, kept to two decimal places and shown with a dollar prefix. It is
    // seeded with the formatted default amount.
    TextViewData(
        commonViewData = vc,
        isDigit = true,
        keepTwoDecimalPoints = true,
        prefix = "$",
        currentValueInit = priceViewDataHolder.currentPrice,
        validator = validator
    )
}

/**
 * Returns the supported price type option IDs.
 */
fun getPriceTypeOptions(): List<String> = listOf("FIXED", "NEGOTIABLE")

/**
 * A null option, or one missing any of includeAmount, label or submit value, is dropped.
 */
private fun PriceOption?.toPriceOption(): PriceOptionViewData? {
    val pOption = this ?: return null
    val amountList = pOption.includeAmount ?: return null
    val optionValue = pOption.priceTypeLabel ?: return null
    val optionId = pOption.priceTypeSubmitValue ?: return null
    return PriceOptionViewData(
        includeAmount = amountList,
        optionId = optionId,
        optionValue = optionValue
    )
}

/**
 * The separator is always a dot, whatever the default locale: 3 becomes "3.00".
 */
private fun BigDecimal.formatPrice(): String =
    String.format(Locale.ROOT, "%.2f", this)

/**
 * The option id becomes the selection key, the label becomes its value, and includeAmount sets
 * showSiblingText.
 */
private fun PriceOptionViewData.toPriceOptionData() = SelectionOption(
    key = optionId,
    value = optionValue,
    showSiblingText = includeAmount
)
