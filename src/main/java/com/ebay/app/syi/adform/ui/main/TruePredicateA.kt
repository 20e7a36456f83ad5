package com.ebay.app.syi.adform.ui.main

import app.syi.fielditem.FormField

/**
 * Extracted lambda: always returns true.
 */
object TruePredicateA : Function1<FormField, Boolean> {
    /**
     * Accepts every state and never reads its argument.
     */
    override fun invoke(it: FormField): Boolean = true
}
