/*
 * A mutable holder for profile pictures and logos, where pictures start as an empty list and logos
 * start as null.
 */
package com.ebay.app.userAccount.models

class DeprecatedUserProfileFields {
    var pictures: List<UserPicture> = emptyList()

    var userLogos: UserLogos? = null
}
