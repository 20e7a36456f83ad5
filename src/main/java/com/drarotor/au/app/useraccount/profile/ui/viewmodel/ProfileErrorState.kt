/*
 * Tells whether the last failure came from loading or saving the profile.
 */
package com.drarotor.au.app.useraccount.profile.ui.viewmodel

enum class ProfileErrorState {
    LOAD_ERROR, UPDATE_ERROR
}
