package com.ebay.app.common.config

/**
 * Settings of the app-rating prompt.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * yet, so it declares none.
 */
class RatingConfig
