/*
 * Reads stored car data and fills category post metadata from stored car attributes.
 * carInfoObservable hands back the stored car info, and populateAttributes loads the stored
 * attributes and passes them through applyAttributes. applyAttributes matches each attribute to a
 * metadata entry by name and selects its value. For the four names read from the
 * post-by-registration config, it also narrows that entry's options to just that value. Those
 * names are read once, when the object is first used.
 */
package com.ebay.app.car.valuation.input.view

import carvaluation.CarAttribute
import carvaluation.CarInfo
import com.ebay.app.car.valuation.input.model.CarAttributeDbRepository
import com.ebay.app.car.valuation.input.model.CarInfoDbRepository
import com.ebay.app.common.categories.models.CategoryPostMetadata
import com.ebay.app.common.models.ad.SupportedValue
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.app.postAd.config.PostByRegistrationConfig
import io.reactivex.Maybe
import io.reactivex.Single

object CarAdHelper {
    private val config: PostByRegistrationConfig = PostAdConfig.getInstance().getPostByRegistrationConfig()
    private val firstAttributeName = config.firstAttributeName()
    private val secondAttributeName = config.secondAttributeName()
    private val thirdAttributeName = config.thirdAttributeName()
    private val fourthAttributeName = config.fourthAttributeName()
    /**
     * These are the attribute names whose option lists are cut down to the single stored value.
     * The list is fixed for the life of the process.
     */
    private val optionAttributeNames = listOf(firstAttributeName, secondAttributeName, thirdAttributeName, fourthAttributeName)

    @JvmStatic
    fun carInfoObservable(): Maybe<CarInfo> {
        val repository = CarInfoDbRepository()
        return repository.loadCarInfo()
    }

    @JvmStatic
    fun populateAttributes(metadata: CategoryPostMetadata): Single<CategoryPostMetadata> =
        CarAttributeDbRepository()
            .loadAttributes()
            .map { attributes -> metadata.applyAttributes(attributes) }

    /**
     * Mutates the receiver and returns the same instance. Attributes with no same-named entry are
     * skipped, and only the first entry with a matching name is changed. If two attributes share a
     * name, the later one's value wins. For example, stored attributes A=1 and A=2 leave A
     * selected as 2.
     */
    fun CategoryPostMetadata.applyAttributes(attributes: List<CarAttribute>): CategoryPostMetadata {
        for (attribute in attributes) {
            val data = this.attributesList.firstOrNull { it.name == attribute.attributeName() }
            if (data != null) {
                // These attributes are restricted to the single value taken from the stored car data
                if(attribute.attributeName() in optionAttributeNames){
                    // When there is no display name, the raw value is also used as the option's
                    // title.
                    val title = attribute.displayName() ?: attribute.value()
                    val supportedValue = SupportedValue(attribute.value(),title)
                    data.setOptionsList(listOf(supportedValue))
                }
                data.selectedOption = attribute.value()
            }
        }
        return this
    }

}
