package com.ebay.app.domain.vip.ui.views.adextendedinfo

import androidx.fragment.app.Fragment
import com.ebay.app.domain.vip.R

/**
 * Fragment that only inflates the ad extended info error layout.
 */
class VipAdExtendedErrorFragment : Fragment(R.layout.fragment_vip_ad_extended_error) {
}
