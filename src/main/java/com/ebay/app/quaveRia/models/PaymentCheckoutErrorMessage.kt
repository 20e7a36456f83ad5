/*
 * Carries an error's type, message and log message as three immutable strings, with data-class
 * equality and copy.
 */
package com.ebay.app.quaveRia.models

data class PaymentCheckoutErrorMessage(val type: String, val message: String, val logMessage: String)
