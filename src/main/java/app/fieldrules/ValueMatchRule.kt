/*
 * Compares the first field matched by partOfName against target values and reports visibility plus
 * an optional label looked up by the current value.
 */
package app.fieldrules

import app.syi.fielditem.FormField
import app.syi.fielditem.ValidatableFormField
import com.ebay.app.syi.adform.viewmodel.ContainsTextPredicate
import com.ebay.app.syi.adform.viewmodel.findFirst
import com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies.UpdateType
import logging.Logger

class ValueMatchRule(
    private val partOfName: String,
    private val targetValues: List<String>,
    private val labelMap: Map<String, String>?,
    private val updateType: UpdateType

) : FieldRule {

    override fun evaluate(
        roots: List<FormField>
    ): UpdateResult? {
        Logger.debug("labelMap = $labelMap")
        Logger.debug("partOfName = $partOfName")
        val source = roots.firstNotNullOfOrNull {
            it.findFirst(ContainsTextPredicate(partOfName)) as? ValidatableFormField
        } ?: return null
        var currentValue = source.value
        if (currentValue.toString() == "0.00") {
            // A zero amount is matched as "0"
            currentValue = "0"
        }
        Logger.debug("currentValue = $currentValue")
        Logger.debug("targetValues = $targetValues")
        // Looked up with the normalized value, so a map key "0" matches a price of "0.00".
        val labelTitle = labelMap?.let { map -> map[currentValue] }
        // Update types other than EQUALS and CONTAINS give null.
        val isVisible = when (updateType) {
            UpdateType.EQUALS -> currentValue in targetValues
            // A substring test on the string form, so "Blue car" matches the target "car".
            UpdateType.CONTAINS -> targetValues.any { currentValue.toString().contains(it) }
            else -> return null
        }
        // hasLabelMap is true whenever a map exists, even if it holds no entry for the value.
        return UpdateResult(
            isVisible = isVisible,
            hasLabelMap = labelMap != null,
            label = labelTitle
        )
    }
}
