/*
 * A FrameLayout that shows rating tags in two GridLayouts, one collapsed and one expanded, driven
 * by RatingsPresenter. loadUserRatings starts the load. The presenter then calls the setter
 * overrides to fill both grids and to choose which grid, the button and the whole view are
 * visible. The show more button only asks the presenter to toggle, and the presenter calls back
 * with the new visibility and button state. The presenter is disposed when the view is detached
 * from the window.
 */
package com.ebay.app.ratings.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import ext.setVisible
import app.layoutbinding.RatingTagsBinding
import com.ebay.app.R
import ratingmodels.RatingListItem
import kh.presenter.RatingsPresenter

/**
 * View that displays a list of tags, and a "show more" button below.
 */
class UserProfileTagsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
: FrameLayout(context, attrs, defStyle), RatingsPresenter.TagsView {

    companion object

    private val presenter = RatingsPresenter(this)
    private val binding = RatingTagsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The clicked view argument is ignored, because the presenter alone tracks and flips the
     * expanded state.
     */
    private fun onSeeMoreClicked(v: View?) {
        presenter.toggleExpanded()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter.dispose()
    }

    init {
        binding.ratingTagsShowMore.setOnClickListener(this::onSeeMoreClicked)
    }

    /**
     * Adds an invisible cell of zero size whose column spec has weight 1 and FILL alignment, so
     * the grid still gives that column a share of the width.
     */
    private fun addPlaceholder(tagsLayout: GridLayout) {
        val view = View(context).apply {
            visibility = View.INVISIBLE
        }
        val params = GridLayout.LayoutParams()

        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1.0f)
        params.height = 0
        params.width = 0

        view.layoutParams = params

        tagsLayout.addView(view)
    }

    /**
     * Inflates one tag cell without attaching it and fills in the image, the counter text and the
     * name. The counter text is empty when counterText is null. The cell is then added to the
     * given grid.
     */
    private fun addTagView(tagsLayout: GridLayout, it: RatingListItem) {
        val view = LayoutInflater.from(context).inflate(R.layout.user_profile_rating_tag_view, tagsLayout, false)
        view?.findViewById<ImageView>(R.id.user_profile_tag_view_image)?.setImageResource(it.imageResId)
        view?.findViewById<TextView>(R.id.user_profile_tag_view_counter_text)?.text = it.counter.counterText ?: ""
        view?.findViewById<TextView>(R.id.user_profile_tag_name)?.text = it.counter.counterName

        tagsLayout.addView(view)
    }

    override fun setOverallVisibility(visible: Boolean) {
        setVisible(visible)
    }

    override fun setSeeMoreButtonVisibility(visible: Boolean) {
        binding.ratingTagsShowMore.setVisible(visible)
    }

    override fun setCollapsedListVisibility(visible: Boolean) {
        binding.userProfileRatingTagsListCollapsed.setVisible(visible)
    }

    override fun setExpandedListVisibility(visible: Boolean) {
        binding.userProfileRatingTagsListExpanded.setVisible(visible)
    }

    /**
     * Expanded shows the see less text with an up chevron, and collapsed shows see more with a
     * down chevron.
     */
    override fun setButtonState(expanded: Boolean) {
        binding.seeMoreText.text = context.getString(if (expanded) R.string.seeLess else R.string.seeMore)
        binding.chevron.setImageResource(if (expanded) R.drawable.ic_profile_chevron_up else R.drawable.ic_profile_chevron_down)
    }

    override fun setCollapsedList(list: List<RatingListItem>) {
        binding.userProfileRatingTagsListCollapsed.removeAllViews()
        list.forEach {
            addTagView(binding.userProfileRatingTagsListCollapsed, it)
        }

        // Pads the collapsed grid up to three cells. One tag adds two placeholders, while three or
        // more tags add none because the range is then empty.
        for (i in 0 until (3 - list.size)) {
            addPlaceholder(binding.userProfileRatingTagsListCollapsed)
        }
    }

    /**
     * No placeholders are added here, so the expanded grid holds exactly the given items.
     */
    override fun setExpandedList(list: List<RatingListItem>) {
        binding.userProfileRatingTagsListExpanded.removeAllViews()
        list.forEach {
            addTagView(binding.userProfileRatingTagsListExpanded, it)
        }
    }

    fun loadUserRatings(userId: String?) {
        presenter.loadRatings(userId)
    }

}
