/*
 * Singleton predicate matching every FormField, since invoke ignores its argument entirely.
 */
package com.ebay.app.syi.adform.ui.main

import app.syi.fielditem.FormField

object TruePredicateF : Function1<FormField, Boolean> {
    override fun invoke(it: FormField): Boolean = true
}
