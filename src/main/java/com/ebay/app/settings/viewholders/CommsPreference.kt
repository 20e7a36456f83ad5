/*
 * A settings-list row that is drawn with the comms-item layout instead of the default preference
 * layout.
 */
package com.ebay.app.settings.viewholders

import android.content.Context
import androidx.preference.Preference
import com.ebay.app.R

class CommsPreference(
    context: Context,
) : Preference(context) {
    init {
        layoutResource = R.layout.preference_comms_item
    }
}
