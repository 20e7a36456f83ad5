/*
 * Drives a map-based location picker as a one-way loop. View callbacks push actions into
 * inputSubject, a scan turns each action into a new LocationPickerState, and each resulting state
 * is rendered on the main thread. Actions that need a lookup are also forwarded by dispatchAction
 * into locationInputSubject. There, switchMapSingle asks LocationRepository to resolve text or
 * coordinates and feeds the outcome back into inputSubject as a received or final location action.
 * setInitialSearchQuery must run before onStart, and the first lookup starts from onMapLoaded.
 */
package com.belrevex.messageBox.meetme.hub.locationPicker

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.analytics.AnalyticsHelper
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.doNothing
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import com.belrevex.messageBox.meetme.config.CameraOptions
import com.belrevex.messageBox.meetme.hub.locationPicker.LocationPickerAction.AddressChangedAction
import com.belrevex.messageBox.meetme.hub.locationPicker.LocationPickerAction.AddressClearedAction
import com.belrevex.messageBox.meetme.hub.locationPicker.LocationPickerAction.FinalLocationAction
import com.belrevex.messageBox.meetme.hub.locationPicker.LocationPickerAction.InitialAddressAction
import com.belrevex.messageBox.meetme.hub.locationPicker.LocationPickerAction.LocationChangedAction
import com.belrevex.messageBox.meetme.hub.locationPicker.LocationPickerAction.LocationReceivedAction
import com.belrevex.messageBox.meetme.hub.locationPicker.LocationPickerAction.SetLocationWithInputAction
import com.belrevex.messageBox.models.GeoLocation
import com.belrevex.messageBox.repositories.LocationRepository
import com.belrevex.messageBox.repositories.LocationRepository.LocationResult
import com.belrevex.messageBox.utils.Logger2
import io.reactivex.subjects.PublishSubject
import mvp.Presenter

/**
 * Everything shown on screen is derived from the latest LocationPickerState emitted by the scan in
 * onStart. The defaulted constructor parameters pull shared instances and the configured camera
 * options, and callers may pass replacements.
 */
internal class MeetMeLocationPickerPresenter internal constructor(
    private val view: MeMessage,
    private val locationRepository: LocationRepository = LocationRepository.instanceLazy,
    private val initialCameraOptions: CameraOptions = MessageBox.AppDependencies.instance.config.meetMeConfig.mapConfig.initialCameraOptions,
    private val analyticsHelper: AnalyticsHelper = AnalyticsHelper.instanceLazy,
    private val logger: Logger2 = Logger2(MeetMeLocationPickerPresenter::class.java.name)
) : Presenter {

    override val disposable = io.reactivex.disposables.a_2()

    /**
     * Seed of the scan. It is lazy so that it is built on first use in onStart, after
     * setInitialSearchQuery, because initialZoom and initialMapState read the lateinit query.
     */
    private val initialUiModel by lazy {
        LocationPickerState(
            zoom = initialZoom,
            screenState = ScreenState.Cleared,
            mapState = initialMapState
        )
    }

    /**
     * Must be set via setInitialSearchQuery before onStart or onMapLoaded; like any unset
     * lateinit, reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var initialSearchQuery: String
    /**
     * An empty query means no address was supplied, so the map starts in INITIAL_WITHOUT_PIN; any
     * non-empty query gives INITIAL_WITH_PIN.
     */
    private val initialMapState: MapState
        get() = if (initialSearchQuery.isEmpty()) MapState.INITIAL_WITHOUT_PIN
        else MapState.INITIAL_WITH_PIN

    /**
     * Example: with an empty initialSearchQuery, onMapLoaded searches for the configured
     * defaultSearchQuery; otherwise the supplied query is used as is.
     */
    private val initialQuery: String
        get() = if (initialSearchQuery.isEmpty()) initialCameraOptions.defaultSearchQuery else initialSearchQuery

    /**
     * An empty query uses the configured defaultZoom; a supplied address gives zoom 18, the same
     * value that AddressChangedAction sets.
     */
    private val initialZoom: Float
        get() = if (initialSearchQuery.isEmpty()) initialCameraOptions.defaultZoom else 18f

    // region Reactive Loop

    private val inputSubject: io.reactivex.subjects.a_2<LocationPickerAction> = io.reactivex.subjects.a_2.e()
    /**
     * Carries lookup requests only; switchMapSingle in onStart drops the result of an unfinished
     * lookup once a newer input arrives here.
     */
    private val locationInputSubject = PublishSubject.create<LocationInput>()

    fun onStart() {
        // Because scan emits its seed first, the Cleared initial state is rendered before any
        // action, followed by one state per action. Reducing runs on the io scheduler, while
        // handleEffects and then renderUi run on the main thread for each state.
        val backendSubscription = inputSubject
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .scan(initialUiModel) {
                previousState,
                it -> previousState
                .reduceAction(it)
                .apply {
                    // Called inside the reducer with the action just applied, so any lookup is
                    // started from the io scheduler thread; actions that need no lookup are
                    // ignored by dispatchAction.
                    dispatchAction(it)
                    log("New UI model: $this")
                }
            }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext(::handleEffects)
            .subscribeSafelyObservable(::renderUi)

        backendSubscription.addTo(disposable)

        // Each result is paired with the input that produced it so that it can be routed. Only the
        // latest input's result is delivered, because switchMapSingle disposes the previous
        // lookup.
        val locationSubscription = locationInputSubject
            .switchMapSingle { locationInput -> fetchLocation(locationInput).map { result -> result to locationInput } }
            .subscribe({ (result, locationInput) ->
                log("locationWithAddress received")
                // Input confirmed through onSetLocationClick becomes a final location, which can
                // validate the address; every other lookup result only updates the shown location.
                if (locationInput is LocationInput.InputWithContent)
                    inputSubject.onNext(FinalLocationAction(result))
                else
                    inputSubject.onNext(LocationReceivedAction(result))
            }, {})
        locationSubscription.addTo(disposable)

        // Requested after both subscriptions exist, so any action the view sends from then on is
        // reduced.
        view.initMap()
    }

    fun onDestroy() {
        clearDisposables()
    }

    /**
     * Call before onStart. An empty string selects the configured default query and zoom and a map
     * without pin.
     */
    fun setInitialSearchQuery(initialAddress: String) {
        initialSearchQuery = initialAddress
    }

    // endregion

    private fun dispatchAction(action: LocationPickerAction) {
        // Maps the four actions that need the repository onto lookup inputs. Typed and initial
        // addresses are searched as text and camera positions are resolved by coordinates.
        // Confirmed input is also searched as text but tagged InputWithContent, so its result
        // becomes a FinalLocationAction.
        when (action) {
            is AddressChangedAction -> locationInputSubject.onNext(LocationInput.AddressInput(action.value))
            is LocationChangedAction -> locationInputSubject.onNext(LocationInput.CoordinatesInput(action.value))
            is InitialAddressAction -> locationInputSubject.onNext(LocationInput.AddressInput(action.value))
            is SetLocationWithInputAction -> locationInputSubject.onNext(LocationInput.InputWithContent(action.value))
            else -> doNothing()
        }
    }

    /**
     * Redraws from the whole state on every emission, not from a difference with the previous
     * state.
     */
    private fun renderUi(uiModel: LocationPickerState) {
        log("updateUI")
        when (val screen = uiModel.screenState) {
            is ScreenState.Saving -> renderSaving()
            is ScreenState.Content -> {
                renderMap(uiModel, screen)
                renderInputUi(uiModel.inputModel)
            }
            is ScreenState.Persist -> persistAddress(screen.value)
            // Also the branch taken for the scan seed, since initialUiModel starts as Cleared.
            ScreenState.Cleared -> renderClearedState()
            // Loading is produced only by lookup errors, so the input part here shows the
            // invalid-location or missing-location message.
            ScreenState.Loading -> {
                renderLoadingState()
                renderInputUi(uiModel.inputModel)
            }
        }
    }

    /**
     * Chooses the repository call by input kind: both text kinds go through
     * getFullAddressBySearchQuery, coordinates through getFullAddressByCoordinates.
     */
    private fun fetchLocation(locationInput: LocationInput) = when (locationInput) {
        is LocationInput.AddressInput -> locationRepository.getFullAddressBySearchQuery(locationInput.value)
        is LocationInput.CoordinatesInput -> locationRepository.getFullAddressByCoordinates(locationInput.value)
        is LocationInput.InputWithContent -> locationRepository.getFullAddressBySearchQuery(locationInput.value)
    }

    /**
     * Used while a lookup is pending: input is locked, progress is shown and any old error is
     * cleared.
     */
    private fun renderSaving() {
        view.hideKeyboard()
        view.showInputError(null)
        view.setProgressVisible(true)
        view.setInputEnabled(false)
    }

    private fun persistAddress(address: String) {
        log("Persisting address and finishing this fragment. Picked address: $address")
    }

    /**
     * Resets the picker: clears the text, error and map, re-enables input and passes 0 to
     * setMarkerVisibility.
     */
    private fun renderClearedState() {
        view.showInputError(null)
        view.setAddressText("")
        view.clearMap()
        view.setProgressVisible(false)
        view.setInputEnabled(true)
        view.setMarkerVisibility(0)
    }

    /**
     * Unlike renderClearedState, this keeps the typed text and does not reset the error, so
     * renderInputUi can show the error next to it.
     */
    private fun renderLoadingState() {
        view.clearMap()
        view.setProgressVisible(false)
        view.setInputEnabled(true)
        view.setMarkerVisibility(0)
    }

    private fun renderMap(
        uiModel: LocationPickerState,
        screen: ScreenState.Content
    ) {
        view.showInputError(null)
        view.setProgressVisible(false)
        view.setInputEnabled(true)
        // Example: after onMapLoaded with a supplied address and a coordinates result, the state
        // is INITIAL_WITH_PIN with zoom 18, so the camera moves there and a marker is shown. An
        // address resolved after a camera stop (ADDRESS_FROM_COORDINATES) only places the marker,
        // and the camera stays put.
        when (uiModel.mapState) {
            MapState.INITIAL_WITH_PIN -> {
                view.moveCamera(uiModel.zoom, screen.address)
                view.showAddressMarker(screen.address)
            }
            MapState.INITIAL_WITHOUT_PIN -> {
                view.moveCamera(uiModel.zoom, screen.address)
                view.setMarkerVisibility(0)
            }
            MapState.ADDRESS_FROM_COORDINATES -> view.showAddressMarker(screen.address)
            MapState.COORDINATES_FROM_ADDRESS -> {
                view.moveCamera(uiModel.zoom, screen.address)
                view.showAddressMarker(screen.address)
            }
            // OTHER leaves the map untouched; it is the map state while a lookup is pending and
            // after a final validated lookup.
            MapState.OTHER -> Unit
        }
    }

    private fun renderInputUi(inputModel: InputModel?) {
        when (inputModel) {
            is InputModel.Error -> {
                // Any error other than INVALID_INPUT is shown as the missing-location message.
                when (inputModel.value) {
                    InputError.INVALID_INPUT -> {
                        view.showInputError(R.string.mb_string_meetme_hub_error_invalid_location)
                        log("setInputUiWithContent. InputModel.Error.INVALID_INPUT")
                    }
                    else -> {
                        view.showInputError(R.string.mb_string_meetme_hub_error_missing_location)
                        log("setInputUiWithContent. InputModel.Error.MISSING_REQUIRED_FIELD")
                    }
                }
            }
            // Empty and Validated change nothing in the view here; a Validated address is shown by
            // handleEffects instead.
            InputModel.Empty -> log("setInputUiWithContent. InputModel.Empty")
            is InputModel.Content -> {
                view.setAddressText(inputModel.value)
                log("setInputUiWithContent. InputModel.Content")
            }
            is InputModel.Validated -> log("setInputUiWithContent. InputModel.Validated")
        }
    }

    /**
     * Runs before renderUi for the same state. A Validated input shows the address and logs the
     * analytics success event.
     */
    private fun handleEffects(uiModel: LocationPickerState) = uiModel.inputModel.let { inputModel ->
        when (inputModel) {
            is InputModel.Validated -> {
                showAddress(inputModel.value)
                trackRequestSuccess()
            }
            else -> Unit // no side effects
        }
    }

    private fun showAddress(address: String) {
        view.showValidatedAddress(address)
    }

    /**
     * Apart from logging, this returns a copy of the state, or the state itself, for each action
     * and never touches the view; any lookup for the action is started afterwards by
     * dispatchAction.
     */
    private fun LocationPickerState.reduceAction(action: LocationPickerAction): LocationPickerState {
        return when (action) {
            is AddressChangedAction -> {
                log("Action: AddressChanged to ${action.value}")
                // A typed address sets zoom 18 and OTHER, so a later coordinates result is reduced
                // to COORDINATES_FROM_ADDRESS and moves the camera at that zoom.
                copy(
                    zoom = 18f,
                    screenState = ScreenState.Saving,
                    mapState = MapState.OTHER
                )
            }
            is LocationChangedAction -> {
                log("Action: LocationChanged to ${action.value}")
                // Zoom and input stay unchanged for a camera move.
                copy(
                    screenState = ScreenState.Saving,
                    mapState = MapState.OTHER
                )
            }
            is LocationReceivedAction -> {
                log("Action: LocationReceived.")
                reduceLocationReceived(action)
            }
            is AddressClearedAction -> {
                log("Action: AddressCleared")
                // Clearing needs no lookup; dispatchAction ignores this action.
                copy(
                    screenState = ScreenState.Cleared,
                    mapState = MapState.OTHER,
                    inputModel = InputModel.Empty
                )
            }
            is InitialAddressAction -> {
                log("Action: InitialAddressChanged to ${action.value}")
                // mapState is not set here, so the pin choice from initialMapState survives until
                // the first lookup result is reduced.
                copy(
                    screenState = ScreenState.Saving,
                    inputModel = InputModel.Empty
                )
            }
            is SetLocationWithInputAction -> {
                log("Action: OnLocationSetWithInput")
                // The typed text is stored as Content until the final lookup replaces it with
                // Validated or an error.
                copy(
                    screenState = ScreenState.Saving,
                    mapState = MapState.OTHER,
                    inputModel = InputModel.Content(action.value)
                )
            }
            is FinalLocationAction -> {
                log("Action: FinalLocationReceived")
                reduceFinalLocation(action)
            }
        }
    }

    private fun LocationPickerState.reduceFinalLocation(action: FinalLocationAction): LocationPickerState {
        // Outcome of confirmed input. A coordinates result validates the address, an address
        // result leaves the state as it is, and an error gives MISSING_REQUIRED_FIELD.
        return when (val locationResult = action.value) {
            is LocationResult.AddressResult -> this
            is LocationResult.CoordinatesResult -> reduceOtherLocation(locationResult)
            is LocationResult.ErrorResult -> copy(
                screenState = ScreenState.Loading,
                inputModel = InputModel.Error(InputError.MISSING_REQUIRED_FIELD)
            )
        }
    }

    /**
     * Outcome of every non-final lookup; an error here marks the input INVALID_INPUT rather than
     * missing.
     */
    private fun LocationPickerState.reduceLocationReceived(action: LocationReceivedAction): LocationPickerState {
        return when (val locationResult = action.value) {
            is LocationResult.AddressResult -> reduceAddressLocation(locationResult)
            is LocationResult.CoordinatesResult -> reduceCoordinatesLocation(locationResult)
            is LocationResult.ErrorResult -> copy(
                screenState = ScreenState.Loading,
                inputModel = InputModel.Error(InputError.INVALID_INPUT)
            )
        }
    }

    /**
     * Marked ADDRESS_FROM_COORDINATES, which renderMap uses to place the marker without moving the
     * camera.
     */
    private fun LocationPickerState.reduceAddressLocation(addressResult: LocationResult.AddressResult): LocationPickerState {
        log("LocationReceived (reduceAddress) -> ${addressResult.address}")
        return copy(
            screenState = ScreenState.Content(addressResult.address, addressResult.location),
            mapState = MapState.ADDRESS_FROM_COORDINATES,
            inputModel = InputModel.Content(addressResult.address)
        )
    }

    private fun LocationPickerState.reduceCoordinatesLocation(coordinatesResult: LocationResult.CoordinatesResult): LocationPickerState {
        log("LocationReceived (reduceCoordinates) -> ${coordinatesResult.location}")
        // During the initial lookup the initial map state is kept, so renderMap moves the camera
        // to the initial zoom. Only a supplied query (INITIAL_WITH_PIN) fills the input, so the
        // default query's address is not written into the field. Any later coordinates result
        // switches to COORDINATES_FROM_ADDRESS.
        return when (mapState) {
            MapState.INITIAL_WITH_PIN -> copy(
                screenState = ScreenState.Content(coordinatesResult.address, coordinatesResult.location),
                inputModel = InputModel.Content(coordinatesResult.address)
            )
            MapState.INITIAL_WITHOUT_PIN -> copy(
                screenState = ScreenState.Content(coordinatesResult.address, coordinatesResult.location)
            )
            else -> copy(
                screenState = ScreenState.Content(coordinatesResult.address, coordinatesResult.location),
                mapState = MapState.COORDINATES_FROM_ADDRESS,
                inputModel = InputModel.Content(coordinatesResult.address)
            )
        }
    }

    /**
     * Validated is the input model that handleEffects reacts to, and OTHER keeps renderMap from
     * moving the camera or marker.
     */
    private fun LocationPickerState.reduceOtherLocation(coordinatesResult: LocationResult.CoordinatesResult): LocationPickerState {
        return copy(
            screenState = ScreenState.Content(coordinatesResult.address, coordinatesResult.location),
            mapState = MapState.OTHER,
            inputModel = InputModel.Validated(coordinatesResult.address)
        )
    }

    // region View callbacks

    fun onSetLocationClick(input: String) {
        log("View: onSetLocationClick: $input")
        inputSubject.onNext(SetLocationWithInputAction(input))
    }

    fun onMapLoaded() {
        log("View: onMapLoaded")
        // initialQuery reads the lateinit query, so setInitialSearchQuery must have run before
        // this.
        inputSubject.onNext(InitialAddressAction(initialQuery))
    }

    fun onAddressEntered(text: String) {
        log("View: onAddressEntered $text")
        inputSubject.onNext(AddressChangedAction(text))
    }

    fun onAddressCleared() {
        log("View: onAddressCleared")
        inputSubject.onNext(AddressClearedAction)
    }

    fun onCameraStoppedAtLocation(location: GeoLocation) {
        log("View: onCameraStoppedAtLocation $location")
        // Each camera stop starts a lookup by coordinates, and a newer stop discards the older
        // lookup's result.
        inputSubject.onNext(LocationChangedAction(location))
    }

    // endregion

    private fun trackRequestSuccess() {
        analyticsHelper.logEvent("MeetMeRequestLocationSuccess")
    }

    private fun log(message: String) {
        logger.debug(message)
    }
}
