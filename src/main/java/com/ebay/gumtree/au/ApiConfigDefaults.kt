package com.ebay.gumtree.au

/**
 * Default API settings of this site.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
class ApiConfigDefaults
