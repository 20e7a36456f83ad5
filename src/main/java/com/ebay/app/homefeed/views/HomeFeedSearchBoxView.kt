/*
 * Search box view that feeds user input to a HomeFeedSearchPresenter and carries out the
 * presenter's display commands. At construction it inflates its layout and hands the presenter
 * streams for text changes, editor actions, keyword and suggestion clicks, and recent-search undo
 * and search clicks. The presenter answers through the View callbacks here, which toggle the
 * suggestions, recent searches, clear button, badge and voice button. Public methods such as
 * reset, submitQuery and setSearchBoxVisible forward to the presenter, and launchSearch ends the
 * flow by opening SrpActivity with the chosen search parameters.
 */
package com.ebay.app.homefeed.views

import rxutils.observe

import searchbox.HomeFeedSearchPresenter

import extensions.InputUtils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.ebay.app.R
import com.ebay.app.common.utils.MenuUtils
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.srp.ui.views.SrpActivity
import com.jakewharton.rxbinding2.widget.editorActionEvents
import com.jakewharton.rxbinding2.widget.textChanges

import databinding.HomeFeedSearchBoxBinding

class HomeFeedSearchBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), HomeFeedSearchPresenter.View {

    val binding = HomeFeedSearchBoxBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Declared after binding because property initializers run in order and this one reads
     * binding's child views; swapping the two would hand the presenter a null binding.
     */
    private val presenter = HomeFeedSearchPresenter(
        this,
        binding.homeFeedSearchEditText.textChanges(),
        binding.homeFeedSearchEditText.editorActionEvents(),
        binding.suggestionsView.getKeywordClicked(),
        binding.suggestionsView.getSuggestionClicked(),
        binding.recentSearchView.getUndoClicks(),
        binding.recentSearchView.getSearchClicks()
    )

    init {
        // A clear-all click in the recent searches list brings the clear button back directly,
        // without going through the presenter.
        binding.recentSearchView.getClearAllClicks().observe { showClearButton() }
        setupVoiceButton()
    }

    private fun setupVoiceButton() {
        binding.voiceButton.setOnClickListener { onVoiceButtonClicked() }
    }

    private fun onVoiceButtonClicked() {
        // The voice button doubles as a close button (see showMicrophoneIcon and showCloseIcon); a
        // click only reports whether the search text is non-empty and leaves the decision to the
        // presenter.
        presenter.onSearchTextChanged(binding.homeFeedSearchEditText.text.isNotEmpty())
    }

    override fun hideSuggestions() {
        binding.suggestionsView.visibility = View.GONE
    }

    override fun hideKeyboard() {
        InputUtils.hideKeyboard(context)
    }

    override fun showSuggestions() {
        if (binding.suggestionsView.visibility != View.VISIBLE) {
            binding.suggestionsView.visibility = View.VISIBLE
        }
    }

    override fun clearFocus() {
        super.clearFocus()
        binding.homeFeedSearchEditText.clearFocus()
    }

    override fun showClearButton() {
        if (binding.clearButton.visibility != View.VISIBLE) {
            binding.clearButton.visibility = View.VISIBLE
        }
        binding.clearButton.show()
    }

    override fun showBadge() {
        binding.menuBadge.visibility = View.VISIBLE
    }

    override fun showMicrophoneIcon() {
        binding.voiceButton.visibility = View.VISIBLE
        binding.voiceButton.setImageResource(R.drawable.ic_microphone_24dp)
    }

    override fun hideMicrophoneIcon() {
        binding.voiceButton.visibility = View.GONE
    }

    override fun hideBadge() {
        binding.menuBadge.visibility = View.GONE
    }

    override fun hideRecentSearches() {
        binding.recentSearchView.visibility = View.GONE
    }

    override fun openMenu() {
        MenuUtils.openMenu(InputUtils.getActivity(context))
    }

    override fun showCloseIcon() {
        binding.voiceButton.visibility = View.VISIBLE
        binding.voiceButton.setImageResource(R.drawable.ic_close_24dp_white)
    }

    override fun hideClearButton() {
        binding.clearButton.visibility = View.GONE
    }

    override fun showRecentSearches() {
        // Sets no visibility itself: it asks the recent search view to refresh, and only when that
        // view is not already visible.
        if (binding.recentSearchView.visibility != View.VISIBLE) {
            binding.recentSearchView.requestRefresh()
        }
    }

    override fun launchSearch(searchParameters: SearchParameters, showReminder: Boolean) {
        val bundle = Bundle().apply {
            putString("keyword", searchParameters.keyword)
            putBoolean("allowSearchRedirect", true)
            putString("categoryId", searchParameters.categoryId)
            // Only the first location id is passed on, so locationIds must hold at least one entry
            // or this line throws.
            putString("locationId", searchParameters.locationIds[0])
            putBoolean("saveSearchReminder", showReminder)
        }
        // All search arguments travel as one Bundle under the "args" extra.
        Intent(context, SrpActivity::class.java)
            .putExtra("args", bundle)
            .run(context::startActivity)
    }

    override fun clearSearchText() {
        binding.homeFeedSearchEditText.text.clear()
    }

    fun reset() {
        presenter.reset()
        // Clears recent searches through the recent search view's own presenter before emptying
        // the suggestions list.
        binding.recentSearchView.requestClearAll()
        binding.suggestionsView.clear()
    }

    override fun setSearchSuggestion(text: String) {
        binding.suggestionsView.setSuggestions(text)
    }

    override fun setSearchText(text: String) {
        binding.homeFeedSearchEditText.setText(text)
    }

    override fun setSearchTextHint() {
        // The brand name is formatted into the hint template.
        binding.homeFeedSearchEditText.setHint(String.format(context.getString(R.string.gg_home_search_hint), context.getString(R.string.brand_name)))
    }

    fun setSearchBoxVisible(show: Boolean) {
        presenter.setSearchBoxVisible(show)
    }

    fun submitQuery(text: String) {
        presenter.submitQuery(text)
    }

    fun isClearButtonVisible() = binding.clearButton.visibility == View.VISIBLE

    fun setMenuBadgeVisible(showMenuBadge: Boolean) {
        presenter.setMenuBadgeVisible(showMenuBadge)
    }
}
