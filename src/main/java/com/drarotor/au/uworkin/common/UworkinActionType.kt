/*
 * Kinds of action a caller can request; each one selects which redirect URL the bridge screen
 * opens.
 */
package com.drarotor.au.uworkin.common

enum class UworkinActionType {
    ACTION_TYPE_DEFAULT,
    ACTION_TYPE_MANAGE_AD,
    ACTION_TYPE_APPLY,
    ACTION_TYPE_EDIT,
    ACTION_TYPE_SYI,
    ACTION_TYPE_MY_AD_PROFILE
}
