/*
 * Inserts a PetInsuranceBanner at index 0 of a non-empty list when adjustedPosition is 0 or less,
 * unless a banner is already first.
 */
package app.adcard

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.models.PetInsuranceBanner

class PetInsuranceInjector {
    fun insertPetInsuranceBanner(adList: MutableList<Ad>, adjustedPosition: Int) {
        if (adjustedPosition <= 0 && !adList.isEmpty()) {
            if (adList.get(0).adProvider != AdInterface.AdProvider.PET_INSURANCE_BANNER) {
                adList.add(0, PetInsuranceBanner())
            }
        }
    }

    companion object
}
