package com.ebay.app.common.adDetails.views

/**
 * Layouts of the ad details screen, as the config hands them out.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
class AdDetailsLayoutProvider
