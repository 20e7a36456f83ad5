/*
 * Shows the outcome screen after a rating is submitted. It reads the conversation id, profile
 * image URL, counterpart name, rating type and parent label from arguments, builds a
 * RatingSubmitStatusPresenter with them, and forwards every tap to it. The presenter drives the
 * screen back through the RatingSubmitStatusView methods: it picks positive, negative or warning
 * texts, toggles the loading view and ratings panel, loads the profile image, and asks to open
 * CollectRatingsActivity or a support URL, or to close. The custom tab client lives from onCreate
 * until onDestroy releases it.
 */
package com.ebay.app.ratings.activities

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.ratings.models.RatingType
import customtabs.CustomTabClient
import databinding.ActivityRatingSubmitStatusBinding
import imageloading.ImageLoader
import injection.Injector
import presenters.RatingSubmitStatusPresenter

class RatingSubmitStatusActivity : BaseActivity(), RatingSubmitStatusPresenter.RatingSubmitStatusView {

    private lateinit var presenter: RatingSubmitStatusPresenter
    private lateinit var customTabClient: CustomTabClient
    private lateinit var binding: ActivityRatingSubmitStatusBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created first because onDestroy releases it unconditionally; support URLs open through
        // it.
        customTabClient = CustomTabClient(this)
        // Inflated before setContentView; getRootView returns a view from this binding.
        binding = ActivityRatingSubmitStatusBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Injector.inject(this)

        val conversationId = arguments?.getString("conversation_id")
        val imageUrl = arguments?.getString("ratingProfileImageUrl")
        // Falls back to the default username string, so the presenter always gets a non-null name,
        // while the id and image URL stay nullable.
        val otherPartyName = arguments?.getString("counterPartyDisplayName") ?: getString(
            R.string.RatingDefaultUsername
        )

        presenter = RatingSubmitStatusPresenter(
            this,
            conversationId,
            imageUrl,
            otherPartyName
        )

        // as? yields null when the key is missing or holds something other than a RatingType; that
        // same value also goes to onSecondaryClick.
        val ratingType = arguments?.getSerializable("ratingType") as? RatingType
        val eventLabel = arguments?.getString("ParentActivity")
        presenter.initialize(ratingType, eventLabel)

        binding.primaryButton.setOnClickListener { presenter.onPrimaryClick() }
        binding.secondaryButton.setOnClickListener { presenter.onSecondaryClick(ratingType) }
        // Tapping the loading overlay closes the screen, just like the close button.
        binding.loadingView.setOnClickListener { presenter.onCloseClick() }
        binding.closeButton.setOnClickListener { presenter.onCloseClick() }
    }

    override fun onDestroy() {
        super.onDestroy()
        customTabClient.release()
    }

    override fun getRootView() = binding.ratingsSubmitStatusRoot

    override fun close() = finish()

    override fun onBackPressed() {
        // Default back handling runs first, then the presenter is told the screen is closing.
        super.onBackPressed()
        presenter.onCloseClick()
    }

    override fun openCollectRatings(bundle: Bundle) {
        startActivity(Intent(this, CollectRatingsActivity::class.java).putExtra("args", bundle))
    }

    /**
     * The tertiary button gets a listener only once the presenter calls this.
     */
    override fun bindTertiaryAction() {
        binding.tertiaryButton.setOnClickListener { presenter.onTertiaryClick() }
    }

    /**
     * url is a string resource id, resolved to text before opening.
     */
    override fun openSupportUrl(url: Int) {
        customTabClient.openUrl(getString(url))
    }

    override fun showPositivePrimary(userName: String) {
        binding.primaryText.text = getString(R.string.RatingsStatusPositivePrimary, userName)
    }

    override fun showPositiveSecondary() {
        binding.secondaryText.setText(R.string.RatingsStatusPositiveSecondary)
    }

    override fun showNegativePrimary(userName: String) {
        binding.primaryText.text = getString(R.string.RatingsStatusNegativePrimary, userName)
    }

    override fun showNegativeSecondary(userName: String) {
        binding.secondaryText.text = getString(R.string.RatingsStatusNegativeSecondary, userName)
    }

    override fun showNegativeTertiary() {
        binding.tertiaryButton.setText(R.string.RatingsStatusNegativeTertiary)
    }

    override fun showWarningPrimary() {
        binding.primaryText.text = getString(R.string.RatingsStatusWarningPrimary)
    }

    override fun showWarningSecondary(userName: String) {
        // The warning text fills two placeholders with the same name, e.g. Sam and Sam.
        binding.secondaryText.text = getString(R.string.RatingsStatusWarningSecondary, userName, userName)
    }

    override fun showLoading() {
        binding.loadingView.isVisible = true
    }

    override fun hideLoading() {
        // GONE, unlike INVISIBLE, frees the overlay's layout space; showLoading makes it VISIBLE
        // again.
        binding.loadingView.isGone = true
    }

    override fun showRatingsPanel() {
        binding.ratingsPanel.isVisible = true
    }

    override fun hideRatingsPanel() {
        binding.ratingsPanel.isGone = true
    }

    /**
     * Passes imageUrl and the profile background drawable through ImageLoader's chain, which ends
     * at binding.profileImage.
     */
    override fun loadProfileImage(imageUrl: String) {
        ImageLoader.with(this)
            .r(imageUrl)
            .g(DiskCacheStrategy.e)
            .c()
            .W(R.drawable.ratings_status_profile_background)
            .B0(binding.profileImage)
    }

}
