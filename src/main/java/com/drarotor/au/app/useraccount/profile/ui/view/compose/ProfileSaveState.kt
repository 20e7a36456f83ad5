/*
 * Sealed save result; its one case, Done, is sent on tap.
 */
package com.drarotor.au.app.useraccount.profile.ui.view.compose

sealed class ProfileSaveState {
    data object Done : ProfileSaveState()
}
