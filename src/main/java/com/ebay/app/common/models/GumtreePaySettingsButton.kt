/*
 * AdInterface item that reports the GUMTREE_PAY_SETTINGS provider, with empty pause, resume and
 * destroy.
 */
package com.ebay.app.common.models

class GumtreePaySettingsButton : AdInterface {
    override fun getAdProvider(): AdInterface.AdProvider = AdInterface.AdProvider.GUMTREE_PAY_SETTINGS

    override fun pause() = Unit

    override fun resume() = Unit

    override fun destroy() = Unit
}
