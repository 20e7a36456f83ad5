/*
 * Presents an ad price with both price fonts fixed at 14 and leaves extraFontSize at the base
 * presenter's value. Only the public constructor, which supplies the AppConfig and
 * CategoryRepository singletons, can build it.
 */
package ad.price

import app.config4.AppConfig
import categories.CategoryRepository
import com.ebay.app.common.views.ad.AdPricePresenter
import com.ebay.app.common.views.ad.AdPriceView2

class MediumAdPriceView private constructor(appConfig: AppConfig, categoryRepository: CategoryRepository, adPriceView: AdPriceView2)
    : AdPricePresenter(appConfig, categoryRepository, adPriceView) {

    init {
        shortPriceFontSize = 14
        longPriceFontSize = 14
    }

    constructor(adPriceView: AdPriceView2) : this(
            AppConfig.getInstance(),
            CategoryRepository.getInstance(),
            adPriceView
    )
}
