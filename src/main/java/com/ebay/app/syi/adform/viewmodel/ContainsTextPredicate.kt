/*
 * Matches a form field whose view data name contains the search text as a substring.
 */
package com.ebay.app.syi.adform.viewmodel

import app.syi.fielditem.FormField

class ContainsTextPredicate(private val searchText: String) : Function1<FormField, Boolean> {
    override fun invoke(it: FormField): Boolean {
        return it.viewData.name.contains(searchText)
    }
}
