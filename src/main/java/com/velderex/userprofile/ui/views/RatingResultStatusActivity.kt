/*
 * Shows the result of a rating submission, with all screen content driven by
 * RatingsSubmitViewModel. onCreate unpacks the "args" bundle into loadRatingsData, then observes
 * ratingsResultStates, and handleViewModelStates renders each emitted state by toggling progress
 * and content and setting texts. Button clicks only report to the view model, so closing, moving
 * on to CollectRatingsActivity or opening a support link in a custom tab happens when the matching
 * state arrives. The custom tab client is created in onCreate and released in onDestroy.
 */
package com.velderex.userprofile.ui.views

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.velderex.uicomponents.customtabs.ClassifiedsCustomTabClient
import images.ImageLoader
import com.velderex.uicomponents.views.BaseActivity
import com.velderex.userprofile.R
import databinding.RatingResultStatusBinding
import com.velderex.userprofile.models.RatingType
import states.RatingsSubmitStates
import com.velderex.userprofile.ui.viewmodels.RatingsSubmitViewModel

class RatingResultStatusActivity : BaseActivity() {

    companion object {
        private const val TAG = "RatingResultStatusActivity"
    }

    private val viewModel: RatingsSubmitViewModel by viewModels()
    private lateinit var binding: RatingResultStatusBinding
    /**
     * Created in onCreate and released in onDestroy; being lateinit, any use before onCreate
     * throws.
     */
    private lateinit var customTabClient: ClassifiedsCustomTabClient

    /**
     * Reads the binding, so it only works once onCreate has inflated it.
     */
    override fun getRootView(): View {
        return binding.ratingsSubmitStatusRoot
    }

    override fun onBackPressed() {
        super.onBackPressed()
        viewModel.onDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        customTabClient = ClassifiedsCustomTabClient(this)

        binding = RatingResultStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.initActivity(this)

        val bundle = intent.getBundleExtra("args")
        // Read outside the let block so the contact listener below still has a value; as? yields
        // null when the key is missing or holds another type.
        val ratingType = bundle?.getSerializable("ratingType") as? RatingType
        // With no "args" bundle, loadRatingsData is never called and the screen only shows states
        // the view model emits on its own.
        bundle?.let {
            val conversationId = bundle.getString("conversation_id")
            val ratingImageUrl = bundle.getString("ratingProfileImageUrl")
            // Only the display name gets a fallback; the id, image URL and parent name may reach
            // the view model as null.
            val userName =
                bundle.getString("counterPartyDisplayName") ?: getString(R.string.rating_default_user_name)
            val parentActivityName = bundle.getString("ParentActivity")
            viewModel.loadRatingsData(conversationId, ratingImageUrl, userName, ratingType, parentActivityName)
        }


        viewModel.ratingsResultStates.observe(this) {
            handleViewModelStates(it)
        }

        binding.primaryButton.setOnClickListener {
            viewModel.onPrimaryButtonClicked()
        }


        binding.contactButton.setOnClickListener {
            viewModel.onContactClicked(ratingType)
        }

        binding.dismissButton.setOnClickListener {
            viewModel.onDismissed()
        }

        binding.closeButton.setOnClickListener {
            viewModel.onDismissed()
        }
        // Keep the content above the bottom system inset
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bottomPadding = insets.f(WindowInsetsCompat.Type.i()).bottom
            // Left, top and right padding are kept, and only the bottom is replaced by the inset.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottomPadding)
            // The insets are returned as they came in, so child views still receive them.
            insets
        }

    }

    /**
     * Branches update only the views they name, so anything they skip keeps what an earlier state
     * set.
     */
    private fun handleViewModelStates(state: RatingsSubmitStates) {
        when (state) {
            is RatingsSubmitStates.LoadingState -> {
                showProgress()
                hideContentViews()
            }

            is RatingsSubmitStates.PositiveResultState -> {
                // A null URL skips loading, so the image view keeps its previous image.
                state.imageUrl?.let {
                    loadProfileImage(it)
                }

                showPositivePrimaryText(state.userName)
                showPositiveSecondaryText()

                hideProgress()
                showContentViews()
            }

            is RatingsSubmitStates.NegativeResultState -> {
                state.imageUrl?.let {
                    loadProfileImage(it)
                }

                showNegativePrimaryText(state.userName)
                showNegativeSecondaryText(state.userName)
                showNegativeTertiaryButton()

                // Only this state attaches the retry action; setOnClickListener replaces any
                // earlier listener, so repeated negative states do not stack clicks.
                setRetryListener()

                hideProgress()
                showContentViews()
            }

            is RatingsSubmitStates.ErrorState -> {
                // The error branch sets no image and no tertiary button text, unlike the result
                // branches.
                hideProgress()

                showWarningPrimaryText()
                showWarningSecondaryText(state.userName)
                showContentViews()
            }

            is RatingsSubmitStates.DismissState -> {
                closeActivity()
            }

            is RatingsSubmitStates.ResultsReady -> {
                // openCollectRatings also finishes this activity, so the next screen replaces it
                // instead of stacking on top.
                openCollectRatings(state.bundle)
            }

            is RatingsSubmitStates.SupportUrlState -> {
                openCustomTab(state.supportUrl)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the client created in onCreate.
        customTabClient.release()
    }

    private fun showPositivePrimaryText(userName: String?) {
        binding.primaryText.text = getString(R.string.ratings_status_positive_primary, userName)
    }

    private fun showPositiveSecondaryText() {
        binding.secondaryText.setText(R.string.ratings_status_positive_secondary)
    }

    private fun showNegativePrimaryText(userName: String?) {
        binding.primaryText.text = getString(R.string.ratings_status_negative_primary, userName)
    }

    private fun showNegativeSecondaryText(userName: String?) {
        binding.secondaryText.text = getString(R.string.ratings_status_negative_secondary, userName)
    }

    private fun showNegativeTertiaryButton() {
        binding.tertiaryButton.setText(R.string.ratings_status_negative_tertiary)
    }

    private fun showWarningPrimaryText() {
        binding.primaryText.text = getString(R.string.ratings_status_warning_primary)
    }

    private fun showWarningSecondaryText(userName: String?) {
        // The user name fills two format arguments; a null name is formatted as the text "null" in
        // both places.
        binding.secondaryText.text =
            getString(R.string.ratings_status_warning_secondary, userName, userName)
    }

    /**
     * The argument is a string resource id, resolved to the URL text before launching.
     */
    private fun openCustomTab(url: Int) {
        val supportUrl = getString(url)
        customTabClient.launchUrl(supportUrl)
    }

    private fun showContentViews() {
        binding.dismissButton.visibility = View.VISIBLE
        binding.contentContainer.visibility = View.VISIBLE
    }

    private fun hideContentViews() {
        binding.dismissButton.visibility = View.GONE
        binding.contentContainer.visibility = View.GONE
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * The bundle is passed under the same "args" key this activity reads in onCreate.
     */
    private fun openCollectRatings(bundle: Bundle) {
        startActivity(
            Intent(this, CollectRatingsActivity::class.java).putExtra("args", bundle)
        )
        // Finishing right after startActivity means back from the ratings screen does not return
        // here.
        finish()
    }

    private fun loadProfileImage(url: String) {
        ImageLoader.loadImage(this, url, binding.ratingProfileImage, R.drawable.ic_rated_user_image_placeholder)
    }

    /**
     * The tertiary button has no click action until a negative result state calls this.
     */
    private fun setRetryListener() {
        binding.tertiaryButton.setOnClickListener {
            viewModel.onRetryClicked()
        }
    }

    fun showProgress() {
        binding.progressView.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.progressView.visibility = View.GONE
    }
}
