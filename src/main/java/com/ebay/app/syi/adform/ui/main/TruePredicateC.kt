/*
 * Singleton FormField predicate that accepts every field by returning true.
 */
package com.ebay.app.syi.adform.ui.main

import app.syi.fielditem.FormField

object TruePredicateC : Function1<FormField, Boolean> {
    override fun invoke(it: FormField): Boolean = true
}
