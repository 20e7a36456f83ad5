/*
 * Holds one ApiType per server feature area, so callers can look up which of three API variants
 * serves a given kind of request. All 27 choices are set once through the constructor and never
 * change afterwards, because every field is a private val. Getters exist for only part of the
 * fields, and the rest appear only in equals, hashCode and toString. Two configurations are equal
 * exactly when all 27 choices match, and hashCode folds the same fields in the same order, so
 * equal objects hash alike.
 */
package com.ebay.app.common.config

/**
 * This is a plain class rather than a data class, so adding a field means updating the
 * constructor, equals, hashCode and toString together. If one of them is left out, two different
 * configurations can compare or hash as the same.
 */
class ApiConfig {

    /**
     * Each field names the API variant used for one kind of request. Because they are non-null
     * ApiType values, equals and hashCode use them directly with no null checks.
     */
    private val category: ApiType
    private val categorySuggestions: ApiType
    private val location: ApiType
    private val locationSuggestions: ApiType

    private val nearestLocation: ApiType

    private val postAd: ApiType

    private val savedSearches: ApiType
    private val newestAdInSearch: ApiType
    private val searchAds: ApiType

    private val userAds: ApiType
    private val userAdDetails: ApiType
    private val adDetails: ApiType

    private val login: ApiType
    private val accountActivation: ApiType
    private val watchlist: ApiType

    private val subscribeToNotifications: ApiType
    private val unsubscribeToNotifications: ApiType

    private val myProfile: ApiType
    private val publicProfile: ApiType
    private val updateMyProfile: ApiType
    private val editMyProfile: ApiType
    private val searchSuggestions: ApiType

    private val ads: ApiType
    private val adCounters: ApiType

    private val registerNewUser: ApiType

    private val notificationCenter: ApiType
    private val ratings: ApiType

    /**
     * The class has no primary constructor, so this is the only way to build one. All 27
     * parameters share the same type, so swapping two arguments still compiles and silently gives
     * a feature the wrong variant. Named arguments at call sites keep each value tied to its
     * field.
     */
    constructor (
        category: ApiType,
        categorySuggestions: ApiType,
        location: ApiType,
        locationSuggestions: ApiType,
        nearestLocation: ApiType,
        postAd: ApiType,
        savedSearches: ApiType,
        newestAdInSearch: ApiType,
        searchAds: ApiType,
        userAds: ApiType,
        userAdDetails: ApiType,
        adDetails: ApiType,
        login: ApiType,
        accountActivation: ApiType,
        watchlist: ApiType,
        subscribeToNotifications: ApiType,
        unsubscribeToNotifications: ApiType,
        myProfile: ApiType,
        publicProfile: ApiType,
        updateMyProfile: ApiType,
        editMyProfile: ApiType,
        searchSuggestions: ApiType,
        ads: ApiType,
        adCounters: ApiType,
        registerNewUser: ApiType,
        notificationCenter: ApiType,
        ratings: ApiType
    ) {
        // Every val must be assigned exactly once in this body, and Kotlin rejects the class if
        // any field is left unassigned.
        this.category = category
        this.categorySuggestions = categorySuggestions
        this.location = location
        this.locationSuggestions = locationSuggestions
        this.nearestLocation = nearestLocation
        this.postAd = postAd
        this.savedSearches = savedSearches
        this.newestAdInSearch = newestAdInSearch
        this.searchAds = searchAds
        this.userAds = userAds
        this.userAdDetails = userAdDetails
        this.adDetails = adDetails
        this.login = login
        this.accountActivation = accountActivation
        this.watchlist = watchlist
        this.subscribeToNotifications = subscribeToNotifications
        this.unsubscribeToNotifications = unsubscribeToNotifications
        this.myProfile = myProfile
        this.publicProfile = publicProfile
        this.updateMyProfile = updateMyProfile
        this.editMyProfile = editMyProfile
        this.searchSuggestions = searchSuggestions
        this.ads = ads
        this.adCounters = adCounters
        this.registerNewUser = registerNewUser
        this.notificationCenter = notificationCenter
        this.ratings = ratings
    }

    /**
     * There are three possible variants. As enum constants they are compared by identity in
     * equals.
     */
    enum class ApiType {
        CAPI, PAPI, MAPI
    }

    /**
     * Returns the stored choice unchanged; eleven of the fields are exposed through getters like
     * this one.
     */
    fun getAdDetails(): ApiType {
        return adDetails
    }

    fun getLogin(): ApiType {
        return login
    }

    fun getNearestLocation(): ApiType {
        return nearestLocation
    }

    fun getNewestAdInSearch(): ApiType {
        return newestAdInSearch
    }

    fun getRatings(): ApiType {
        return ratings
    }

    /**
     * Compares all 27 choices field by field and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        // The same instance returns true at once, without checking any fields.
        if (this === other) return true
        // Null and any non-ApiConfig value are unequal. The smart cast lets the checks below read
        // other's private fields, which Kotlin allows within the same class.
        if (other !is ApiConfig) return false

        if (category != other.category) return false
        if (categorySuggestions != other.categorySuggestions) return false
        if (location != other.location) return false
        if (locationSuggestions != other.locationSuggestions) return false
        if (nearestLocation != other.nearestLocation) return false
        if (postAd != other.postAd) return false
        if (savedSearches != other.savedSearches) return false
        if (newestAdInSearch != other.newestAdInSearch) return false
        if (searchAds != other.searchAds) return false
        if (userAds != other.userAds) return false
        if (userAdDetails != other.userAdDetails) return false
        if (adDetails != other.adDetails) return false
        if (login != other.login) return false
        if (accountActivation != other.accountActivation) return false
        if (watchlist != other.watchlist) return false
        if (subscribeToNotifications != other.subscribeToNotifications) return false
        if (unsubscribeToNotifications != other.unsubscribeToNotifications) return false
        if (myProfile != other.myProfile) return false
        if (publicProfile != other.publicProfile) return false
        if (updateMyProfile != other.updateMyProfile) return false
        if (editMyProfile != other.editMyProfile) return false
        if (searchSuggestions != other.searchSuggestions) return false
        if (ads != other.ads) return false
        if (adCounters != other.adCounters) return false
        if (registerNewUser != other.registerNewUser) return false
        if (notificationCenter != other.notificationCenter) return false
        if (ratings != other.ratings) return false

        // Reached only when every field matched, for example for two configs built from identical
        // arguments.
        return true
    }

    fun getSavedSearches(): ApiType {
        return savedSearches
    }

    fun getSearchAds(): ApiType {
        return searchAds
    }

    fun getSubscribeToNotifications(): ApiType {
        return subscribeToNotifications
    }

    /**
     * Folds the same fields with a multiplier of 31, in the same order as equals, so equal configs
     * produce equal hashes. Enum hash codes come from object identity, so the result can differ
     * between process runs and should not be stored.
     */
    override fun hashCode(): Int {
        var result = category.hashCode()
        // Each step multiplies the running value by 31 before adding the next field's hash. With
        // h1 and h2 for the first two fields, the value after this line is 31*h1 + h2, and integer
        // overflow simply wraps around.
        result = 31 * result + categorySuggestions.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + locationSuggestions.hashCode()
        result = 31 * result + nearestLocation.hashCode()
        result = 31 * result + postAd.hashCode()
        result = 31 * result + savedSearches.hashCode()
        result = 31 * result + newestAdInSearch.hashCode()
        result = 31 * result + searchAds.hashCode()
        result = 31 * result + userAds.hashCode()
        result = 31 * result + userAdDetails.hashCode()
        result = 31 * result + adDetails.hashCode()
        result = 31 * result + login.hashCode()
        result = 31 * result + accountActivation.hashCode()
        result = 31 * result + watchlist.hashCode()
        result = 31 * result + subscribeToNotifications.hashCode()
        result = 31 * result + unsubscribeToNotifications.hashCode()
        result = 31 * result + myProfile.hashCode()
        result = 31 * result + publicProfile.hashCode()
        result = 31 * result + updateMyProfile.hashCode()
        result = 31 * result + editMyProfile.hashCode()
        result = 31 * result + searchSuggestions.hashCode()
        result = 31 * result + ads.hashCode()
        result = 31 * result + adCounters.hashCode()
        result = 31 * result + registerNewUser.hashCode()
        result = 31 * result + notificationCenter.hashCode()
        result = 31 * result + ratings.hashCode()
        return result
    }

    fun getUnsubscribeToNotifications(): ApiType {
        return unsubscribeToNotifications
    }

    fun getUserAdDetails(): ApiType {
        return userAdDetails
    }

    fun getUserAds(): ApiType {
        return userAds
    }

    /**
     * Lists every field by name and must be kept in step with the field list when a field is
     * added.
     */
    override fun toString(): String {
        return "ApiConfig(category=$category, categorySuggestions=$categorySuggestions, location=$location, locationSuggestions=$locationSuggestions, nearestLocation=$nearestLocation, postAd=$postAd, savedSearches=$savedSearches, newestAdInSearch=$newestAdInSearch, searchAds=$searchAds, userAds=$userAds, userAdDetails=$userAdDetails, adDetails=$adDetails, login=$login, accountActivation=$accountActivation, watchlist=$watchlist, subscribeToNotifications=$subscribeToNotifications, unsubscribeToNotifications=$unsubscribeToNotifications, myProfile=$myProfile, publicProfile=$publicProfile, updateMyProfile=$updateMyProfile, editMyProfile=$editMyProfile, searchSuggestions=$searchSuggestions, ads=$ads, adCounters=$adCounters, registerNewUser=$registerNewUser, notificationCenter=$notificationCenter, ratings=$ratings)"
    }
}
