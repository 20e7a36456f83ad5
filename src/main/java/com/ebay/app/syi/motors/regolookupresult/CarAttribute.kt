/*
 * Holds one attribute as a title string paired with a value string.
 */
package com.ebay.app.syi.motors.regolookupresult

data class CarAttribute(val title: String, val value: String)
