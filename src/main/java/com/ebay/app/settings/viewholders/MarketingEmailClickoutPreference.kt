/*
 * Preference type whose only constructor is protected and passes a null context.
 */
package com.ebay.app.settings.viewholders

import androidx.preference.Preference

class MarketingEmailClickoutPreference
protected constructor() : Preference(null)
