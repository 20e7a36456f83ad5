/*
 * A settings-list row that is drawn with the about-item layout instead of the default preference
 * layout.
 */
package com.ebay.app.settings.viewholders

import android.content.Context
import androidx.preference.Preference
import com.ebay.app.R

class AboutPreference(
    context: Context,
) : Preference(context) {
    init {
        layoutResource = R.layout.preference_about_item
    }
}
