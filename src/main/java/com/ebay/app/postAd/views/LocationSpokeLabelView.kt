/*
 * Spoke label for the ad's location. The summary comes from LocationFormatter, validity comes from
 * the editing state or LocationValidator, and a click saves the ad before opening the location
 * dialog.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.ebay.app.R
import com.ebay.app.common.fragments.dialogs.Dialogs
import com.ebay.app.postAd.transmission.PostAdTransmitter
import location.LocationFormatter
import location.LocationValidator

class LocationSpokeLabelView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : SpokeLabelView(context, attrs) {

    override val hint: Int
        get() = R.string.Location

    override val spokeSummaryText : String
        get() = LocationFormatter().getUniversalLocationSpokeLabel(postingAd)

    override val onClickListener: OnClickListener
        get() = OnClickListener { view -> onLabelClicked(this, view) }

    override fun isValid(): Boolean = isLocationSet()

    private fun isLocationSet(): Boolean {
        // && binds tighter than ||, so an edited ad that has a non-empty locationId is accepted
        // without running the validator.
        return isEditingAd() && !TextUtils.isEmpty(postingAd.locationId) ||
            LocationValidator(metadata).isLocationValid(postingAd)
    }

    companion object {

        /**
         * The ad is saved before the dialog opens, and the current locationId is passed to the
         * dialog to preselect it.
         */
        private fun onLabelClicked(view: LocationSpokeLabelView, view1: View) {
            PostAdTransmitter().saveAd(view.postingAd)
            val locationId = view.postingAd.locationId?:""
            Dialogs.showLocationDialog(view.activity, locationId)
        }
    }
}
