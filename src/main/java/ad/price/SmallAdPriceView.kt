/*
 * Presents an ad price with short, long and extra fonts all fixed at 12. The primary constructor
 * takes explicit dependencies, while the secondary one fills them from singletons.
 */
package ad.price

import app.config4.AppConfig
import categories.CategoryRepository
import com.ebay.app.common.views.ad.AdPricePresenter
import com.ebay.app.common.views.ad.AdPriceView2

class SmallAdPriceView(appConfig: AppConfig, categoryRepository: CategoryRepository, adPriceView: AdPriceView2)
    : AdPricePresenter(appConfig, categoryRepository, adPriceView) {

    init {
        shortPriceFontSize = 12
        longPriceFontSize = 12
        extraFontSize = 12
    }

    constructor(adPriceView: AdPriceView2) : this(
            AppConfig.getInstance(),
            CategoryRepository.getInstance(),
            adPriceView
    )
}
