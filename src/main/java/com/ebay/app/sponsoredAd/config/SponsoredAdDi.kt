package com.ebay.app.sponsoredAd.config

/**
 * Holds the sponsored-ad configuration objects shared by the app.
 */
object SponsoredAdDi {

    class Component {
        val libertyConfig: DefaultLibertyConfig by lazy { DefaultLibertyConfig() }
    }

    private val sharedComponent by lazy { Component() }

    @JvmStatic
    fun getComponent(): Component = sharedComponent
}
