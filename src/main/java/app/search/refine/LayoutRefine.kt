/*
 * Lets the user switch results between list and gallery display, a setting stored through the
 * LoginManager rather than in SearchParameters. The summary reads currentLabel, which is seeded
 * from isListView(true) at construction and replaced on each selection. The collapsed rows ask the
 * manager directly which option is selected. selectItem writes the choice to the manager and
 * returns the search parameters untouched.
 */
package app.search.refine

import com.ebay.app.R
import com.ebay.app.search.chips.models.RefineSourceId
import com.ebay.app.search.chips.models.RefineSourceId.Type
import com.ebay.app.search.models.SearchParameters
import app.login.LoginManager
import refine2.DrawerRow
import refine2.OptionRow

internal open class LayoutRefine(
        private val userManager: LoginManager = LoginManager.getInstance()) : RalvoLiaItem() {

    private val galleryLabel = context.resources.getString(R.string.GalleryView)
    private val listLabel = context.resources.getString(R.string.ListView)

    private var currentLabel = if (userManager.isListView(true)) {
        listLabel
    } else {
        galleryLabel
    }

    override val sourceId: RefineSourceId
        get() = RefineSourceId(Type.LAYOUT_TYPE, null)
    override val title: String
        get() = context.resources.getString(R.string.viewLayoutTypeDrawerTitle)
    override val summary: String
        get() = currentLabel

    override fun initialize(searchParameters: SearchParameters, collapsed: Boolean):
            MutableList<DrawerRow> {
        super.initialize(searchParameters, collapsed)

        return buildItems()
    }

    override fun createCollapsedItems(): MutableList<DrawerRow> {
        val items = super.createCollapsedItems()

        // List comes first and gallery second, matching positions 1 and 2 in selectItem; exactly
        // one of the two is marked selected.
        items.add(OptionRow(
            sourceId, listLabel,
            selected = userManager.isListView(true),
            hideDivider = true))
        items.add(OptionRow(
            sourceId, galleryLabel,
            selected = !userManager.isListView(true),
            hideDivider = true))

        return items
    }

    override fun selectItem(position: Int, searchParameters: SearchParameters): Pair<List<DrawerRow>, SearchParameters> {
        // Any other position changes nothing but still rebuilds the rows.
        when (position) {
            1 -> {
                currentLabel = context.resources.getString(R.string.ListView)
                userManager.setListView(true)
            }
            2 -> {
                currentLabel = context.resources.getString(R.string.GalleryView)
                userManager.setListView(false)
            }
        }

        // Layout does not affect the query, so the incoming parameters pass through as they are.
        return buildResult(searchParameters)
    }

    companion object {
        @JvmField
        val MAX_ITEMS = 2 * 4
    }
}
