/*
 * Turns server-sent field constraints into validators. toConstraints sends each Constraint through
 * toConstraint, drops the ones that cannot be built and wraps the rest in one CompositeValidator.
 * toConstraint picks a validator by the constraint type string and reads bounds or patterns from
 * the parsed attributes. The whitelist case reads the raw JSON array itself and turns each entry
 * into a ReasonCodeMap through parseOption. A missing or unparseable piece yields null rather than
 * an exception, so a bad constraint adds no check.
 */
package com.ebay.app.syi.adform.viewmodel

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.velderex.utilities.JsonHelper
import app.component.Constraint
import app.component.RegexConstraintAttribute
import app.component.toConstraintAttributes
import validation.CompositeValidator
import validation.LengthRangeValidator
import validation.LengthMaxValidator
import validation.MaxNumberValidator
import validation.LengthMinValidator
import validation.MinNumberValidator
import validation.NumberRangeValidator
import validation.ReasonCodeMap
import validation.RegexErrorResolver
import validation.RegularExpressionValidator
import validation.RequiredValidator
import validation.DistinctValuesValidator
import validation.Validator

object ConstraintMapper {

    /**
     * Builds one whitelist option. A non-object element, malformed JSON, or an entry lacking any
     * of prefixRegex, fullRegex or errorMessage gives null, and the caller drops it.
     */
    private fun parseOption(
        jsonElement: JsonElement,
    ): ReasonCodeMap? {
        // Ensure it's an object, return null if not
        val jsonObject = jsonElement as? JsonObject ?: return null

        // Try to parse directly from the object
        val jsonHelper = JsonHelper.mapper
        // Only JsonSyntaxException is caught here; any other exception from Gson reaches the
        // caller.
        val regexJsonObject = try {
            jsonHelper.gson.fromJson(jsonObject, RegexConstraintAttribute::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }

        // The return null inside the constructor arguments leaves parseOption itself, so a partial
        // entry yields no map at all.
        return regexJsonObject?.let {
            ReasonCodeMap(
                prefixRegex = it.prefixRegex ?: return null,
                fullRegex = it.fullRegex ?: return null,
                errorMessage = it.errorMessage ?: return null
            )
        }
    }

    /**
     * Returns null for a null list and also when no constraint maps to a validator, so callers
     * never get an empty composite; input order is kept.
     */
    fun toConstraints(constraints: List<Constraint>?): CompositeValidator? = constraints
        ?.mapNotNull { toConstraint(it) }
        ?.takeIf { it.isNotEmpty() }
        ?.let { CompositeValidator(it) }

    fun toConstraint(constraint: Constraint): Validator? {
        // Every type needs both a type and an error message, REQUIRED included; without either, no
        // validator is built.
        val type = constraint.constraintType ?: return null
        val errorMessage = constraint.errorMessage ?: return null
        val constraintAttributes = constraint.constraintAttributes?.toConstraintAttributes()

        return when (type) {
            "REQUIRED",
            "CONDITIONALLY_REQUIRED" -> {
                RequiredValidator(
                    errorMessage = errorMessage,
                )
            }

            "WHITE_LIST_REGEX" -> {
                // The raw attributes hold an array of regex options here
                val maps = (constraint.constraintAttributes as? JsonArray)?.mapNotNull { parseOption(it) }
                    ?.takeIf { it.isNotEmpty() }

                // If the attributes are not an array, or every entry was dropped, no resolver is
                // built.
                maps?.let { RegexErrorResolver(it, errorMessage) }
            }

            "REGEX" -> {
                val regex = constraintAttributes?.regex ?: return null
                RegularExpressionValidator(
                    regularExpression = regex,
                    errorMessage = errorMessage,
                )
            }

            "VALUE_RANGE" -> {
                // Unparseable numbers become null, so a bound such as "abc" counts as absent.
                val exclusiveMax = constraintAttributes?.maxExclusive?.toDoubleOrNull()
                val exclusiveMin = constraintAttributes?.minExclusive?.toDoubleOrNull()
                val max = constraintAttributes?.max?.toDoubleOrNull()
                val min = constraintAttributes?.min?.toDoubleOrNull()
                // When both an exclusive and an inclusive bound are given, the exclusive one wins.
                // For example, maxExclusive "100" with max "50" gives a max of 100 that is not
                // inclusive.
                val maxData = MaxMinData.create(exclusiveMax, max)
                val minData = MaxMinData.create(exclusiveMin, min)
                // With only min "0" present this picks MinNumberValidator(0.0, message, true);
                // with neither bound, no validator is built.
                when {
                    maxData != null && minData != null -> NumberRangeValidator(
                        minData.value,
                        maxData.value,
                        errorMessage,
                        minData.inclusive,
                        maxData.inclusive,
                    )
                    maxData != null && minData == null -> MaxNumberValidator(
                        maxData.value,
                        errorMessage,
                        maxData.inclusive,
                    )
                    maxData == null && minData != null -> MinNumberValidator(
                        minData.value,
                        errorMessage,
                        minData.inclusive,
                    )
                    else -> null
                }
            }

            "LENGTH_RANGE" -> {
                // toIntOrNull rejects decimals, so a max of "10.5" is treated as absent.
                val maxLength = constraintAttributes?.max?.toIntOrNull()
                val minLength = constraintAttributes?.min?.toIntOrNull()
                when {
                    // Example: min "3" and max "20" give LengthRangeValidator(3, 20, message).
                    maxLength != null && minLength != null -> LengthRangeValidator(minLength, maxLength, errorMessage)
                    maxLength != null && minLength == null -> LengthMaxValidator(maxLength, errorMessage)
                    maxLength == null && minLength != null -> LengthMinValidator(minLength, errorMessage)
                    else -> null
                }
            }

            "UNIQUE" -> {
                DistinctValuesValidator(
                    errorMessage = errorMessage,
                )
            }

            else -> {
                // Any type string not matched above gives no validator.
                return null
            }
        }
    }
}
