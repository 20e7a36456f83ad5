/*
 * A settings-list row that only supplies the separator layout; it sets no title or behaviour of
 * its own.
 */
package com.ebay.app.settings.viewholders

import android.content.Context
import androidx.preference.Preference
import com.ebay.app.R

class DummySeparatorPreference(
    context: Context,
) : Preference(context) {
    init {
        layoutResource = R.layout.preference_separator_item
    }
}
