package com.ebay.app.common.startup

/**
 * Startup work besides the app's own loads.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
interface StartupTaskProvider
