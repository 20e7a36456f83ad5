/*
 * Presents a classified ad card for ClassifiedAdHolder by passing the holder and its collaborators
 * up to AdCardPresenter. Each collaborator defaults to a shared getInstance() object or a new one.
 * On top of the base card it adds an inline attribute summary and caps the title at one line.
 */
package app.adcard

import com.ebay.app.common.models.SupportedCurrency
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppInstance
import com.ebay.app.common.utils.ResourceHelper
import com.ebay.app.common.utils.TimeFormatter
import app.dalromex.MotorsEnquireFromSrpAbTest
import categories.CategoryRepository
import app.config4.AppConfig
import app.location3.LocationRepository2
import app.prefs2.PreferenceStore
import app.srp.AdAttributeSummaryFormatter
import app.thresholds.ThresholdPolicy
import car.report2.ZentaLiaGate

internal class ClassifiedAdPresenter(classifiedAdHolder: ClassifiedAdHolder, appConfig: AppConfig = AppConfig.getInstance(), ebayPrefs: PreferenceStore = PreferenceStore(), zentaLiaReportFeatureControl: ZentaLiaGate = ZentaLiaGate(AppInstance.getInstance()), motorsEnquireFromSrpAbTest: MotorsEnquireFromSrpAbTest = MotorsEnquireFromSrpAbTest(AppInstance.getInstance()), categoryRepository: CategoryRepository = CategoryRepository.getInstance(), locationRepository: LocationRepository2 = LocationRepository2.getInstance(), timeFormatter: TimeFormatter = TimeFormatter(), supportedCurrency: SupportedCurrency = SupportedCurrency(), configurationRetriever: ResourceHelper = ResourceHelper(), srpAccessibilityConfig: ThresholdPolicy = ThresholdPolicy(), srpRedesignAttributeStringCreator: AdAttributeSummaryFormatter = AdAttributeSummaryFormatter()) : AdCardPresenter<ClassifiedAdHolder>(appConfig, ebayPrefs, zentaLiaReportFeatureControl, motorsEnquireFromSrpAbTest, categoryRepository, locationRepository, timeFormatter, supportedCurrency, configurationRetriever, srpAccessibilityConfig, srpRedesignAttributeStringCreator, classifiedAdHolder) {
    /**
     * Builds the summary on a single line from the ad's attribute data list, using attributeHelper
     * inherited from AdCardPresenter.
     */
    protected override fun getAttributeSummary(ad: Ad): String =
        attributeHelper.getSummaryInline(ad.getAttributeDataList())

    /**
     * Ignores the ad, which may be null, and always caps the title at one line.
     */
    override fun onAdBound(addBound: Ad?) {
        view.setTitleMaxLines(1)
    }

    /**
     * The base binding runs first, so the report check below acts on an already bound card.
     */
    override fun bindAd(classifiedAd: Ad?) {
        super.bindAd(classifiedAd)
        reportDisplayed()
    }

    /**
     * Sets the one-line title limit only when reportHelper reports the feature enabled; otherwise
     * the view is left as the base binding set it.
     */
    private fun reportDisplayed() {
        if (reportHelper.isZentaLiaReportEnabled) {
            view.setTitleMaxLines(1)
        }
    }
}
