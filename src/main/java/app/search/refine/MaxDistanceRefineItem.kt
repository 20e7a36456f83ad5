/*
 * Lets the user pick a maximum search distance from a list of strings, taken from AppConfig by
 * default. processInitialization copies the current max distance from the search parameters into
 * selectedDistance, which drives both the summary and the checked option. While isCollapsed is
 * true, the drawer shows the base label row followed by one option row per distance, so view
 * positions are one ahead of list indexes. Picking a different option rebuilds the parameters
 * through SearchParametersFactory.Builder, sends an analytics event and passes the value to
 * StateUtils.
 */
package app.search.refine

import com.ebay.app.R
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.domain.refine.model.RefineSourceId
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import app.config4.AppConfig
import refine2.DrawerRow
import refine2.RalvoLiaOptionRow as OptionRow

/*
* Refine more item that allows the user to select the search distance
 */
open class MaxDistanceRefineItem(
    private val distances: List<String> = AppConfig.getInstance().getDistanceList()
) : RalvoLiaItem() {

    /**
     * Stays empty until processInitialization runs. When marking the checked option, an empty
     * value counts as the "0" entry.
     */
    private var selectedDistance: String = ""

    open fun getDistance(position: Int) = distances[position]

    /**
     * View position 0 is the label row, so view position 2 maps to distances[1].
     */
    private fun getDistanceAt(viewPosition: Int) = getDistance(viewPosition - 1)

    private fun readMaxDistance(searchParameters: SearchParameters): String = searchParameters.maxDistance

    private fun setSelectedDistance(searchParameters: SearchParameters) {
        selectedDistance = readMaxDistance(searchParameters)
    }

    private fun isSelected(position: Int): Boolean {
        val distance = getDistance(position)
        // With distances ["0","5"] and no stored distance, the "0" option is the one checked.
        return selectedDistance == distance || (selectedDistance.isEmpty() && distance == "0")
    }

    open fun formatDistanceOption(value: String): String {
        // Both "0" and an empty value show the Any text. Any other value, such as "5", becomes "5"
        // followed by the unit string.
        return if (value == "0" || value.isEmpty()) {
            context.resources.getString(R.string.Any)
        } else
            String.format("%s %s", value, context.resources.getString(R.string.distanceUnit))
    }

    open fun formatSelectedDistance(value: String): String {
        // Unlike the option label, "0" or empty gives an empty summary, so the label row shows no
        // value.
        return if (value == "0" || value.isEmpty()) {
            ""
        } else {
            String.format("%s %s", value, context.resources.getString(R.string.distanceUnit))
        }
    }

    override fun getTitle(): String {
        return context.resources.getString(R.string.maxDistanceRalvoLiaTitle)
    }

    override fun getSummary(): String? {
        return formatSelectedDistance(selectedDistance)
    }

    override fun processInitialization(searchParameters: SearchParameters, collapseView: Boolean): List<DrawerRow> {
        super.processInitialization(searchParameters, collapseView)
        setSelectedDistance(searchParameters)
        return buildItems()
    }

    override fun getSourceId() = RefineSourceId(RefineSourceId.Type.MAX_DISTANCE, null)

    override fun createCollapsedItems(): MutableList<DrawerRow> {
        val items = super.createCollapsedItems()
        distances.forEachIndexed { index, s ->
            items.add(OptionRow(sourceId = getSourceId(), title = formatDistanceOption(s), checked = isSelected(index)))
        }
        return items
    }

    /**
     * Counts the label row plus every option while the list is shown, so three distances give 4.
     */
    override fun getItemCount(): Int =
        if(isCollapsed) distances.size + 1 else super.getItemCount()

    override fun selectItem(position: Int, searchParameters: SearchParameters)
            : Pair<List<DrawerRow>, SearchParameters> {
        var newParameters = searchParameters
        // A position beyond the counted rows, or the distance already selected, leaves the
        // parameters unchanged. Either way the rows are rebuilt.
        if (position < getItemCount() && selectedDistance != getDistanceAt(position)) {
            selectedDistance = getDistanceAt(position)
            sendParameterChangeAnalytics("distance", selectedDistance)
            val builder = SearchParametersFactory.Builder(searchParameters)
                .setMaxDistance(selectedDistance)
            val storage = StateUtils()
            storage.setSearchDistance(selectedDistance)
            newParameters = builder.build()
        }
        return buildResult(newParameters)
    }
}
