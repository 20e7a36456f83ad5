package com.ebay.app.velbemex.viewmodels

/**
 * One named value of a spec group, e.g. name "Cylinders", value "4".
 */
data class SnapshotValue(
    val name: String = "",
    val value: String = "",
)
