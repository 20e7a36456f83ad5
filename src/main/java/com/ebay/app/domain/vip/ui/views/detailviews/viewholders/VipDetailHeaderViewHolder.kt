/*
 * Renders an ad's header: label, price, title, feature bullet points, address with a map action,
 * and a PayPal-linked badge. Binding only asks two injected view models to load data. The results
 * come back through LiveData observers that are added in onAttached and removed in onDetached, and
 * those observers drive updateUi and updateProfile. Because observeForever also delivers a value
 * already held, loading in bind before the holder is attached still updates the views.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.viewholders

import actions.VipActions
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import base.BaseVipViewHolder
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.states.detailviews.viewholders.VipDetailHeaderViewState
import com.ebay.app.domain.vip.ui.states.detailviews.viewholders.VipHeaderAddressState
import com.ebay.app.domain.vip.ui.states.detailviews.viewholders.VipPriceState
import com.velderex.userprofile.api.UserProfileFetchResult
import com.velderex.userprofile.view.UserProfileViewModel
import databinding.VipDetailHeaderBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import viewmodels.MapIntents
import viewmodels.VipHeaderViewModel
import vipdata.VipData

/**
 * A view holder that displays a header with ad details
 */
class VipDetailHeaderViewHolder(parent: ViewGroup) : BaseVipViewHolder(
    parent,
    R.layout.vip_detail_header
), KoinComponent {

    private val contactActions: VipActions by inject()
    private val vipViewModel: VipHeaderViewModel by inject()
    private val userProfileViewModel: UserProfileViewModel by inject()
    /**
     * The observers are kept in fields so that removeObserver gets the exact instances that were
     * registered.
     */
    private val headerStateObserver = Observer<VipDetailHeaderViewState?> { state -> updateUi(state) }
    private val userProfileStateObserver = Observer<UserProfileFetchResult> { state -> updateProfile(state) }
    val binding: VipDetailHeaderBinding by lazy { VipDetailHeaderBinding.bind(this.itemView) }

    /**
     * This method binds the view with the [VipData] object
     *
     * @param vipData The VIP data including the details of the ad.
     */
    override fun bind(vipData: VipData?) {
        val ad = vipData?.adDetails
        vipViewModel.loadHeader(vipData, itemView.context)
        // The user profile is fetched only when the ad has a user id, so an ad without one leaves
        // the PayPal badge as it was.
        ad?.userId?.let(userProfileViewModel::fetchUserProfile)
    }

    override fun onDetached() {
        // Observers registered with observeForever are not tied to a lifecycle. They must be
        // removed here, or they keep this holder referenced and keep updating it after it leaves
        // the list.
        userProfileViewModel.userProfileResult.removeObserver(userProfileStateObserver)
        vipViewModel.headerState.removeObserver(headerStateObserver)
        super.onDetached()
    }

    override fun onAttached() {
        super.onAttached()
        vipViewModel.headerState.observeForever(headerStateObserver)
        userProfileViewModel.userProfileResult.observeForever(userProfileStateObserver)
    }

    private fun showMapError(context: Context) {
        Toast.makeText(
            context,
            R.string.start_map_error,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Tints both the address text and its first compound drawable, the start icon, with the same
     * resolved color. A missing icon is skipped.
     */
    private fun tintLocationText(colorRes: Int) {
        val color = itemView.context.getColor(colorRes)
        binding.vipAdAddress.setTextColor(color)
        binding.vipAdAddress.compoundDrawables.firstOrNull()?.setTint(color)
    }

    private fun bindPrice(price: VipPriceState) {
        val priceDetails = price.details
        with(binding.vipAdPriceMainView) {
            // An empty price string hides the main price. The currency symbol is removed rather
            // than set to an empty string.
            isPriceVisible = priceDetails.price.isNotEmpty()
            priceValue = priceDetails.price

            if (priceDetails.currencySymbol.isEmpty()) {
                removeCurrencySymbol()
            } else {
                currencySymbol = priceDetails.currencySymbol
            }
            secondaryPriceValue = priceDetails.secondaryPrice

            // The assignment inside let yields Unit, which is not null, so removePerTimeLabel runs
            // only when the shipping price is null or empty.
            priceDetails.shippingPrice
                ?.takeIf { it.isNotEmpty() }
                ?.let { shippingPrice = it }
                ?: removePerTimeLabel()

            // textColor is a color resource id and is resolved without a theme. The same color is
            // used for both the price and the currency symbol.
            val color = itemView.resources.getColor(price.textColor, null)
            priceTextColor = color
            currencySymbolTextColor = color
            priceTextSize = price.textSize

            // As with shipping, the strike-through price is removed only when the state has none.
            price.strikeThroughPrice?.let { strikeThrough ->
                strikeThroughPrice = strikeThrough.price
                strikeThroughCurrencySymbol = strikeThrough.currencySymbol
            } ?: removeStrikeThroughPrice()
            // When both the secondary and the strike-through prices are visible, both shrink to
            // 12f, for example "was" plus secondary price together. If either one is missing, both
            // use 14f.
            val smallLevelSize = if (isSecondaryPriceVisible() && isStrikeThroughPriceVisible()) 12f else 14f
            secondaryPriceTextSize = smallLevelSize
            strikeThroughPriceTextSize = smallLevelSize
        }
    }

    private fun updateProfile(result: UserProfileFetchResult): Unit = with(binding.vipPaypalLinkedLogo) {
        // Any failure to fetch the profile hides the badge rather than leaving a previous result
        // showing.
        val isPaypalLinked = when (result) {
            is UserProfileFetchResult.Success -> result.profile.isPaypalLinked
            is UserProfileFetchResult.Failure -> false
        }
        isVisible = isPaypalLinked
    }

    private fun updateUi(state: VipDetailHeaderViewState?) {
        with(binding.vipMainHeaderView) {
            isVisible = state != null
        }
        // A null state hides the whole header and returns, leaving the child views with whatever
        // they showed last.
        if (state == null) return

        with(binding.vipAdLabel) {
            isVisible = state.label.isNotBlank()
            text = state.label
            // Passing 0 for the other three positions leaves only a start drawable on the label.
            setCompoundDrawablesWithIntrinsicBounds(state.labelIcon, 0, 0, 0)
            setTextColor(itemView.context.getColor(state.labelColor))
        }

        with(binding.vipAdPriceMainView) {
            isVisible = state.price != null
            state.price?.let { bindPrice(it) }
        }

        with(binding.vipAdTitle) {
            isVisible = state.title.isNotEmpty()
            text = state.title
        }

        with(binding.vipAdFeatureBulletPoints) {
            isVisible = state.featureBulletPoints.isNotEmpty()
            setFeatureBulletPoints(state.featureBulletPoints)
        }

        // The address row is hidden when the address is empty, but its click handling below is
        // still set from addressState.
        binding.vipAdAddressRoot.isVisible = state.address.isNotEmpty()
        binding.vipAdAddress.text = state.address

        val context = itemView.context
        val mapState = state.addressState

        with(binding.vipAdAddressRoot) {
            // Holders are reused, so every state resets the click listener and tint. In the None
            // case, setOnClickListener(null) still marks the view clickable, so clickable,
            // long-clickable and focusable are turned off explicitly afterwards, and the text gets
            // the disabled color.
            when (mapState) {
                is VipHeaderAddressState.MapAddress -> {
                    setOnClickListener { onAddressClick(mapState, context, it) }
                    tintLocationText(com.velderex.uicomponents.R.color.locationCallout)
                }

                is VipHeaderAddressState.Location -> {
                    setOnClickListener { onMapClick(mapState, it) }
                    tintLocationText(com.velderex.uicomponents.R.color.locationCallout)
                }

                VipHeaderAddressState.None -> {
                    setOnClickListener(null)
                    isClickable = false
                    isLongClickable = false
                    isFocusable = false
                    tintLocationText(com.velderex.uicomponents.R.color.textDisabledLightBackground)
                }
            }
        }
    }

    private fun onMapClick(
        mapState: VipHeaderAddressState.Location,
        it: View
    ) {
        contactActions.openLocation(itemView.context, mapState.location)
    }

    /**
     * The map intent is used only when an activity on the device can resolve it and MapIntents
     * judges the address mappable. Otherwise, including when no intent can be built, a long toast
     * reports the error.
     */
    private fun onAddressClick(
        mapState: VipHeaderAddressState.MapAddress,
        context: Context,
        it: View
    ) {
        context.run {
            val mapIntent = MapIntents.createMapIntent(mapState.address)
                ?.takeIf { it.resolveActivity(this.packageManager) != null }
                ?.takeIf { MapIntents.isMappable(mapState.address) }

            if (mapIntent != null) {
                contactActions.openMap(
                    itemView.context,
                    mapState.address,
                    mapIntent
                )
            } else {
                showMapError(itemView.context)
            }
            Unit
        }
    }
}
