/*
 * Represents the pet insurance banner as an Ad entry in a list: pause and resume do nothing, its
 * provider is PET_INSURANCE_BANNER, and any two instances compare equal.
 */
package com.ebay.app.search.models

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad

class PetInsuranceBanner : Ad() {

    override fun pause() {
    }

    override fun resume() {
    }

    override fun getAdProvider(): AdInterface.AdProvider {
        return AdInterface.AdProvider.PET_INSURANCE_BANNER
    }

    override fun equals(other: Any?): Boolean {
        return other is PetInsuranceBanner
    }
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result
        return result
    }
}
