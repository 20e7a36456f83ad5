/*
 * Runs a rating screen for a counterparty. The activity reads the ad, user, conversation and
 * counterparty ids from its launching intent and passes them to the view model. After that it only
 * forwards clicks on the rating buttons, tags, close and submit. The view model replies through
 * one observed stream of screen states, and handleViewModelStates maps each state onto a small
 * view update. The screen ends either cancelled with RESULT_CANCELED, or by opening the result
 * screen with the view model's bundle and returning RESULT_OK.
 */
package com.velderex.userprofile.ui.views

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.velderex.uicomponents.views.BaseActivity
import com.velderex.userprofile.R
import com.velderex.userprofile.models.RatingType
import com.velderex.userprofile.ui.viewmodels.CollectRatingsViewModel
import databinding.ActivityCollectRatingsBinding
import extensions.setOnClickListenerDebounced
import states.CollectRatingsScreenStates
import tags.RatingTag

class CollectRatingsActivity : BaseActivity() {

    private lateinit var binding: ActivityCollectRatingsBinding

    /**
     * Created on first access through CollectRatingsViewModelProvider, which looks it up in this
     * activity's view model store, so the same instance is kept across configuration changes.
     */
    private val viewModel: CollectRatingsViewModel by lazy(LazyThreadSafetyMode.NONE, CollectRatingsViewModelProvider(this))

    /**
     * Reads the lateinit binding, so it must not be called before onCreate assigns it, or it
     * throws.
     */
    override fun getRootView(): View = binding.ratingsCollectRoot

    override fun onBackPressed() {
        // Back is handed to the view model instead of the default behaviour, and the activity
        // closes only when a Finish or Result state arrives.
        viewModel.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCollectRatingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWindow(this)
        // Only the bottom system-bar inset becomes padding, so content clears the navigation bar
        // while the existing left, top and right padding stay. The insets are returned, not
        // consumed, so they pass on to child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                left = view.paddingLeft,
                top = view.paddingTop,
                right = view.paddingRight,
                bottom = systemBars.bottom
            )
            insets
        }

        // initialize is called only when all four of adId, userId, conversation_id and
        // counterPartyId are present. If any is missing, the view model is not initialized here.
        // The display name falls back to a string resource, while the image URL, source and rating
        // type may stay null. A ratingType extra that is not a RatingType becomes null through the
        // safe cast.
        intent?.getStringExtra("adId")?.let { adId ->
            intent?.getStringExtra("userId")?.let { userId ->
                intent?.getStringExtra("conversation_id")?.let { conversationId ->
                    intent?.getStringExtra("counterPartyId")?.let { counterpartyId ->
                        viewModel.initialize(
                            caller = "CollectRatingsActivity",
                            adId = adId,
                            userId = userId,
                            conversationId = conversationId,
                            counterpartyId = counterpartyId,
                            counterpartyDisplayName = intent?.getStringExtra("counterPartyDisplayName") ?: getString(R.string.rating_default_user_name),
                            ratingProfileImageUrl = intent?.getStringExtra("ratingProfileImageUrl"),
                            ratingSource = intent?.getStringExtra("ratingSource"),
                            ratingType = intent?.getSerializableExtra("ratingType") as? RatingType
                        )
                    }
                }
            }
        }
        // Observed with this activity as lifecycle owner, so states are delivered only while it is
        // at least started.
        viewModel.getViewState().observe(this) { state ->
            handleViewModelStates(state)
        }

        // Tags wrap into rows, each row centred horizontally and its items centred vertically.
        val layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.CENTER
            alignItems = AlignItems.CENTER
        }

        binding.tagsList.run {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            this.layoutManager = layoutManager
            adapter = TagsAdapter(listener = object : TagClickListener {
                // Clicks go straight to the view model. The activity changes a tag's selection in
                // the adapter only when a TagSelected or TagUnselected state comes back with that
                // position.
                override fun onTagClick(lannoNia: RatingTag, position: Int) = viewModel.toggleTag(lannoNia, position)
            })
        }
        binding.run {
            negativeButton.setOnClickListener { viewModel.selectRatingType(RatingType.NEGATIVE) }
            neutralButton.setOnClickListener { viewModel.selectRatingType(RatingType.NEUTRAL) }
            positiveButton.setOnClickListener { viewModel.selectRatingType(RatingType.POSITIVE) }
            closeButton.setOnClickListener { viewModel.disposeAndCancel() }
            // Submit uses a 1000 ms debounce window. showLoading also disables the button while a
            // request runs.
            submit.setOnClickListenerDebounced(1000L) {  viewModel.submitRating() }
        }
    }

    private fun handleViewModelStates(state: CollectRatingsScreenStates){
        when(state){
            is CollectRatingsScreenStates.Loading -> showLoading()
            is CollectRatingsScreenStates.LoadingHidden -> hideLoading()
            is CollectRatingsScreenStates.SubmitError -> showSubmitError()
            is CollectRatingsScreenStates.Finish -> closeActivity()
            is CollectRatingsScreenStates.OverlayShown -> showOverlay()
            is CollectRatingsScreenStates.Result -> openResult(state.bundle)
            is CollectRatingsScreenStates.RateUserTitle -> showRateUserTitle(state.userName)
            is CollectRatingsScreenStates.TagSelected -> selectTag(state.position)
            is CollectRatingsScreenStates.TagUnselected -> deselectTag(state.position)
            is CollectRatingsScreenStates.TagsReset ->  clearTags()
            is CollectRatingsScreenStates.NeutralSelected -> showNeutralState()
            is CollectRatingsScreenStates.NegativeSelected -> showNegativeState()
            is CollectRatingsScreenStates.PositiveSelected -> showPositiveState()
            is CollectRatingsScreenStates.TagsLoaded -> showTags(state.tags)
        }
    }

    /**
     * Swaps the submit button for the progress indicator and disables it, so no second submit can
     * start while loading.
     */
    private fun showLoading() {
        binding.submit.visibility = View.GONE
        binding.submitProgress.visibility = View.VISIBLE
        binding.submit.isEnabled = false
    }

    private fun hideLoading() {
        binding.submit.visibility = View.VISIBLE
        binding.submitProgress.visibility = View.GONE
        binding.submit.isEnabled = true
    }

    /**
     * Replaces the title and subtitle with error text. The tag list and rating buttons are left as
     * they were.
     */
    private fun showSubmitError() {
        binding.overlay.visibility = View.GONE
        binding.titleText.setText(R.string.ratings_submit_error_primary)
        binding.subtitleText.setText(R.string.ratings_submit_error_secondary)
    }

    private fun closeActivity() {
        binding.overlay.visibility = View.GONE
        // Cancel path: the caller receives RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun showOverlay() {
        binding.overlay.visibility = View.VISIBLE
    }

    private fun openResult(bundle: Bundle) {
        // The view model's bundle is forwarded whole under the args key. The activity then
        // finishes with RESULT_OK, so the caller sees success while the status screen opens on
        // top.
        this.startActivity(
            Intent(this, RatingResultStatusActivity::class.java).putExtra("args", bundle)
        )
        setResult(RESULT_OK)
        finish()
    }

    private fun showRateUserTitle(userName: String) {
        binding.run {
            titleText.text = getString(R.string.rate_user, userName)
            subtitleText.setText(R.string.rate_user_select)
        }
    }
    private fun deselectTag(position: Int){
        binding.tagsList.run {
            // The cast relies on the TagsAdapter set in onCreate, and position must be valid for
            // the adapter's current tag list.
            val adapter = adapter as TagsAdapter
            adapter.setTagSelected(position, false)
        }
    }

    private fun selectTag(position: Int){
        binding.tagsList.run {
            val adapter = adapter as TagsAdapter
            adapter.setTagSelected(position, true)
        }
    }

    /**
     * Resets tags and rating buttons together: it empties the adapter, hides the list and restores
     * all three unselected icons. Each show*State method highlights only its own button, so
     * without this reset a previously selected icon would stay highlighted.
     */
    private fun clearTags(){
        binding.tagsList.run {
            val adapter = adapter as TagsAdapter
            adapter.clear()
            removeAllViews()
            visibility = View.GONE
        }
        binding.run {
            positiveButton.setImageResource(R.drawable.ic_rating_experience_positive)
            neutralButton.setImageResource(R.drawable.ic_rating_experience_neutral)
            negativeButton.setImageResource(R.drawable.ic_rating_experience_negative)
        }
    }

    /**
     * Replaces the adapter's tags and shows the list again after clearTags hid it.
     */
    private fun showTags(tags: List<RatingTag>){
        binding.tagsList.run {
            val adapter = this.adapter as TagsAdapter
            adapter.setTags(tags)
            visibility = View.VISIBLE
        }
    }

    /**
     * Changes only the positive icon; the other two buttons keep their icons, which is why
     * TagsReset restores all three.
     */
    private fun showPositiveState(){
        binding.run {
            positiveButton.setImageResource(R.drawable.ic_rating_experience_positive_selected)
            titleText.setText(R.string.ratings_submit_positive_primary)
            subtitleText.setText(R.string.ratings_submit_positive_secondary)
        }
    }

    private fun showNeutralState(){
        binding.run {
            neutralButton.setImageResource(R.drawable.ic_rating_experience_neutral_selected)
            titleText.setText(R.string.ratings_submit_neutral_primary)
            subtitleText.setText(R.string.ratings_submit_neutral_secondary)
        }
    }

    private fun showNegativeState(){
        binding.run {
            negativeButton.setImageResource(R.drawable.ic_rating_experience_negative_selected)
            titleText.setText(R.string.ratings_submit_negative_primary)
            subtitleText.setText(R.string.ratings_submit_negative_secondary)
        }
    }

    companion object
}
