package app.adcard

import categories.CategoryRepository
import app.config4.AppConfig
import com.ebay.app.common.categories.models.Category
import com.ebay.app.search.models.SearchParameters

/**
 * Presenter for the pet insurance banner
 */
class PetInsuranceBannerPresenter(private val view: PetInsuranceBannerView, private val appConfig: AppConfig = AppConfig.getInstance(), private val categoryRepository: CategoryRepository = CategoryRepository.getInstance()) {
    /**
     * Binds the view with the given search parameters
     */
    fun bind(searchParameters: SearchParameters) {
        view.bindSearchParameters(searchParameters)
        // Visibility is worked out again on every bind, so a recycled holder hides the card once
        // the category stops matching.
        view.setVisible(isPetInsuranceCategory(searchParameters))
    }

    /**
     * Returns true if the banner is enabled and the searched category is 18433, a child or
     * grandchild of it, or 20018 or a child of it. False otherwise.
     */
    private fun isPetInsuranceCategory(searchParameters: SearchParameters): Boolean {
        val categoryId = searchParameters.categoryId
        // Checked first, so no category lookups happen when the banner is switched off.
        return if (appConfig.isPetInsuranceOnSrpV2Enabled()) {
            // Each clause looks the category up again. A missing parent makes that clause compare
            // null with an id, which is false.
            categoryId == "18433"
                    || (categoryRepository.getCategory(categoryId).getParent() as Category?)?.getId() == "18433"
                    || ((categoryRepository.getCategory(categoryId).getParent() as Category?)?.getParent() as Category?)?.getId() == "18433"
                    || (categoryRepository.getCategory(categoryId).getParent() as Category?)?.getId() == "20018"
                    || categoryRepository.getCategory(categoryId).getId() == "20018"
        } else {
            false
        }
    }

    interface PetInsuranceBannerView {
        fun setVisible(visible: Boolean)
        fun bindSearchParameters(searchParameters: SearchParameters)
    }
}
