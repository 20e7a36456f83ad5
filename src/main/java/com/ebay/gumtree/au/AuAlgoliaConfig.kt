package com.ebay.gumtree.au

import com.ebay.app.common.config.AlgoliaConfig

/**
 * This site's Algolia keys. The checkout carries no Algolia application id, keys or index names,
 * so none are set: the remote-config values alone decide (AlgoliaConfig.isSdkEnabled), and the SDK
 * stays off on a build without them.
 */
class AuAlgoliaConfig : AlgoliaConfig() {
    override fun initialize() {}
}
