package com.ebay.app.common.startup

/**
 * This site's [StartupTaskProvider].
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
class AuStartupTaskProvider : StartupTaskProvider
