package com.belrevex.messageBox.meetme.hub

import com.belrevex.messageBox.R
import com.belrevex.messageBox.analytics.AnalyticsHelper
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.doNothing
import com.belrevex.messageBox.extensions.ioToMainFlowable
import com.belrevex.messageBox.extensions.observeOnMain
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import com.belrevex.messageBox.meetme.MeetMeFormatter
import com.belrevex.messageBox.models.GeoLocation
import com.belrevex.messageBox.repositories.LocationRepository
import com.belrevex.messageBox.utils.Logger2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import mvp.Presenter

class MeetMeHubFragmentPresenter(
    private val view: MeetMeHubView,
    private val locationRepository: LocationRepository =
        LocationRepository.getInstanceLazy(),
    private val formatter: MeetMeFormatter = MeetMeFormatter(),
    private val analyticsHelper: AnalyticsHelper = AnalyticsHelper.getInstanceLazy(),
    private val logger: Logger2 = Logger2(MeetMeHubFragmentPresenter::class.java.name)
) : Presenter {

    /**
     * Created with an empty state so getValue() holds a value from the start; the !! reads below
     * rely on this, as nothing here completes the subject.
     */
    private val stateSubject: BehaviorSubject<HubState> = BehaviorSubject.createDefault(HubState.empty())

    override val disposable = CompositeDisposable()

    private var geocodingDisposable: Disposable? = null

    private fun updateAddress(input: AddressInput): Unit = when (input) {
        is AddressInput.Input -> {
            view.setAddressText(input.text)
            view.setAddressError(null)
        }
        is AddressInput.Missing -> {
            // Only the error is set; the field keeps whatever text it shows.
            view.setAddressError(R.string.mb_string_meetme_hub_error_missing_location)
        }
        is AddressInput.Empty -> {
            // Clearing the text and the error resets the field to its untouched look.
            view.setAddressText("")
            view.setAddressError(null)
        }
    }

    private fun updateDate(selection: DateSelection): Unit = when (selection) {
        is DateSelection.Selected -> {
            val text = formatter.formatDate(selection.year, selection.month, selection.day)
            view.setDateText(text)
            view.setDateError(null)
        }
        is DateSelection.Missing -> {
            view.setDateError(R.string.mb_string_meetme_hub_error_missing_date)
        }
        is DateSelection.Cleared -> {
            view.setDateText("")
            view.setDateError(null)
        }
    }

    private fun updateTime(selection: TimeSelection): Unit = when (selection) {
        is TimeSelection.Selected -> {
            val text = formatter.formatTime(selection.hour, selection.minute)
            view.setTimeText(text)
            view.setTimeError(null)
        }
        is TimeSelection.Missing -> {
            view.setTimeError(R.string.mb_string_meetme_hub_error_missing_time)
        }
        is TimeSelection.Cleared -> {
            view.setTimeText("")
            view.setTimeError(null)
        }
    }

    /**
     * Set UI to the state.
     */
    private fun updateUI(state: HubState) {
        log("updateUI. ${state.address}")
        // Each field is redrawn from the whole state, so a change to one field also repaints the
        // others.
        with(state) {
            updateTime(time)
            updateDate(date)
            updateAddress(address)
        }
    }

    /**
     * Reports the request as sent if all inputs are successfully completed.
     */
    private fun submitRequest(state: HubState) {
        // Invalid input sends nothing; validateInput has already pushed any needed error state.
        if (validateInput(state)) {
            val requestResult = buildRequest(state)
            when (requestResult) {
                is RequestResult.Valid -> onRequestSent(requestResult.timeMillis)

                // validateInput returns true only when date and time are both Selected, so
                // buildRequest cannot return Invalid on this path.
                RequestResult.Invalid -> throw Exception(
                    "Unknown error while input validation, input must be valid"
                )
            }
        }
    }

    /**
     * Returns the selected date and time as a timestamp if both are selected.
     */
    private fun buildRequest(state: HubState): RequestResult {
        // Only Selected date and time give a timestamp; Cleared or Missing give Invalid.
        val date = state.date as? DateSelection.Selected ?: return RequestResult.Invalid
        val time = state.time as? TimeSelection.Selected ?: return RequestResult.Invalid
        val epochMillis = formatter.toEpochMillis(date.year, date.month, date.day, time.hour, time.minute)
        return RequestResult.Valid(epochMillis)
    }

    /**
     * Returns entered address text by the user from View.
     * @return user entered text
     */
    private fun getAddressText(): String = view.readAddressText()

    /**
     * Checks that the required fields are filled in, marking cleared ones as missing.
     *
     * @param state
     * @return true if all are filled in
     */
    private fun validateInput(state: HubState): Boolean {
        // Fields are checked in date, time, address order and the method returns at the first gap,
        // so one submit flags only one field. A Cleared field becomes Missing and is re-emitted so
        // its error shows. A field already Missing returns false without a new emission.
        if (state.date is DateSelection.Cleared) {
            stateSubject.onNext(state.copy(date = DateSelection.Missing()))
            return false
        } else if (state.date is DateSelection.Selected) {
            // A selected date passes this check unchanged.
            state.doNothing()
        } else if (state.date is DateSelection.Missing) {
            return false
        }

        if (state.time is TimeSelection.Cleared) {
            stateSubject.onNext(state.copy(time = TimeSelection.Missing()))
            return false
        } else if (state.time is TimeSelection.Selected) {
            state.doNothing()
        } else if (state.time is TimeSelection.Missing) {
            return false
        }

        if (state.address is AddressInput.Empty) {
            stateSubject.onNext(state.copy(address = AddressInput.Missing()))
            return false
        } else if (state.address is AddressInput.Input) {
            state.doNothing()
        } else if (state.address is AddressInput.Missing) {
            return false
        }

        return true
    }

    private fun log(message: String) = logger.d(message)

    /**
     * Updates the address state and starts geocoding a non-empty address.
     */
    private fun onAddressChanged(
        text: String
    ) {
        log("onAddressChanged: $text")
        if (text.isEmpty()) {
            // Empty text starts no geocoding, and a later submit turns this into Missing.
            stateSubject.onNext(stateSubject.getValue()!!.copy(address = AddressInput.Empty))
        } else {
            stateSubject.onNext(stateSubject.getValue()!!.copy(address = AddressInput.Input(text)))
            // Every non-empty change starts its own lookup and cancels the previous one, so only
            // the result for the latest text is shown.
            startGeocoding(text)
        }
    }

    /**
     * Called with a geocoded [GeoLocation]; stores it in the view and shows it.
     */
    private fun onAddressReceived(location: GeoLocation) {
        log("onAddressReceived: $location")
        view.setSelectedLocation(location)
        view.showLocation(location)
    }

    /**
     * Logs the event, shows the sent request and closes the view.
     */
    private fun onRequestSent(timeMillis: Long) {
        logEvent("MeetMeRequestSent")
        view.showRequestSent(timeMillis)
        view.finishView()
    }

    private fun logEvent(name: String) {
        analyticsHelper.logEvent(name)
    }

    private fun startGeocoding(address: String) {
        // Lookup errors are ignored, and the address state keeps the typed text either way.
        geocodingDisposable?.let { disposable.remove(it) }
        val lookup = locationRepository.getLocationByAddress(address).ioToMainFlowable().subscribe(
            { onAddressReceived(it) },
            { }
        )
        lookup.addTo(disposable)
        geocodingDisposable = lookup
    }

    /**
     * Called when user selected a date.
     */
    fun onDateChanged(year: Int, month: Int, dayOfMonth: Int) {
        log("onDateChanged: $dayOfMonth of  month $month")
        logEvent("MeetMeRequestDateSuccess")
        stateSubject.onNext(
            stateSubject.getValue()!!.copy(date = DateSelection.Selected(year, month, dayOfMonth))
        )
    }

    /**
     * Called when user clicks on the date field.
     */
    fun onDateClick() {
        view.openDatePicker()
    }

    /**
     * Called when user clicks on the time field.
     */
    fun onTimeClick() {
        view.openTimePicker()
    }

    /**
     * Called when the address text has changed.
     */
    fun onAddressTextChanged() {
        // Reads the text back from the view rather than taking it as a parameter, so the state
        // follows what the field holds now.
        onAddressChanged(getAddressText())
    }

    /**
     * Called when user submits the request.
     */
    fun onSubmit() {
        // The subject always holds a state, so this always submits.
        stateSubject.getValue()?.let {
            submitRequest(it)
        }
    }

    /**
     * Prepares the view and renders every state change.
     */
    fun onViewStart() {
        view.prepareView()
        // BehaviorSubject replays its latest state on subscribe, so the view is rendered at once
        // and again on every later change.
        stateSubject.observeOnMain().subscribeSafelyObservable(
            onNext = this::updateUI
        ).addTo(disposable)
    }

    fun onDestroyView() {
        detach()
    }

    /**
     * Called when user selected a time.
     */
    fun onTimeChanged(hourOfDay: Int, minute: Int) {
        log("onTimeChanged: $hourOfDay: $minute")
        logEvent("MeetMeRequestTimeSuccess")
        stateSubject.onNext(
            stateSubject.getValue()!!.copy(time = TimeSelection.Selected(hourOfDay, minute))
        )
    }

    /**
     * Called when user clicks on the location field.
     */
    fun onLocationClick() = view.openLocationPicker()
}
