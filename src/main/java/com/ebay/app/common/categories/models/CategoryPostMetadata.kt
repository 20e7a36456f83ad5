/*
 * Holds a category's posting rules: its attributes, the ad types, price types and frequencies it
 * offers, which contact and address fields it supports, title and description length limits, and
 * digit counts. The nested Builder gathers these values and build() passes them to the
 * constructor. The predicates compare the Supported strings with "unsupported" or "optional".
 * clone() makes a copy by writing the object to JSON with Gson and reading it back.
 */
package com.ebay.app.common.categories.models

import com.ebay.app.common.models.AttributeData
import com.ebay.app.common.models.ad.SupportedValue
import com.google.gson.Gson
import com.google.gson.GsonBuilder

data class CategoryPostMetadata(
    val attributesList: List<AttributeData>,
    val adTypes: List<SupportedValue>,
    val priceTypes: List<SupportedValue>,
    val priceFrequency: List<SupportedValue>,
    val priceFrequencySupported: String,
    val adTypeSupported: String,
    val priceTypeSupported: String,
    val addressSupported: String,
    val fullAddressSupported: String,
    val streetSupported: String,
    val zipSupported: String,
    val emailSupported: String,
    val phoneSupported: String,
    val posterContactNameSupported: String,
    val policyRequired: PolicyRequired?,
    val minTitleLength: Int,
    val maxTitleLength: Int,
    val minDescriptionLength: Int,
    val maxDescriptionLength: Int,
    val integerDigits: Int,
    val fractionDigits: Int
) : Cloneable {
    /**
     * Unset fields keep their defaults, so a bare Builder().build() gives metadata whose
     * isAdTypeSupported, isPriceTypeSupported and isPolicyRequired all return false, and whose
     * length and digit limits are all -1.
     */
    class Builder {
        var attributesList: List<AttributeData> = emptyList()
        var adTypes: List<SupportedValue> = emptyList()
        var priceTypes: List<SupportedValue> = emptyList()
        var priceFrequency: List<SupportedValue> = emptyList()
        var priceFrequencySupported: String = UNSUPPORTED_VALUE
        var adTypeSupported: String = UNSUPPORTED_VALUE
        var priceTypeSupported: String = UNSUPPORTED_VALUE
        var addressSupported: String = UNSUPPORTED_VALUE
        var fullAddressSupported: String = UNSUPPORTED_VALUE
        var streetSupported: String = UNSUPPORTED_VALUE
        var zipSupported: String = UNSUPPORTED_VALUE
        var emailSupported: String = UNSUPPORTED_VALUE
        var phoneSupported: String = UNSUPPORTED_VALUE
        var posterContactNameSupported: String = UNSUPPORTED_VALUE
        var minTitleLength: Int = -1
        var maxTitleLength: Int = -1
        var minDescriptionLength: Int = -1
        var maxDescriptionLength: Int = -1
        var integerDigits: Int = -1
        var fractionDigits: Int = -1
        var policyRequired: PolicyRequired? = null

        constructor()
        /**
         * Lists and policyRequired are assigned by reference, so an object built from this Builder
         * shares them with source.
         */
        constructor(source: CategoryPostMetadata) : this() {
            attributesList = source.attributesList
            adTypes = source.adTypes
            priceTypes = source.priceTypes
            priceFrequency = source.priceFrequency
            priceFrequencySupported = source.priceFrequencySupported
            adTypeSupported = source.adTypeSupported
            priceTypeSupported = source.priceTypeSupported
            addressSupported = source.addressSupported
            fullAddressSupported = source.fullAddressSupported
            streetSupported = source.streetSupported
            zipSupported = source.zipSupported
            emailSupported = source.emailSupported
            phoneSupported = source.phoneSupported
            posterContactNameSupported = source.posterContactNameSupported
            policyRequired = source.policyRequired
            minTitleLength = source.minTitleLength
            maxTitleLength = source.maxTitleLength
            minDescriptionLength = source.minDescriptionLength
            maxDescriptionLength = source.maxDescriptionLength
            integerDigits = source.integerDigits
            fractionDigits = source.fractionDigits
        }

        /**
         * Arguments are passed by position and must follow the primary constructor's order, where
         * policyRequired sits between posterContactNameSupported and minTitleLength; swapping two
         * String or Int arguments would still compile but would mix up the fields.
         */
        fun build(): CategoryPostMetadata {
            return CategoryPostMetadata(
                attributesList, adTypes, priceTypes, priceFrequency,
                priceFrequencySupported, adTypeSupported, priceTypeSupported,
                addressSupported, fullAddressSupported, streetSupported,
                zipSupported, emailSupported, phoneSupported,
                posterContactNameSupported, policyRequired, minTitleLength,
                maxTitleLength, minDescriptionLength, maxDescriptionLength,
                integerDigits, fractionDigits
            )
        }
    }

    /**
     * Unlike Builder(source), this goes through deepCopy, so the lists in the result are new
     * objects.
     */
    public override fun clone(): CategoryPostMetadata {
        return deepCopy()
    }

    /**
     * Same result as isAdTypeSupported: any value other than "unsupported", such as "optional",
     * returns true.
     */
    fun isAdTypeRequired(): Boolean {
        return this.isAdTypeSupported()
    }

    fun isAdTypeSupported(): Boolean {
        return UNSUPPORTED_VALUE != adTypeSupported
    }

    /**
     * A null policyRequired gives false; otherwise the answer is whatever its isValid returns.
     */
    fun isPolicyRequired(): Boolean {
        return policyRequired?.isValid() ?: false
    }

    /**
     * Exact, case-sensitive match: "OPTIONAL" returns false here, while isPriceTypeRequired still
     * returns true for it.
     */
    fun isPriceTypeOptional(): Boolean {
        return "optional" == priceTypeSupported
    }

    fun isPriceTypeRequired(): Boolean {
        return this.isPriceTypeSupported()
    }

    fun isPriceTypeSupported(): Boolean {
        return UNSUPPORTED_VALUE != priceTypeSupported
    }

    /**
     * Substring match on each attribute name, so a name with text before or after it still
     * matches; an empty list gives false.
     */
    fun hasCovid19SafetyAttribute(): Boolean {
        return attributesList.isNotEmpty() && attributesList.any { it.name.contains("covid_19_safety") }
    }

    // Deep copy through a JSON round trip.
    private fun deepCopy(): CategoryPostMetadata {
        // A new Gson with default settings is made on every call; it turns every property into a
        // JSON string and parses that string into a new instance, so the lists and policyRequired
        // are rebuilt instead of shared.
        val gson: Gson = GsonBuilder().create()
        return gson.fromJson(gson.toJson(this), CategoryPostMetadata::class.java)
    }

    companion object {
        /**
         * Default for every Supported string in the Builder, and the value the Supported checks
         * test against.
         */
        private const val UNSUPPORTED_VALUE = "unsupported"
    }
}
