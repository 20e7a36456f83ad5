/*
 * Offers a yes/no choice for restricting search results to ads with images, held in
 * imagesRequired. initialize copies the flag from the incoming SearchParameters and builds the
 * rows. createCollapsedItems adds No then Yes, marking the current choice. selectItem maps a
 * tapped row back to a flag, writes it into a rebuilt SearchParameters and returns fresh rows with
 * it.
 */
package app.search.refine

import com.ebay.app.R
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.chips.models.RefineSourceId.Type
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import refine2.DrawerRow
import refine2.OptionRow

internal class ImageRequiredRefine : RalvoLiaItem() {

    private var imagesRequired = false

    private val yesLabel = context.resources.getString(R.string.YES)
    private val noLabel = context.resources.getString(R.string.NO)

    override val sourceId: RefineSourceId
        get() = RefineSourceId(Type.REQUIRE_IMAGES, null)
    override val title: String
        get() = context.resources.getString(R.string.only_image_results)
    override val summary: String
        get() = if (imagesRequired) yesLabel else ""

    override fun initialize(searchParameters: SearchParameters, collapsed: Boolean):
            MutableList<DrawerRow> {
        super.initialize(searchParameters, collapsed)
        imagesRequired = searchParameters.isRequireImages
        return buildItems()
    }

    override fun createCollapsedItems(): MutableList<DrawerRow> {
        val items = super.createCollapsedItems()
        items.add(OptionRow(
            sourceId, noLabel, selected = !imagesRequired))
        items.add(OptionRow(
            sourceId, yesLabel, selected = imagesRequired))

        return items
    }

    override fun selectItem(position: Int, searchParameters: SearchParameters):
            Pair<List<DrawerRow>, SearchParameters> {
        // Positions 1 and 2 follow the order in which createCollapsedItems appends No and Yes; any
        // other position returns the rows with the parameters unchanged.
        return when (position) {
            1 -> applyRequired(false, searchParameters)
            2 -> applyRequired(true, searchParameters)
            else -> buildResult(searchParameters)
        }
    }

    private fun applyRequired(checked: Boolean, searchParameters: SearchParameters):
            Pair<List<DrawerRow>, SearchParameters> {
        // Analytics fire only on an actual change; reselecting the current answer still rebuilds
        // the parameters.
        if (imagesRequired != checked) {
            imagesRequired = checked
            sendParameterChangeAnalytics("pictureRequired", checked.toString())
        }
        val builtParameters = SearchParametersFactory.Builder(searchParameters)
                .setRequireImages(imagesRequired)
                .build()
        return buildResult(builtParameters)
    }
}
