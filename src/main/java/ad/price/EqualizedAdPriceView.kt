/*
 * Sets up an SRP ad price view with price fonts fixed at 18 and extra text at 12. When
 * equalizePriceAndCurrencySymbol is true, which is the default, the currency symbol is sized
 * together with the price.
 */
package ad.price

import app.config4.AppConfig
import categories.CategoryRepository
import com.ebay.app.common.models.AdPrice
import com.ebay.app.common.utils.PriceUtils
import com.ebay.app.common.views.ad.AdPricePresenter
import com.ebay.app.common.views.ad.SrpAdPriceView

class EqualizedAdPriceView(
        private val adPriceView: SrpAdPriceView,
        appConfig: AppConfig = AppConfig.getInstance(),
        categoryRepository: CategoryRepository = CategoryRepository.getInstance(),
        private val equalizePriceAndCurrencySymbol: Boolean = true
) : AdPricePresenter(appConfig, categoryRepository, adPriceView) {

    init {
        shortPriceFontSize = 18
        longPriceFontSize = 18
        extraFontSize = 12
    }

    override fun updatePriceFontSize(price: AdPrice) {
        // After init, both sizes are 18, so either branch yields 18 unless the fields are changed
        // later.
        val fontsize = if (PriceUtils.isShortPrice(price.priceValue)) { shortPriceFontSize } else { longPriceFontSize }
        if (equalizePriceAndCurrencySymbol) {
            adPriceView.setPriceValueFontSizeWithSameSizeCurrencySymbol(fontsize)
        } else {
            adPriceView.setPriceValueFontSize(fontsize)
        }
    }
}
