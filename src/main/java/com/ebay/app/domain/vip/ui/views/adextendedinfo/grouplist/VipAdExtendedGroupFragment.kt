/*
 * Shows an ad's extended info as a list of groups with a contacts bar. The groups and the
 * AdDetails arrive as navigation arguments. The groups seed a fragment-scoped view model through
 * its factory, and its items feed the RecyclerView adapter, while the AdDetails and the injected
 * AdNavigator set up the contacts bar.
 */
package com.ebay.app.domain.vip.ui.views.adextendedinfo.grouplist

import W1.z_2
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.databinding.FragmentVipAdExtendedGroupListBinding
import com.velderex.ads.AdDetails
import navigator.AdNavigator
import org.koin.android.ext.android.inject
import viewbinding.viewBinding

class VipAdExtendedGroupFragment : Fragment() {
    private val viewModel: AdNavigator by inject()
    private val binding by viewBinding(FragmentVipAdExtendedGroupListBinding::bind)

    // Navigation arguments read from the fragment's bundle
    val navArgs: VipAdExtendedGroupFragmentArgs by z_2(VipAdExtendedGroupFragmentArgs::class) {
        // Reading navArgs when the fragment has no arguments throws here instead of falling back
        // to defaults.
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_vip_ad_extended_group_list,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val groups = navArgs.groups
        // viewModels keeps the instance across configuration changes, so the factory and these
        // groups are used only when it is first created.
        val listViewModel by viewModels<VipAdExtendedGroupViewModel> { VipAdExtendedGroupViewModelFactory(groups) }

        binding.recyclerView.apply {
            adapter = VipAdExtendedGroupAdapter(listViewModel.getGroupItems())
            layoutManager = LinearLayoutManager(requireContext())
        }

        super.onViewCreated(view, savedInstanceState)
        setupContactsBar(navArgs.adDetails)
    }

    private fun setupContactsBar(adDetails: AdDetails) {
        // Setup runs only while the bar is not VISIBLE (GONE or INVISIBLE), so a bar that is
        // already shown is not set up a second time.
        if (binding.vipDetailContactsBar.visibility == View.VISIBLE) {
            return
        }
        binding.vipDetailContactsBar.setup(adDetails, viewModel)
    }
}
