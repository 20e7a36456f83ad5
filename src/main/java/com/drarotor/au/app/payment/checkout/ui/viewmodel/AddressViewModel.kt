/*
 * Drives address autocomplete. searchPlaces waits briefly, then publishes Places predictions
 * limited to Australian addresses. selectPrediction fetches the chosen place's address components
 * and publishes them as an Address. Each new search cancels the previous search job, so results
 * for an older query are not posted after a newer one starts. A failure in either coroutine goes
 * to its exception handler and leaves the LiveData unchanged.
 */
package com.drarotor.au.app.payment.checkout.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.PlaceTypes
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.android.libraries.places.ktx.api.net.awaitFetchPlace
import com.google.android.libraries.places.ktx.api.net.awaitFindAutocompletePredictions
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.orders.Address

class AddressViewModel internal constructor(
    private val placesClient: PlacesClient
) : ViewModel() {

    private val mutableAddress = MutableLiveData<Address?>()
    val address: LiveData<Address?>
        get() = mutableAddress

    private val mutablePredictions = MutableLiveData<List<AutocompletePrediction>?>()
    val predictions: LiveData<List<AutocompletePrediction>?>
        get() = mutablePredictions
    /**
     * Holds only the latest search. Selection coroutines are not tracked here.
     */
    private var searchJob: Job? = null

    fun clearAddress() {
        mutableAddress.value = null
    }

    fun clearPredictions() {
        // Publishes an empty list, not null.
        mutablePredictions.value = listOf()
    }

    fun searchPlaces(query: String) {
        // The job is cancelled before the blank check, so a pending search cannot post results
        // after the field has been cleared.
        searchJob?.cancel()
        if (query.isBlank()) {
            clearPredictions()
        } else {
            searchJob = viewModelScope.launch(PlacesExceptionHandler()) {
                // Wait briefly so that a newer query can cancel this one
                delay(300)

                val result =
                    placesClient.awaitFindAutocompletePredictions {
                        typeFilter = TypeFilter.ADDRESS
                        this.query = query
                        countries = listOf("AU")
                    }
                mutablePredictions.value = result.autocompletePredictions
            }
        }
    }

    fun selectPrediction(prediction: AutocompletePrediction) {
        viewModelScope.launch(PredictionExceptionHandler()) {
            val placeId = prediction.placeId
            val place = placesClient.awaitFetchPlace(
                placeId,
                listOf(Place.Field.ADDRESS_COMPONENTS)
            ).place
            val addressComponents = place.addressComponents
            // If the place has no address components, nothing is published and the current address
            // stays as it is.
            addressComponents?.asList()?.let { components ->
                val map = components.associateBy { it.types.first() }

                // For example, subpremise "5", street number "12" and route "Main St" give "5/12
                // Main St". Without a subpremise the result is "12 Main St". Without a street
                // number it starts with a space.
                val addressLine =
                    "${findComponent(map, PlaceTypes.SUBPREMISE)?.let { "$it/" } ?: ""}" +
                            "${findComponent(map, PlaceTypes.STREET_NUMBER) ?: ""} ${findComponent(
                                map,
                                PlaceTypes.ROUTE
                            ) ?: ""}"

                // The state uses the short name. A missing country defaults to "Australia", and
                // other missing parts become empty strings.
                mutableAddress.value = Address(
                    addressLine1 = addressLine,
                    suburb = findComponent(map, PlaceTypes.LOCALITY) ?: "",
                    state = findComponent(
                        map,
                        PlaceTypes.ADMINISTRATIVE_AREA_LEVEL_1,
                        true
                    ) ?: "",
                    postcode = findComponent(map, PlaceTypes.POSTAL_CODE) ?: "",
                    country = findComponent(map, PlaceTypes.COUNTRY) ?: "Australia"
                )
            }
        }
    }

    fun setAddress(address: Address) {
        mutableAddress.value = address
    }

    /**
     * Returns null when the type is absent. Otherwise it returns the short or the long name, as
     * asked.
     */
    private fun findComponent(
        map: Map<String, AddressComponent>,
        type: String,
        shortName: Boolean = false
    ): String? = map[type]?.let {
        if (shortName) it.shortName
        else it.name
    }
}
