/*
 * Cleans a text field's input in a fixed order. Decimal fields are reshaped into a two-decimal
 * amount, while other numeric fields are stripped to digits and cut to their digit count.
 * Alphanumeric filtering and validator-based truncation follow, and the result also reports
 * whether the length limit was reached.
 */
package adform.viewdata

import validation.LengthRangeValidator
import validation.LengthMaxValidator
import validation.TextValidator
import validation.filterAlphanumeric
import validation.truncateToMaxLength

/**
 * Strips spaces, commas and hyphens. If only dots and digits remain, it drops every dot and one
 * leading zero, then puts a point before the last two digits: "1,2.5" gives "125" and then "1.25",
 * and "0.05" gives "005", "05", then "0.05". Any other text is returned with only the separators
 * removed.
 */
private fun formatDecimal(initText: String): String {
    val regex = Regex("[ ,-]")
    val string = initText.replace(regex, "")
    val regex1 = Regex("[.0-9]+")
    if (!string.matches(regex1)) {
        return string
    }
    var input = string
    input = input.replace(".", "")
    input = input.removePrefix("0")
    return when {
        input.isEmpty() -> "0.00"
        input.length == 1 -> "0.0$input"
        input.length == 2 -> "0.$input"
        else -> {
            val length = input.length
            input.substring(0, length - 2) + "." + input.substring(length - 2)
        }
    }
}

/**
 * Removes every non-digit and keeps at most maxLength characters; a null maxLength leaves the
 * length as is.
 */
private fun filterDigits(textString: String, maxLength: Int?): String {
    val regex = Regex("[^0-9]+")
    var output = textString.replace(regex, "")
    if (maxLength != null) {
        if (output.length > maxLength) {
            output = output.substring(0, maxLength)
        }
    }
    return output
}

fun TextViewData.formatInput(text: String): TransformResult {
    var output = text
    if (keepTwoDecimalPoints) {
        output = formatDecimal(output)
    } else if (isNumeric) {
        // maxLength here is the digit-count property; the local LengthMaxValidator is declared
        // below.
        output = filterDigits(output, maxLength)
    }

    val isAlphanumeric = viewData.componentSubType == "ALPHANUMERIC"
    val textValidator = if (isAlphanumeric) TextValidator("") else null

    // These locals shadow the TextViewData properties decimalValidation and maxLength for the rest
    // of this function.
    val decimalValidation: LengthRangeValidator? = validationRules?.validators?.filterIsInstance<LengthRangeValidator>()?.firstOrNull()
    val maxLength = validationRules?.validators?.filterIsInstance<LengthMaxValidator>()?.firstOrNull()

    val filtered = output.filterAlphanumeric(textValidator)
    output = filtered
        .truncateToMaxLength(decimalValidation)
        .truncateToMaxLength(maxLength)

    // The limit is checked against the filtered text before truncation
    val textMaxLength = decimalValidation?.max ?: maxLength?.max
    // Reaching the limit counts as exceeding, and the LengthRangeValidator max takes precedence
    // over LengthMaxValidator.
    val isExceed = textMaxLength != null && filtered.length >= textMaxLength
    // With a maximum of 5 and filtered text of 5 characters, isExceed is true even though nothing
    // was cut.
    return TransformResult(output, isExceed)
}
