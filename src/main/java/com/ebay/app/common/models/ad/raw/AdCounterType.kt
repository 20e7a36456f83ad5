package com.ebay.app.common.models.ad.raw

/**
 * The kinds of ad counters the app reports; RawPapiAdCounter maps each to its wire name.
 */
enum class AdCounterType {
    phone,
    vip,
    reply,
    vip_click,
    map
}
