/*
 * Holds fixed sets of field names; every required name also appears in fieldNames.
 */
package com.ebay.app.syi.adform.viewmodel

object FieldNameSets {
    val fieldNames = setOf(
        "title",
        "description",
        "contactName",
    )

    val requiredFieldNames = setOf(
        "title",
        "contactName",
    )
}
