/*
 * Registration and state pair, kept in shared lookup state so the page can be refilled.
 */
package com.ebay.app.syi.motors.regolookup

data class RegoInfo(
    val rego: String,
    val state: String
)
