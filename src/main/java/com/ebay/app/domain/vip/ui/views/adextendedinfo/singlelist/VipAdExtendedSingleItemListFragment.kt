/*
 * Shows an ad's extended info as a single vertical list, with a contacts bar for the same ad below
 * it. onCreateView inflates the layout. onViewCreated then reads the titles and ad details from
 * the view model and hands them to the list adapter and to the contacts bar.
 */
package com.ebay.app.domain.vip.ui.views.adextendedinfo.singlelist

import com.ebay.app.domain.vip.databinding.FragmentVipAdExtendedSingleItemListBinding
import N6.AdNavigator
import W1.z_2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ebay.app.domain.vip.R
import com.velderex.ads.AdDetails
import kotlin.LazyThreadSafetyMode
import qp.a_2
import rh.viewBinding

class VipAdExtendedSingleItemListFragment : Fragment() {
   /**
    * The lambda throws IllegalStateException when the fragment has no arguments, so the fragment
    * must always be created with a Bundle.
    */
   val viewModel: VipAdExtendedSingleItemViewModel by z_2(VipAdExtendedSingleItemViewModel::class) { this.arguments ?: error("Fragment ${this} has null arguments") }

   private val binding by viewBinding(FragmentVipAdExtendedSingleItemListBinding::bind)

   /**
    * Resolved once, on first use in setupContactsBar, and reused after that.
    */
   private val contacts : AdNavigator by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      a_2.a(this).b(AdNavigator::class, null, null)
   }

   override fun onCreateView(
     inflater: LayoutInflater,
     container: ViewGroup?,
     savedInstanceState: Bundle?
   ): View? {
      return inflater.inflate(R.layout.fragment_vip_ad_extended_single_item_list, container, false)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      val items = viewModel.getTitles()

      binding.recyclerView.apply {
         layoutManager = LinearLayoutManager(context)
         adapter = VipAdExtendedSingleItemListAdapter(items)
      }
      super.onViewCreated(view, savedInstanceState)
      setupContactsBar(viewModel.getAdDetails())
   }


   private fun setupContactsBar(adDetails: AdDetails) {
      val currentBar = binding.vipDetailContactsBar
      // Setup runs only while the bar is not visible, so a bar that is already shown is not set up
      // again.
      if (currentBar.visibility != View.VISIBLE) {
         binding.vipDetailContactsBar.setup(adDetails, contacts)
      }
   }
}
