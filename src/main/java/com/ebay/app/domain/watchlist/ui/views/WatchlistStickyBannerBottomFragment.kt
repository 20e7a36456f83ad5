/*
 * Hosts a sticky bottom banner ad on the watchlist screen. The view binding lives from
 * onCreateView until onDestroyView, which destroys the ad before dropping the binding. Ad state
 * from the view model drives setup of the banner view. onResume starts an ad load when none is
 * marked loaded, and onPause pauses the banner and clears that mark, so every resume after a pause
 * loads again. Load and clear events from the banner update the mark and are forwarded to the view
 * model. The page number comes from the fragment arguments.
 */
package com.ebay.app.domain.watchlist.ui.views

import adstate.StickyBannerAdState
import ads.LibertyAdListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistStickyBannerViewModel
import databinding.WatchlistStickyBannerBottomBinding
import java.lang.ref.WeakReference
import org.koin.androidx.viewmodel.ext.android.viewModel

class WatchlistStickyBannerBottomFragment: Fragment() {
    private var binding: WatchlistStickyBannerBottomBinding? = null
    private val viewModel by viewModel<WatchlistStickyBannerViewModel>()
    /**
     * Set true only in onAdLoaded. It is reset by onPause, onAdFailed and onAdCleared, and while
     * false, onResume starts a new load.
     */
    private var adLoaded = false

    /**
     * Throws if used before onCreateView or after onDestroyView, when binding is null.
     */
    private val getBinding get() = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? {

        binding = WatchlistStickyBannerBottomBinding.inflate(inflater, container, false)

        val view = getBinding.root

        // With no host activity the view is returned without observing ad state, so the banner is
        // never set up.
        if (activity == null) {
            return view
        }

        viewModel.adState().j(viewLifecycleOwner) {
            handleAdState(it)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt gives 0 when the key is missing. A null reaches the view model only when
        // there are no arguments at all.
        val pageNumber = arguments?.getInt(PageNumber)
        viewModel.setPageNumber(pageNumber?.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before binding is nulled, because releaseAd reaches the banner through
        // getBinding.
        releaseAd()
        binding = null
    }

    override fun onPause() {
        getBinding.stickyBottomBanner.pause()
        // Clearing the mark makes the next onResume request a fresh ad.
        adLoaded = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!adLoaded && activity != null) {
            // The banner is handed only a weak reference, so it does not keep the fragment
            // strongly reachable.
            val fragment = WeakReference(this)
            getBinding.stickyBottomBanner.loadAd(fragment, object : LibertyAdListener {
                override fun onAdFailed(message: String?) {
                    adLoaded = false
                }

                override fun onAdLoaded(bundle: Bundle?, query: String?, isProdMode: Boolean) {
                    adLoaded = true
                    viewModel.onAdLoaded(bundle, query, isProdMode)
                }

                override fun onAdCleared() {
                    adLoaded = false
                    viewModel.onAdCleared()
                }
            })
        }
    }

    fun releaseAd() {
        getBinding.stickyBottomBanner.destroy()
    }

    private fun handleAdState(state: StickyBannerAdState) {
        // Only the Ready state sets up the banner; every other state is ignored here.
        when (state) {
            is StickyBannerAdState.Ready -> {
                val gumtreeLibertyGumtreeLibertyAdView = getBinding.stickyBottomBanner
                gumtreeLibertyGumtreeLibertyAdView.setup(
                    this,
                    state.data(),
                    state.producer()
                )
            }
        }
    }

    companion object{
        fun newInstance(pageNumber: Int, locationId: String?): WatchlistStickyBannerBottomFragment {
            return WatchlistStickyBannerBottomFragment().apply {
                arguments = Bundle().apply {
                    putInt(PageNumber, pageNumber)
                    // A null location id is stored as an empty string.
                    putString("locationId", locationId ?: "")
                }
            }
        }
    }
}
/**
 * Bundle key under which newInstance stores the page number and onViewCreated reads it.
 */
const val PageNumber = "PageNumber"
