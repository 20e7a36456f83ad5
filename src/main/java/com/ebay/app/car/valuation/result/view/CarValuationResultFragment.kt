/*
 * Shows a car valuation result that arrives through navigation arguments and binds its
 * description, title, subtitle and attribute list into the inflated layout. onViewCreated copies
 * the argument into carValuationResult, then binds the views, then wires the listeners, and those
 * listeners read that field later. The details list is expanded or collapsed by observing the view
 * model's detailsToggle, and the click handler only asks the view model to toggle. The remaining
 * buttons leave the screen: rego search opens the input flow, see-all opens search results
 * filtered by the car, and search again clears input state and navigates back.
 */
package com.ebay.app.car.valuation.result.view

import databinding.CarValuationResultBinding
import databinding.ResultContentBinding
import carsearch.SearchAttributeProvider
import valuation.ValuationViewModel
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.ebay.app.R
import com.ebay.app.car.valuation.input.view.CarValuationInputActions
import com.ebay.app.car.valuation.input.view.CarValuationInputIntents
import com.ebay.app.car.valuation.input.viewmodel.CarValuationInfo
import com.ebay.app.car.valuation.input.viewmodel.RegoInfoMapper
import com.ebay.app.common.config.ConfigProvider
import com.ebay.app.common.utils.LocationIdsUtils
import com.ebay.app.search.models.SearchOrigin
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.srp.ui.views.SrpActivity

class CarValuationResultFragment : Fragment() {
    val args: CarValuationResultFragmentArgs by navArgs()
    /**
     * Holds a value only between onCreateView and onDestroyView, and binding throws if it is read
     * outside that window.
     */
    private var _binding: CarValuationResultBinding? = null
    val viewModel: ValuationViewModel by viewModels()

    private val binding get() = _binding!!

    /**
     * Assigned in onViewCreated. bindValuation and every click handler read it, so it must be set
     * before either of them runs.
     */
    private lateinit var carValuationResult: CarValuationInfo

    private val iconProvider = ConfigProvider.instance.iconProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = CarValuationResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped to avoid keeping
        // destroyed views alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before bindValuation and setUpClickListeners, because both read this field.
        carValuationResult = args.carValuationInfo
        bindValuation()
        observeDetailsToggle()
        setUpClickListeners()
    }

    private fun observeDetailsToggle() {
        val details = binding.resultDetails
        // Tied to viewLifecycleOwner, so the callback stops once the view is destroyed and never
        // touches a cleared binding.
        viewModel.detailsToggle.observe(viewLifecycleOwner) { isExpanded ->
            updateDetailsToggle(details, isExpanded)
        }
    }

    /**
     * When expanded, the list is shown with an up arrow and the hide text. When collapsed, GONE
     * removes the list from layout and the down arrow with the view text is shown.
     */
    private fun updateDetailsToggle(details: ResultContentBinding, isExpanded: Boolean) {
        if (isExpanded) {
            details.detailsRecyclerView.visibility = View.VISIBLE
            details.viewDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_blue, 0)
            details.viewDetailsTextView.text = getString(R.string.hide_details)
        } else {
            details.detailsRecyclerView.visibility = View.GONE
            details.viewDetailsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_blue, 0)
            details.viewDetailsTextView.text = getString(R.string.view_full_details)
        }
    }

    private fun setUpClickListeners() {
        // If the fragment is not attached to an activity, the method returns early and none of the
        // listeners below are wired.
        val localActivity = activity ?: return
        val viewDetailsTextView = binding.resultDetails.viewDetailsTextView
        CarValuationResultTextHelper.underline(viewDetailsTextView)

        binding.resultDetails.viewDetailsTextView.setOnClickListener {  // View Full Details
            viewModel.toggleDetails()
        }

        binding.resultDetails.regoSearchButton.setOnClickListener {
            startRegoSearch()
        }

        binding.resultHeader.regoSearchButton.setOnClickListener {
            startRegoSearch()
        }

        binding.resultActions.seeAllButton.setOnClickListener {
            val builder = SearchParametersFactory.Builder()
            val config = ConfigProvider.instance

            builder.setCategoryId(config.categoryId)
                .setLocationIds(LocationIdsUtils.toLocationIds(config.locationId))
                .setSearchOrigin(SearchOrigin.CAR_VALUATION)

            // Each attribute is added only when its value is non-null, so missing make, model or
            // year simply widens the search.
            carValuationResult.carMaker?.let {
                builder.addAttribute(SearchAttributeProvider.get().makeKey, it)
            }
            carValuationResult.carModel?.let {
                builder.addAttribute(SearchAttributeProvider.get().modelKey, it)
            }
            // The year is sent as a range with equal ends, for example 2015 becomes "2015,2015",
            // which restricts results to that single year.
            carValuationResult.carYear?.let { year ->
                builder.addAttribute(SearchAttributeProvider.get().yearKey, "$year,$year")
            }

            val intent = Intent(localActivity, SrpActivity::class.java)
            intent.putExtra("search-parameters", builder.build())
            startActivity(intent)
        }

        // Search Again
        val searchAgain = binding.resultActions.searchAgain
        CarValuationResultTextHelper.underline(searchAgain)

        // Inputs and search state are cleared before navigating so the input screen opens empty.
        binding.resultActions.searchAgain.setOnClickListener {
            CarValuationInputActions.clearInputs()
            CarValuationInputActions.clearSearchState()
            val action = CarValuationResultDirections.searchAgain()
            it.findNavController().navigate(action)
        }

        binding.resultActions.searchLinkTextView.text = SearchAttributeProvider.get().getSearchText(context)
        binding.resultActions.searchLinkTextView.setOnClickListener {
            val searchIntent = SearchAttributeProvider.get().createSearchIntent(localActivity)
            // createSearchIntent may return null, and in that case the click does nothing.
            searchIntent?.let { startActivity(it) }
        }
    }

    private fun startRegoSearch() {
        val localActivity = activity ?: return
        // Input state is reset before the intent is built. regoInfo is attached only when the
        // mapper returns a non-null value.
        CarValuationInputActions.reset()
        val intent = CarValuationInputIntents.createIntent(localActivity)
        intent.putExtra("fromCarValuation", true)
        RegoInfoMapper.map(args.carValuationInfo)?.let {
            intent.putExtra("regoInfo", it)
        }
        startActivity(intent)
    }

    private fun bindValuation() {
        val details = binding.resultDetails
        // Returns before binding any view when the fragment has no activity.
        val localContext = activity ?: return

        iconProvider.getImage(carValuationResult.carBodyType)?.let {
            // mutate gives this drawable its own state, so the tint does not change other users of
            // the same image.
            it.mutate()?.setTint(localContext.getColor(R.color.gumtree_car_blue))
        }

        details.descriptionTextView.text = carValuationResult.description

        val layoutManager = LinearLayoutManager(localContext)
        val attributeAdapter = ValuationDetailsAdapter(carValuationResult.attributesList)

        // Attribute rows are shown through this list, whose visibility is controlled by
        // updateDetailsToggle.
        details.detailsRecyclerView.apply {
            adapter = attributeAdapter
            this.layoutManager = layoutManager
            setHasFixedSize(true)
        }

        details.titleTextView.text = CarValuationResultTextHelper.formatTitle(carValuationResult)
        details.subtitleTextView.text = CarValuationResultTextHelper.formatSubtitle(carValuationResult)
    }
}
