/*
 * A settings-list row that is drawn with the profile-settings layout instead of the default
 * preference layout.
 */
package com.ebay.app.settings.viewholders

import android.content.Context
import androidx.preference.Preference
import com.ebay.app.R

class ProfileSettingsPreference(
    context: Context,
) : Preference(context) {
    init {
        layoutResource = R.layout.preference_profile_settings_item
    }
}
