/*
 * Shows a horizontal row of category buttons and sends each tap's category id to
 * CategoryBarViewModel. The view model and navigation helpers come from Koin when first used. The
 * constructor pads the row and starts loading categories. States are handled through
 * stateObserver, which is handed to the view model's states when the view is attached and again
 * when it is detached. A ShowButtons state rebuilds the row; the other states open home, search
 * results or a category screen.
 */
package com.ebay.app.domain.homepagefeed.ui.views

import categories.CategoryButtonSpec
import navigation.HomeNavigator
import com.ebay.app.domain.homepagefeed.ui.states.CategoryViewStates
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.ui.viewmodels.CategoryBarViewModel
import com.ebay.app.srp.ui.views.SrpActivity
import firebase.FirebaseConfigWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomePageCategoryBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {

    private val viewModel: CategoryBarViewModel by inject()
    private val navigation: HomeNavigator by inject()
    private val firebaseConfigWrapper: FirebaseConfigWrapper by inject()

    /**
     * Kept as a single instance so the same observer object is passed on attach and on detach.
     */
    private val stateObserver = Observer<CategoryViewStates> { handleStates(it) }

    init {
        // Adds 2dp on the left and right, which is 6px at density 3.0; top and bottom keep their
        // current padding.
        setPadding(dipToPx(context, 2), paddingTop, dipToPx(context, 2), paddingBottom)
        gravity = Gravity.CENTER_HORIZONTAL
        // Loading starts at construction, before stateObserver is handed over in
        // onAttachedToWindow.
        viewModel.loadCategories()
    }

    private fun renderButtons(buttons: List<CategoryButtonSpec>) {
        // Clears the old buttons so a repeated ShowButtons state replaces the row instead of
        // adding to it.
        removeAllViews()
        for (spec in buttons) {
            val button = CategoryButton(context).apply {
                text = spec.text
                spec.imageRes?.let { setImageResource(it) }
                setTextColor(context.getColor(com.velderex.uicomponents.R.color.global_type_base))
                setOnClickListener { onButtonClick(spec, it) }
                // Zero width with weight 1 splits the row equally, so with four buttons each one
                // gets a quarter of the width.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                    bottomMargin = context.resources.getDimension(R.dimen.category_button_margin).toInt()
                }

            }
            addView(button)
        }
    }

    /**
     * Passes only the category id to the view model.
     */
    private fun onButtonClick(buttonSpec: CategoryButtonSpec, view: View) = viewModel.onCategoryClicked(buttonSpec.categoryId)

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5
     * = 5px.
     */
    private fun dipToPx(context: Context, valueDips: Int) = (valueDips * context.resources.displayMetrics.density + 0.5f).toInt()

    private fun handleStates(state: CategoryViewStates) {
        when (state) {
            is CategoryViewStates.ShowButtons -> renderButtons(state.buttons)
            is CategoryViewStates.NavigateHome -> navigateHome()
            is CategoryViewStates.OpenSearchResults -> openSearchResults(state.categoryId)
            is CategoryViewStates.NavigateToCategory -> navigateToCategory(state.categoryId)
        }
    }

    private fun navigateHome() {
        navigation.openHome(context)
    }

    /**
     * Opens SrpActivity with the category id stored under the extra key "categoryId".
     */
    private fun openSearchResults(catId: String) {
        context?.let {
            val intent = Intent(it, SrpActivity::class.java)
            intent.putExtra("categoryId", catId)
            context.startActivity(intent)
        }
    }

    private fun navigateToCategory(catId: String) {
        navigation.openCategory(context, catId)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel.states.k(stateObserver)
    }

    override fun onDetachedFromWindow() {
        // Called before super so the observer is handed back while the view is still attached.
        viewModel.states.o(stateObserver)
        super.onDetachedFromWindow()
    }
}
