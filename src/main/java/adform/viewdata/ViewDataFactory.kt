package adform.viewdata

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.toMutableStateList
import app.component.Component
import app.fieldrules.OptionCountUpdater
import com.ebay.app.syi.adform.viewmodel.ConstraintMapper
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.ebay.app.syi.adform.viewmodel.toStringOrNull
import validation.DigitsOnlyValidator
import validation.TextValidator
import validation.Validator

/**
 * Creates the content validator for the given input type (ALPHANUMERIC or NUMERIC),
 * or null for any other type.
 */
fun createValidator(inputType: String?): Validator? =
    when (inputType) {
        "ALPHANUMERIC" -> TextValidator("Please provide a validate microchip number for each pet")
        "NUMERIC" -> DigitsOnlyValidator("Please provide a validate microchip number for each pet")
        else -> null
    }

/**
 * Factory for building [MultipleTextInputViewData] from a datamodel Component whose
 * field name starts with "microchipnumber"; returns null for any other component.
 */
fun Component.createMultipleTextInputViewData(): MultipleTextInputViewData? {
    // An updater exists only when countFieldName is set, and needUpdateByEvent follows its
    // presence.
    val updater = this.componentAttributes?.countFieldName?.let { OptionCountUpdater(it) }
    // Returns null for names not starting with "microchipnumber" and when no common view data is
    // produced.
    val commonViewData = this.toCommonViewData(true, true)?.takeIf { viewData -> viewData.name.startsWith("microchipnumber") }
        ?: return null


    // "123, 456" gives ["123", "456"]; an empty string gives [""], while a null value gives an
    // empty list and the field starts with one empty item.
    val value: List<String> = (this.value?.toStringOrNull()?.split(",")?.map { it.trim() } ?: emptyList())
    var validators = ConstraintMapper.toConstraints(constraintList)

    return MultipleTextInputViewData(
        commonViewData = commonViewData.copy(
            needUpdateByEvent = updater != null,
            globalValueUpdater = updater
        ),
        items = if (value.isEmpty()) mutableStateListOf("") else value.toMutableStateList(),
        validator = validators,
        contentValidator = createValidator(this.componentAttributes?.inputType),
        focusOnLastItem = false
    )
}
