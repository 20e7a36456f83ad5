/*
 * Converts free-text addresses to coordinates and coordinates to a one-line address with the
 * Android Geocoder, returning each answer as an RxJava Single. The two public LocationResult
 * methods chain the private lookups and turn every failure into LocationResult.Error, so their
 * Singles emit a value instead of an error. Both lookups read and fill two concurrent maps keyed
 * in opposite directions. The geocoder call runs on the calling thread as soon as a method is
 * invoked, not when the Single is subscribed.
 */
package com.belrevex.messageBox.repositories

import android.location.Geocoder
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxProvider
import com.belrevex.messageBox.models.GeoLocation
import com.belrevex.messageBox.utils.Logger2
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap

class LocationRepository(private val messageBoxProvider: MessageBoxProvider = MessageBox.getInstance().getMessageBoxProvider(),
                         private val logger: Logger2 = Logger2(LocationRepository::class.java.name))
{
    companion object
    {
        // The shared instance is created on the first getInstance call through SingletonHolder, so
        // it always uses the default provider and logger.
        private val instance = lazy { SingletonHolder.instance }

        fun getInstance() = instance.value
    }

    /**
     * Built on first lookup, so the provider's context and locale are read once then, and later
     * locale changes are not picked up.
     */
    private val geocoder = lazy { Geocoder(messageBoxProvider.getContext(), messageBoxProvider.getConfig().getLocalisation().getLanguage().getLocale()) }

    /**
     * Neither map is ever cleared, and keys match the query string exactly, so differently spelled
     * queries are looked up and stored separately.
     */
    private val locationsByAddress = ConcurrentHashMap<String, GeoLocation>()
    private val addressesByLocation = ConcurrentHashMap<GeoLocation, String>()

    fun getLocationAndFullAddressByCoordinates(location: GeoLocation): Single<LocationResult>
    {
        log("getLocationAndFullAddressByCoordinates $location")

        return getAddressByLocation(location)
                .map<LocationResult> { fullAddress -> LocationResult.Address(fullAddress, location) }
                .onErrorReturn { e ->
                    log("getLocationAndFullAddressByCoordinates ERROR: $e")

                    // The cause is only logged; callers get this fixed text.
                    LocationResult.Error("error in getLocationAndFullAddressByCoordinates")
                }
    }

    fun getLocationAndFullAddressBySearchQuery(searchQuery: String): Single<LocationResult>
    {
        log("getLocationAndFullAddressBySearchQuery $searchQuery")

        // An error from the forward lookup reaches the outer onErrorReturn, while a reverse-lookup
        // error is caught by the inner one, so both paths yield Error.
        return getLocationByAddress(searchQuery)
                .flatMap { location ->
                    getAddressByLocation(location)
                            .map<LocationResult> { fullAddress -> LocationResult.Coordinates(fullAddress, location) }
                            .onErrorReturn { e ->
                                log("getLocationAndFullAddressBySearchQuery ERROR: $e")

                                LocationResult.Error(e.message ?: "error while getLocationAndFullAddressBySearchQuery")
                            }
                }
                .onErrorReturn { e ->
                    log("getLocationAndFullAddressBySearchQuery ERROR: $e")

                    LocationResult.Error(e.message ?: "error while getLocationAndFullAddressBySearchQuery")
                }
    }

    fun getLocationByAddress(addressString: String): Single<GeoLocation>
    {
        log("getLocationByAddress for $addressString")

        val cachedLocation = getCachedLocation(addressString)

        if (cachedLocation != null)
        {
            log("returned from cache by key: $addressString")

            return Single.just(cachedLocation)
        }

        try
        {
            val addresses = getGeocoder().getFromLocationName(addressString, 1)
            val address = addresses?.firstOrNull()
            // With no match, coordinates fall back to 0.0, 0.0, and that pair is cached for the
            // query like a real result.
            val latitude = address?.latitude ?: 0.0
            val longitude = address?.longitude ?: 0.0
            val geoLocation = GeoLocation(latitude, longitude)

            cacheLocation(addressString, geoLocation)
            return Single.just(geoLocation)
        } catch (e: Exception)
        {
            log("getLocationByAddress ERROR: $e")

            // The caught exception is only logged; the Single carries this new Throwable, whose
            // message the search-query path passes into Error.
            return Single.error(Throwable("LocationRepository: Unable to fetch longitude for this address "))
        }
    }

    private fun getAddressByLocation(location: GeoLocation): Single<String>
    {
        log("getAddressByLocation for $location")

        //get from cache
        val cachedAddress = getCachedAddress(location)

        if (cachedAddress != null)
        {
            log("returned from cache by key: $location")

            return Single.just(cachedAddress)
        }

        try
        {
            val addresses = getGeocoder().getFromLocation(location.latitude, location.longitude, 1)
            val address = addresses?.firstOrNull()
            // No address gives an empty string, which is cached, so later calls for the same
            // location return it without asking the geocoder.
            val fullAddress = address?.getAddressLine(0) ?: ""

            cacheAddress(location, fullAddress)
            return Single.just(fullAddress)
        } catch (e: Exception)
        {
            log("getAddressByLocation ERROR: $e")

            return Single.error(Throwable("LocationRepository: Unable to fetch address for those coordinates"))
        }
    }

    private fun getCachedLocation(addressString: String) = locationsByAddress[addressString]
    private fun getCachedAddress(location: GeoLocation) = addressesByLocation[location]
    private fun getGeocoder() = geocoder.value

    private fun log(message: String) = logger.log(message)

    private fun cacheLocation(address: String, location: GeoLocation)
    {
        locationsByAddress[address] = location
    }

    private fun cacheAddress(location: GeoLocation, address: String)
    {
        addressesByLocation[location] = address
    }

    private object SingletonHolder
    {
        val instance = LocationRepository()
    }

    /**
     * Address comes from the coordinate path and Coordinates from the search path, both holding
     * the same fields; Error's text is private, readable only through the generated toString.
     */
    sealed class LocationResult
    {
        data class Address(val address: String, val location: GeoLocation) : LocationResult()
        data class Error(private val error: String) : LocationResult()
        data class Coordinates(val address: String, val location: GeoLocation) : LocationResult()
    }
}
