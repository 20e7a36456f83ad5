/*
 * Answers yes/no questions about an Ad by scanning its attribute data list. hasAttributeValue
 * looks for an attribute whose name contains a key and whose selected option is not blank.
 * hasAttributeOption needs an exact id and option match. The named checks wrap one of these with
 * fixed keys, except hasFlaggedStatus, which delegates to the ad's PPSR report check.
 */
package com.ebay.app.common.utils

import com.ebay.app.common.models.ad.Ad
import app.vehicle.VehicleChecks
import app.vehicle.hasPpsrReport

object AdAttributeChecks {
    /**
     * Currently always returns an empty string.
     */
    fun getDisplayText(ad: Ad): String {
        return with(VehicleChecks) { "" }
    }

    /**
     * if the ad has a search attribute return true
     * @param attribute the attribute name
     * @return boolean return value for the attribute
     */
    fun hasAttributeValue(ad: Ad, attribute: String): Boolean {
        // name.contains is a substring match, so any attribute whose name includes the key counts,
        // as long as its selected option is neither null nor blank.
        return ad.attributeDataList.any { it.name.contains(attribute) && !it.selectedOption.isNullOrBlank()}
    }

    fun hasAttributeOption(ad: Ad, attribute: String, option: String): Boolean {
        if (ad.attributeDataList != null && ad.attributeDataList.isEmpty()) {
            return false
        }

        // Unlike hasAttributeValue, this is an exact, case-sensitive match on nameId and on the
        // selected option; for example, "offer_shipping" must carry exactly "Shipping & Pickup".
        return ad.attributeDataList.any {
            (it.nameId == attribute) && it.selectedOption == option
        }
    }

    fun isBushfireRelief(ad: Ad) : Boolean = hasAttributeValue(ad, "bushfire_relief")

    fun hasFlaggedStatus(ad: Ad) : Boolean = ad.hasPpsrReport()

    fun isCovid19Safety(ad: Ad) : Boolean = hasAttributeValue(ad, "covid_19_safety")

    fun offersShipping(ad: Ad) : Boolean {
        return with(VehicleChecks) { hasAttributeOption(ad, "offer_shipping", "Shipping & Pickup") }
    }

    fun hasFreeShipping(ad: Ad): Boolean {
        return with(VehicleChecks) { hasAttributeOption(ad, "free_shipping", "yes") }
    }
}
