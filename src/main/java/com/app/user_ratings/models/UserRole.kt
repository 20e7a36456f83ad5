/*
 * Distinguishes a seller from a buyer; unlike the other enums it declares no SerializedName.
 */
package com.app.user_ratings.models

enum class UserRole {
    SELLER, BUYER
}
