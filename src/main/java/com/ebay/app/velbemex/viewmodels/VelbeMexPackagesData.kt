/*
 * Bundles the current package type and label, whether it is upgradable, and its URL.
 */
package com.ebay.app.velbemex.viewmodels

data class VelbeMexPackagesData(
    val currentType: String,
    val currentLabel: String,
    val isUpgradable: Boolean,
    val upgradeUrl: String,
)
