/*
 * A settings-list row that only supplies the margin layout, adding spacing between other rows.
 */
package com.ebay.app.settings.viewholders

import android.content.Context
import androidx.preference.Preference
import com.ebay.app.R

class MarginSeparatorPreference(
    context: Context,
) : Preference(context) {
    init {
        layoutResource = R.layout.preference_margin_item
    }
}
