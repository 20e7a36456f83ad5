/*
 * Renders a horizontal row of category buttons for the home feed and opens the screen each button
 * leads to. Construction pads the row and starts a presenter that receives this view as its
 * CategoryView. addButton appends equal-width buttons, and each click is forwarded to the
 * presenter by category id. The open callbacks start the category landing screen, an ad list
 * search for that category, or the browse screen.
 */
package com.ebay.app.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import buttons.CategoryButton
import com.ebay.app.common.utils.AppUtils
import com.ebay.app.common.utils.DisplayUtils
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.homefeed.activities.HomeFeedActivity
import com.ebay.app.search.browse.activities.BrowseActivity
import com.ebay.app.search.browse.activities.BrowseAdListActivity
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity
import com.ebay.app.search.models.SearchOrigin
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import intents.IntentFactory
import location.LocationManager
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.dip
import presenters.HomepageFeedCategoryPresenter
import specs.ButtonSpec
import theme.ThemeColors

class HomepageFeedCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), HomepageFeedCategoryPresenter.CategoryView {

    /**
     * Declared above the init block so it is assigned before start() runs, since Kotlin runs
     * property initializers and init blocks in textual order.
     */
    private val presenter = HomepageFeedCategoryPresenter(this)

    init {
        // Only the horizontal padding changes, to 2dp per side; the top and bottom padding from
        // XML or style are kept.
        setPadding(
            DisplayUtils.dpToPx(context, 2),
            paddingTop,
            DisplayUtils.dpToPx(context, 2),
            paddingBottom
        )
        gravity = Gravity.CENTER_HORIZONTAL
        presenter.start()
    }

    override fun addButton(buttonSpec: ButtonSpec) {

        val button = CategoryButton(context).apply {
            text = buttonSpec.label
            setImageResource(buttonSpec.imageResource)
            setImageColor(ThemeColors.current().imageColor(context))
            setTextColor(ThemeColors.current().textColor(context))
            setOnClickListener { openCategory(buttonSpec.categoryId) }
            // Zero width with weight 1 splits the row evenly, so four buttons each take a quarter
            // of the width left after padding.
            layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                weight = 1f
                bottomMargin = context.dip(4)
            }
        }
        addView(button)
    }

    companion object

    private fun openCategory(categoryId: String) {
        presenter.onCategoryClicked(categoryId)
    }

    /**
     * This and the other open methods are overrides of HomepageFeedCategoryPresenter.CategoryView
     * and are not called from within this class.
     */
    override fun openCategoryLanding(catId: String) {
        val bundle = bundleOf(
            "categoryId" to catId
        )
        val intent =
            IntentFactory.createIntent(
                context, CategoryLandingScreenActivity::class.java,
                "args" to bundle
            )
        context.startActivity(intent)
    }


    /**
     * The search runs without an image requirement and is tagged with the SRP origin; the
     * ParentActivity extra names HomeFeedActivity.
     */
    override fun openSearchResults(catId: String) {
        val bundle = bundleOf(
            "search-parameters" to buildSearchParameters(catId, false, SearchOrigin.SRP)
        )
        val intent = IntentFactory.createIntent(
            context,
            BrowseAdListActivity::class.java,
            "args" to bundle,
            "ParentActivity" to HomeFeedActivity::class.java.name
        )
        context.startActivity(intent)
    }

    override fun openBrowse() {
        // If no base activity is resolved from the context, the safe call skips navigation without
        // any error.
        AppUtils.baseActivityFor(context)?.gotoActivity(BrowseActivity::class.java)
    }

    /**
     * Location ids come from the LocationManager singleton and the distance limit from a new
     * StateUtils, both read each time this is called.
     */
    private fun buildSearchParameters(catId: String, staticFilterEnabled: Boolean, searchOrigin: SearchOrigin?): SearchParameters {
        return SearchParametersFactory.Builder()
            .setCategoryId(catId)
            .setLocationIds(LocationManager.getInstance().locationIds)
            .setRequireImages(staticFilterEnabled)
            .setSearchOrigin(searchOrigin)
            .setMaxDistance(StateUtils().getMaxDistance())
            .build()
    }
}
