/*
 * Builds a car valuation input screen with two routes: a registration number with a state, or a
 * list of car parameters picked level by level. All input goes straight into a fragment-scoped
 * view model, and each setup step writes any value the view model already holds back into its
 * view. Observers on loading, error, selection and result data update the button, error labels and
 * list, or move to the result screen. The view binding exists only between onCreateView and
 * onDestroyView, and every setup step reads it through requireBinding.
 */
package com.ebay.app.car.valuation.input.view

import databinding.CarValuationInputBinding
import ui.ButtonUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.ebay.app.R
import com.ebay.app.car.valuation.input.view.observers.CarParameterObserver
import com.ebay.app.car.valuation.input.view.observers.ErrorStateObserver
import com.ebay.app.car.valuation.input.viewmodel.CarValuationInfo
import com.ebay.app.car.valuation.input.viewmodel.CarValuationInputViewModel
import com.ebay.app.car.valuation.input.viewmodel.ErrorSenderType
import com.ebay.app.common.utils.KeyboardUtils
import com.ebay.app.common.utils.SimpleTextWatcher
import kotlin.math.max

class CarValuationInputFragment : Fragment() {
    var binding: CarValuationInputBinding? = null
        private set

    /**
     * Throws if read before onCreateView or after onDestroyView, so only view-lifecycle code may
     * use it.
     */
    private val requireBinding: CarValuationInputBinding
        get() = binding!!

    val viewModel: CarValuationInputViewModel by viewModels()
    /**
     * Built on first use and kept for the fragment's life, so the list shares this view model
     * across view recreations.
     */
    val adapter: ParameterAdapter by lazy { ParameterAdapter(viewModel) }

    private fun observeErrorState() {
        viewModel.uiState.observe(viewLifecycleOwner, ErrorStateObserver(this))
    }

    /**
     * Does nothing while the fragment has no context.
     */
    private fun setupStatesSpinner() {
        val context = context ?: return
        val adapter = ArrayAdapter.createFromResource(context, R.array.states_array, R.layout.row_states).apply {
            setDropDownViewResource(R.layout.row_states_dropdown)
        }
        requireBinding.spinnerState.adapter = adapter

        // The listener is attached before the saved selection is restored below, so that restore
        // also passes through it and writes the same state back.
        requireBinding.spinnerState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Position 0 holds no state, so it clears the selection
                viewModel.state = if (position > 0) parent.getItemAtPosition(position).toString() else ""
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        val usStates = resources.getStringArray(R.array.states_array)
        // A state missing from the array, such as the cleared value, gives indexOf -1, which max
        // turns into position 0.
        val selection = max(usStates.indexOf(viewModel.state), 0)
        requireBinding.spinnerState.setSelection(selection)
    }

    private fun setupValuationButton() {
        val activity = activity ?: return
        viewModel.loading.observe(viewLifecycleOwner, updateValuationButton())
        // Logs both actions and hides the keyboard before the valuation starts.
        requireBinding.viewCarValuationButton.setOnClickListener {
            CarValuationInputActions.onValuationRequested()
            CarValuationInputActions.onRegoValuation()
            KeyboardUtils.hideKeyboard(activity)
            viewModel.startRegoValuation()
        }
    }

    /**
     * Each loading value turns the button's loading look on or off.
     */
    private fun updateValuationButton() = Observer<Boolean> {
        with(requireBinding.viewCarValuationButton) { ButtonUtils.setLoading(this, it) }
    }

    private fun setupParameterList() {
        val activity = activity ?: return
        requireBinding.parameterList.carParametersListRecycler.apply {
            adapter = this@CarValuationInputFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }

        // The observer is registered before the first level is loaded, so that load's result
        // reaches the list.
        viewModel.selectionState.observe(viewLifecycleOwner, CarParameterObserver(this))
        requireBinding.parameterList.buttonNext.setOnClickListener {
            KeyboardUtils.hideKeyboard(activity)

            CarValuationInputActions.onValuationRequested()
            CarValuationInputActions.onManualValuation()

            viewModel.startManualValuation()
        }

        // Runs on every view creation, so the parameter list restarts from an empty map each time
        // the view is rebuilt.
        viewModel.loadNextLevel(emptyMap())
    }

    private fun observeValuationInfo() {
        val view = view ?: return
        // Every valuation result is logged and then leads to the result screen, carrying that
        // result.
        viewModel.valuationInfo.observe(viewLifecycleOwner) { info: CarValuationInfo ->
            CarValuationInputActions.onValuationInfo(info)
            Navigation.findNavController(view).navigate(CarValuationNavigator.actionToValuationResult(info))
        }
    }

    private fun setupNavigationButton() {
        val context = context ?: return
        requireBinding.layoutNavigation.buttonNavigationAction.setOnClickListener {
            CarValuationInputActions.onNavigationAction()
            // The intent is built from the context captured at setup.
            startActivity(CarValuationIntents.createIntent(context))
        }
    }

    private fun setupRegoField() {
        // The watcher is attached before the saved number is restored, so setText also writes the
        // same text back to the view model.
        requireBinding.textViewRego.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                viewModel.registrationNumber = s.toString()
            }
        })

        requireBinding.textViewRego.setText(viewModel.registrationNumber)
    }

    /**
     * Does nothing when the fragment is detached, because the error drawable needs a context.
     */
    fun showError(errorText: String, senderType: ErrorSenderType) {
        val context = context ?: return
        when (senderType) {
            is ErrorSenderType.RegoNumberSender -> {
                requireBinding.errorTextView.apply {
                    text = errorText
                    visibility = View.VISIBLE
                }
                // The error background replaces the usual one until clearError restores it.
                requireBinding.textViewRego.background = context.getDrawable(R.drawable.ic_rego_number_error)
            }

            ErrorSenderType.ParameterSender -> {
                requireBinding.parameterList.errorForParameterTextView.apply {
                    visibility = View.VISIBLE
                    text = errorText
                }
            }
        }
    }

    /**
     * Reverses showError for the same sender: hides its label and, for the registration field,
     * restores its usual background.
     */
    fun clearError(senderType: ErrorSenderType) {
        val context = context ?: return
        when (senderType) {
            is ErrorSenderType.RegoNumberSender -> {
                requireBinding.errorTextView.visibility = View.GONE
                requireBinding.textViewRego.background = context.getDrawable(R.drawable.ic_rego_number)
            }

            ErrorSenderType.ParameterSender -> {
                requireBinding.parameterList.errorForParameterTextView.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CarValuationInputBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive; requireBinding throws until
        // the next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The spinner and registration field are set up first, so saved values are back in the
        // views before the observers and first parameter load start.
        setupStatesSpinner()
        setupRegoField()
        setupValuationButton()
        observeErrorState()
        setupNavigationButton()
        setupParameterList()
        observeValuationInfo()
    }
}
