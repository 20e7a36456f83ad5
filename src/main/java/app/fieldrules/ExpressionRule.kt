/*
 * Combines child rules' visibility flags through a prefix boolean expression and reports the
 * outcome as visibility. A shared cursor walks the expression, where digits index the flag list
 * and an operator followed by '(' opens a nested group ended by ')'.
 */
package app.fieldrules

import app.syi.fielditem.FormField
import kotlin.jvm.internal.Ref
import logging.Logger

class ExpressionRule(
    private val updaters: List<FieldRule>,
    private val booleanExpression: String
) : FieldRule {

    companion object {

        /**
         * Folds one operand into the running value: '&' and '|' start from the first operand when
         * nothing is held yet, '!' negates the operand, and no operator keeps the latest operand.
         */
        private fun Boolean?.combine(
            latestValue: Boolean,
            token: Char?
        ): Boolean {
            return when (token) {
                '&' -> this?.and(latestValue) ?: latestValue
                '!' -> !latestValue
                '|' -> this?.or(latestValue) ?: latestValue
                else -> latestValue
            }
        }

        /**
         * Example: "|(0,&(1,2))" with flags [false, true, true] gives true for the inner group and
         * false or true at the outer one, so the result is true; commas and spaces are skipped.
         */
        private fun parseExpression(
            ref: Ref.IntRef,
            expression: String,
            rule: ExpressionRule,
            flags: List<Boolean>,
            token: Char? = null
        ): Boolean {
            var flag: Boolean? = null
            while (ref.element < expression.length) {
                val c = expression[ref.element]
                val value = when {
                    c in "!&|" -> {
                        ref.element += 2 // Skip operator and '('
                        parseExpression(ref, expression, rule, flags, c)
                    }

                    c in '0'..'9' -> {
                        val start = ref.element
                        while (ref.element < expression.length && expression[ref.element].isDigit()) {
                            ref.element++
                        }
                        rule.flagAt(expression.substring(start, ref.element).toInt(), flags)
                    }

                    c == ')' -> {
                        ref.element++
                        break
                    }

                    else -> {
                        ++ref.element
                        continue
                    }
                }
                flag = flag.combine(value, token)
            }
            // An empty group or expression yields false.
            return flag ?: false
        }
    }

    private fun evaluateExpression(
        expression: String,
        flags: List<Boolean>
    ) = parseExpression(Ref.IntRef(), expression, this, flags)

    fun flagAt(
        index: Int,
        list: List<Boolean>
    ) = list[index]

    override fun evaluate(
        roots: List<FormField>
    ): UpdateResult? {
        // A child rule that returns null counts as hidden.
        val flags = updaters.map {
            it.evaluate(roots)?.isVisible ?: false
        }
        return try {
            Logger.debug("Combining $booleanExpression$flags")
            val isVisible = evaluateExpression(booleanExpression, flags)
            Logger.debug(isVisible.toString())
            UpdateResult(
                isVisible = isVisible,
                hasLabelMap = false,
                label = null,
            )
        }
        catch (e: Exception) {
            // A malformed expression, such as an index past the end of the flag list, gives null
            // instead of a result.
            null
        }
    }
}
