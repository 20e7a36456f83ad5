package com.ebay.app.common.models

/**
 * A link in the footer of the app's emails.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
class EmailFooterLink
