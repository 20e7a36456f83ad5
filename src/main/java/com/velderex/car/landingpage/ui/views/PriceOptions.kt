package com.velderex.car.landingpage.ui.views

import com.ebay.app.common.config.DefaultAppConfig

/**
 * The prices the find-car form's price menus offer: the cars price config's increments up to its
 * max price (1,000 to 40,000 in steps of 1,000), only those above [from].
 */
fun getPriceOptions(from: Int = 0): List<Int> {
    val config = DefaultAppConfig.instance.carsPriceConfig
    if (config.increment <= 0) return emptyList()
    return (config.increment..config.maxPrice step config.increment).filter { it > from }
}
