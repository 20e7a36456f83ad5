/*
 * Builds the category refine row, whose selected value is the category name looked up in the
 * repository by the id taken from the search parameters. applySearchParameters records that id and
 * the histogram parameters, and it clears any stored histogram when those parameters change.
 * buildRows stores the given histogram before building rows.
 */
package app.refinesearch.filters

import android.content.Context
import picker.SearchHistogram
import app.refinesearch.models.RefineSource
import app.search2.capitalizeWords
import category.repository.CategoryRepository
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchHistogramParameters
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.categorylocation.models.HierarchicalItem
import com.velderex.categorylocation.models.category.Category

internal class CategoryRefineRow(
    context: Context,
    private var categoryRepository: CategoryRepository
) : RefineRow(context) {
    private var lastHistogramParams: SearchHistogramParameters? = null
    private var histogram: SearchHistogram? = null
    private var categoryId = ""

    private var categories: MutableList<Category> = ArrayList()


    override fun buildRows(categoryHistogram: SearchHistogram?): MutableList<RefineSource> {
        histogram = categoryHistogram
        return createRows()
    }

    override val key2: String
        get() = ""

    override val dependentKey: String
        get() = ""

    override val secondaryValue: String
        get() = ""

    override fun getUnit(): String = ""

    override fun getSubtitle(): String = ""

    override fun getSourceId(): RefineSourceId = RefineSourceId(RefineSourceId.Type.CATEGORY, null)

    override val selectedValue: String
        get() {
            var item: Category? = categoryRepository.getItemById(categoryId) as Category?
            return resolveCategoryName(item?.id, item?.name)
        }

    override fun getLabel(): String = context.resources.getString(R.string.category)

    override fun applySearchParameters(searchParameters: SearchParameters): MutableList<RefineSource> {
        super.applySearchParameters(searchParameters)
        categoryId = searchParameters.categoryId
        // On the first call lastHistogramParams is null, so the histogram is cleared then as well.
        // The new parameters are stored only after this comparison.
        if (lastHistogramParams == null || lastHistogramParams != searchParameters.searchHistogramParameters) {
            // The histogram is cleared whenever the histogram parameters change.
            histogram = null
        }
        lastHistogramParams = searchParameters.searchHistogramParameters
        return createRows()
    }


    fun resolveCategoryName(catId: String?, catName: String?): String {
        // A null id, as when the category id is not found, or the repository's selected id shows
        // the root item's name. Any other id shows catName, and a missing name gives an empty
        // string.
        if (catId == null || catId == categoryRepository.getSelectedId()) {
            return categoryRepository.getRootItem().name?.capitalizeWords() ?: ""
        }
        return catName?.capitalizeWords() ?: ""
    }
}
