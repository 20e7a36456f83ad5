/*
 * Defers fetching a ContactService until invoke is called, when ComponentResolver resolves it for
 * the stored callbacks with the given qualifier and function. The class holds no result, so each
 * call looks it up again.
 */
package com.ebay.app.domain.vip.ui.views

import qualifier.Qualifier
import contact.ContactService
import component.ComponentResolver

import android.content.ComponentCallbacks

import kotlin.jvm.functions.Function0

class skipContactsBar(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<Any>?
) : Function0<ContactService> {
    override fun invoke(): ContactService = ComponentResolver.resolve(this.callbacks).resolve(ContactService::class, this.qualifier, this.function)
}
