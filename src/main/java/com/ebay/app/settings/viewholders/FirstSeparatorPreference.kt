/*
 * A settings-list row that uses the first-separator layout, a separate layout from the one the
 * other separator rows use.
 */
package com.ebay.app.settings.viewholders

import android.content.Context
import androidx.preference.Preference
import com.ebay.app.R

class FirstSeparatorPreference(
    context: Context,
) : Preference(context) {
    init {
        layoutResource = R.layout.preference_first_separator_item
    }
}
