/*
 * Builds the category section of the refine drawer as rows for the selected category's ancestors,
 * the selected category and its direct children, and turns a tapped row into new search
 * parameters. initialize reads the category id from the search parameters, reloads ancestors and
 * children from the repository, and then asks the superclass buildItems for rows; this class's
 * createCollapsedItems adds them in ancestor, selected, child order. onHistogramLoaded later
 * stores per-category counts, reorders the children by count and rebuilds without reloading.
 * selectItem indexes the same ancestor, selected, child sequence that listAllCategories returns,
 * so the two must keep the same order.
 */
package app.search.refine

import categories.CategoryRepository
import com.ebay.app.R
import com.ebay.app.common.categories.models.Category
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.models.SearchHistogram
import com.ebay.app.search.models.SearchHistogramParameters
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import refine2.DrawerRow
import refine2.OptionRow

class CategoryRefine @JvmOverloads constructor(categoryRepository: CategoryRepository = CategoryRepository.getInstance()) : RalvoLiaItem() {

    private var repository = categoryRepository
    /**
     * Id of the current category, set by initialize and selectItem and looked up in the repository
     * by summary, the loaders and the row builders.
     */
    private var selectedCategoryId = ""
    /**
     * Path from the root down to the selected category's parent, root first; empty when the root
     * itself is selected.
     */
    private var ancestors = mutableListOf<Category>()
    private var children = mutableListOf<Category>()
    /**
     * Per-category counts used for row labels and child ordering; null until onHistogramLoaded
     * runs, and reset when the histogram parameters change.
     */
    private var histogram: SearchHistogram? = null
    /**
     * Histogram parameters from the last initialize, compared with the next call's to decide
     * whether the stored counts still apply.
     */
    private var histogramParams: SearchHistogramParameters? = null

    override val title: String
        get() = context.resources.getString(R.string.Category)

    override val summary: String
        get() {
            val category = repository.findItem(selectedCategoryId)
            return AppFormatUtils.capitalizeCategoryName(category.id, category.name)
        }

    override val sourceId: RefineSourceId
        get() = RefineSourceId(RefineSourceId.Type.CATEGORY, null)

    private fun addChildCategories(options: MutableList<DrawerRow>) {
        for (i in children.indices) {
            options.add(createCategoryItem(children[i], false))
        }
    }

    /**
     * The selected category is flagged as a parent row, like its ancestors, while children are
     * not.
     */
    private fun addSelectedCategory(options: MutableList<DrawerRow>) {
        options.add(createCategoryItem(repository.findItem(selectedCategoryId), true))
    }

    private fun addAncestorCategories(options: MutableList<DrawerRow>) {
        for (i in ancestors.indices) {
            options.add(createCategoryItem(ancestors[i], true))
        }
    }

    /**
     * Only direct children of the selected category are listed, in repository order until
     * sortChildrenByCount reorders them.
     */
    private fun loadChildren() {
        children.clear()
        children.addAll(repository.findItem(selectedCategoryId).children)
    }

    /**
     * Walks parent links upward, stops before the root, then appends the root and reverses.
     * Example: with root > A > B and B selected, the loop adds A and stops because A's parent is
     * the root; appending the root gives [A, root], and reversing gives [root, A]. With the root
     * selected, the loop never runs and the list stays empty.
     */
    private fun loadAncestors() {
        ancestors.clear()
        var ancestor: Category? = repository.findItem(selectedCategoryId)
        while (ancestor?.parent != null) {
            if (ancestor.parent == repository.findItem(repository.rootId)) {
                break
            }

            ancestors.add(ancestor.parent)
            ancestor = ancestor.parent
        }

        if (selectedCategoryId != repository.rootId) {
            ancestors.add(repository.findItem(repository.rootId))
        }
        ancestors.reverse()
    }

    /**
     * Both lists must be reloaded before buildItems because the row builders read them.
     */
    private fun buildRefineItems(): List<DrawerRow> {
        loadAncestors()
        loadChildren()
        return buildItems()
    }

    override fun initialize(searchParameters: SearchParameters, collapseView: Boolean): List<DrawerRow> {
        super.initialize(searchParameters, collapseView)
        selectedCategoryId = searchParameters.categoryId

        // Clear histogram when histogram params change
        if (histogramParams == null || histogramParams != searchParameters.searchHistogramParameters) {
            // A first call with no stored parameters also drops the counts; the parameters are
            // saved only after the comparison, so the next call compares against these.
            histogram = null
        }
        histogramParams = searchParameters.searchHistogramParameters

        return buildRefineItems()
    }

    /**
     * Children are re-sorted but not reloaded, so the rows still reflect the category chosen by
     * the last initialize or selectItem.
     */
    override fun onHistogramLoaded(categoryHistogram: SearchHistogram): List<DrawerRow> {
        histogram = categoryHistogram
        sortChildrenByCount()
        return buildItems()
    }

    override fun createCollapsedItems(): MutableList<DrawerRow> {
        val options = super.createCollapsedItems()
        // With no histogram, every count is 0, and the stable sort leaves repository order.
        sortChildrenByCount()
        addAncestorCategories(options)
        addSelectedCategory(options)
        addChildCategories(options)
        return options
    }

    /**
     * Positions are offset by one from listAllCategories, so position 1 maps to its first entry.
     * Tapping the already selected category returns rebuilt rows with the parameters unchanged.
     */
    override fun selectItem(position: Int, searchParameters: SearchParameters): Pair<List<DrawerRow>, SearchParameters> {
        val selectableItems = listAllCategories()
        if (selectedCategoryId != selectableItems[position - 1].id) {
            selectedCategoryId = selectableItems[position - 1].id
            val newParams = SearchParametersFactory.Builder(searchParameters)
                    .setCategoryId(selectedCategoryId)

            // clear attributes and nationwide shipping when category changes
            if (selectedCategoryId != searchParameters.categoryId) {
                // Compared with the incoming parameters, so attributes and nationwide shipping are
                // cleared only when the search's category really differs.
                newParams
                        .clearAttributes()
                        .setNationwideShipping(false)
            }
            sendParameterChangeAnalytics("categoryId", selectableItems[position - 1].name)
            return Pair(buildRefineItems(), newParams.build())
        }

        return Pair(buildRefineItems(), searchParameters)
    }

    private fun createCategoryItem(category: Category, isParent: Boolean): OptionRow {
        val categoryString = AppFormatUtils.capitalizeCategoryName(category.id, category.name)
        // The count label is empty when no histogram is loaded or it has no entry for this id.
        val count = histogram?.map?.get(category.id)?.toString() ?: ""
        return OptionRow(
                sourceId,
                categoryString,
                null,
                count,
                isParent,
                false,
                selectedCategoryId == category.id,
                null,
                null,
                false)
    }

    /**
     * Must match the row order built in createCollapsedItems so that selectItem's position maps to
     * the right category.
     */
    private fun listAllCategories(): List<Category> {
        val categories = ArrayList<Category>()
        categories.addAll(ancestors)
        categories.add(repository.findItem(selectedCategoryId))
        categories.addAll(children)
        return categories
    }

    private val countComparator = Comparator<Category> { category1, category2 ->
        compareByCount(category1, category2)
    }

    /**
     * Returns countB minus countA, so higher counts sort first, and an id missing from the
     * histogram counts as 0. Example: counts 5 and 12 give 12 - 5 = 7, placing the 12 first.
     */
    private fun compareByCount(category1: Category, category2: Category): Int {
        val countA = histogram?.map?.get(category1.id) ?: 0
        val countB = histogram?.map?.get(category2.id) ?: 0
        return countB - countA
    }

    private fun sortChildrenByCount() {
        // sortedWith returns a new stable-sorted list, so children with equal counts keep their
        // previous relative order.
        children = children.sortedWith(countComparator).toMutableList()
    }
}
