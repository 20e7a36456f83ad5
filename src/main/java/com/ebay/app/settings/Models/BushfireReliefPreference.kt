/*
 * Supplies a settings preference whose row is drawn from its own fixed layout resource.
 */
package com.ebay.app.settings.Models

import android.content.Context

import androidx.preference.Preference

import com.ebay.app.R

class BushfireReliefPreference(context: Context) : Preference(context) {

    init {
        layoutResource = R.layout.preference_bushfire_relief_item
    }
}
