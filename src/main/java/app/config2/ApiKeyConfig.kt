package app.config2

import app.config4.AlgoliaConfig

/**
 * The app's Algolia key set, installed at start. The checkout carries no Algolia application id,
 * keys or index names, so none are set here: search suggestions then follow the remote-config
 * values alone (AlgoliaConfig.isEnabled), and stay off on a build without them.
 */
class ApiKeyConfig : AlgoliaConfig() {
    override fun initConfig() {}
}
