/*
 * Lists ad provider kinds, each with a string key in type that need not match its name, as
 * TYPE_DFP_VALUE holds "display".
 */
package com.velderex.mad.providers

enum class AdProvidersTypes(val type: String) {
    TYPE_ADSENSE_VALUE("adsense"),
    TYPE_AFSH_NATIVE_VALUE("afsh_native"),
    TYPE_DFP_VALUE("display"),
    NATIVE_AD("native"),
    TYPE_DFP_V2_VALUE("display_v2"),
    TYPE_DFP_CRITEO_VALUE("display_criteo"),
    OPENWRAP("openwrap"),
    TYPE_AFSH_VALUE("afsh"),
    NO_PROVIDER("no_provider")
}
