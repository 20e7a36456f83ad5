/*
 * Runs the screen shown after an ad is deleted, where the seller can pick a potential buyer and go
 * on to rate them. The ad summary and user id come from the launching intent and are passed to
 * PotentialBuyersViewModel. The activity then redraws itself from each state the view model
 * publishes on uiState. Row taps go to the view model through onBuyerSelected, and the one action
 * button always calls contactBuyer. The state that follows decides whether the rating screen
 * opens, a completion message shows, or the activity finishes.
 */
package com.ebay.app.domain.myads.ui.views

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import buyers.PotentialBuyers
import buyers.SelectedUser
import com.ebay.app.domain.myads.ui.states.RateOnDeleteScreenStates
import com.ebay.app.domain.myads.ui.viewmodels.PotentialBuyersViewModel
import com.velderex.ads.AdSummary
import com.velderex.config.R
import com.velderex.uicomponents.views.BaseActivity
import databinding.RateOnDeleteBinding
import imaging.ImageLoader
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.velderex.uicomponents.R as UiComponentsR
import com.velderex.userprofile.R as UserProfileR

class RateOnDeleteActivity : BaseActivity() {

    private lateinit var binding: RateOnDeleteBinding

    private var adSummary : AdSummary? = null

    private var userId : String? = null

    private val viewModel by viewModel<PotentialBuyersViewModel>()

    /**
     * Lazy creation matters: onUserSelected is declared below, so building the adapter eagerly
     * would capture it before it is initialized. NONE skips locking, which holds while the adapter
     * is only touched from the main thread.
     */
    private val adapter by lazy(LazyThreadSafetyMode.NONE) {
        PotentialBuyersAdapter(this, onUserSelected)
    }

    /**
     * A bound reference to the private handler, so the adapter receives a plain function.
     */
    private val onUserSelected: (SelectedUser) -> Unit = ::onUserSelectedAction

    override fun getRootView(): View {
        return binding.rootLayout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RateOnDeleteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindActivity(this)

        // Either extra may be missing; a null id or user id is passed on to loadPotentialBuyers
        // unchanged.
        adSummary = intent.getParcelableExtra("adSummary")
        userId = intent.getStringExtra("userId")
        binding.potentialBuyersList.run {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RateOnDeleteActivity.adapter
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }

        viewModel.onAttach(this)
        viewModel.loadPotentialBuyers(adSummary?.id,userId)

        viewModel.uiState.observe(this) { states ->
            handleViewModelStates(states)
        }

        // Content stays hidden until PotentialBuyersLoaded, whose handler makes contentLayout
        // visible again.
        hideContent()

        // The same button acts as continue and close, only its label changes, so what a tap does
        // depends on the view model's state.
        binding.actionButton.setOnClickListener { viewModel.contactBuyer() }
        binding.closeButton.setOnClickListener { finish() }

    }


    private fun onUserSelectedAction(selectedUser: SelectedUser) {
        viewModel.onBuyerSelected(selectedUser)
        // The list is not resubmitted on selection, so every row is redrawn to reflect the new
        // choice.
        adapter.notifyDataSetChanged()
    }

    /**
     * Every state turns off the progress bar or leaves the screen, except Loading and
     * BuyerSelected.
     */
    private fun handleViewModelStates(state: RateOnDeleteScreenStates) {
        when (state) {
            is RateOnDeleteScreenStates.Loading -> setProgressVisible(true)

            is RateOnDeleteScreenStates.CloseOnly -> {
                setProgressVisible(false)
                hideContent()
                showCloseOnlyState()
            }

            is RateOnDeleteScreenStates.Rated -> {
                setProgressVisible(false)
                hideContent()
                showRatedState()
            }

            is RateOnDeleteScreenStates.Dismissed -> finish()

            is RateOnDeleteScreenStates.BuyerSelected -> showSubmitButton()

            is RateOnDeleteScreenStates.PotentialBuyersLoaded -> {
                setProgressVisible(false)
                showPotentialBuyers(state.potentialBuyers)
            }

            is RateOnDeleteScreenStates.RequestFailed -> {
                setProgressVisible(false)
                showErrorSnackBar()
            }

            is RateOnDeleteScreenStates.NoNetwork -> {
                setProgressVisible(false)
                showNoNetworkSnackBar()
            }

            is RateOnDeleteScreenStates.OpenRating -> {
                // The action string targets an implicit intent, and setPackage keeps it resolved
                // only inside this app.
                val intent = Intent(getString(R.string.collect_ratings_open_action)).apply {
                    setPackage(packageName)
                    putExtra("adId", state.adId)
                    putExtra("counterPartyId", state.counterParty.id)
                    putExtra("userId", state.userId)
                    putExtra("counterPartyDisplayName", state.counterParty.displayName)
                    putExtra("conversation_id", state.counterParty.conversationId)
                    putExtra("ratingProfileImageUrl", state.counterParty.profileImageUrl)
                    putExtra("ratingSource", "AD_DELETION")
                }
                startActivity(intent)
                // Finishing here means going back from the rating screen does not return to this
                // list.
                finish()
            }

            is RateOnDeleteScreenStates.Error -> {
                setProgressVisible(false)
                showGenericErrorSnackBar()
            }
        }
    }

    private fun hideContent() {
        binding.contentLayout.visibility = View.GONE
    }

    private fun loadAdImage(imageUrl: String) {
        ImageLoader.loadImage(
            this,
            imageUrl,
            binding.adImage,
            UiComponentsR.drawable.ic_no_image_ad_holder
        )
    }

    private fun bindAdSummary() {
        binding.adTitle.text = adSummary?.title
        // With no amount, the price text is left as it is. An amount of "" shows priceLabel, and
        // "25" shows "$25".
        adSummary?.price?.amount?.let {
            binding.adPrice.text = if (it.isEmpty()) adSummary?.priceLabel else "$$it"
        }

        adSummary?.imageUrl?.let { loadAdImage(it) }
    }

    private fun showCloseOnlyState() {
        binding.completionLayout.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the message's space, so the layout matches the rated
        // state.
        binding.ratedMessage.visibility = View.INVISIBLE
        binding.actionButton.text = getString(UserProfileR.string.close)
        binding.actionButton.visibility = View.VISIBLE
    }

    private fun showRatedState() {
        binding.completionLayout.visibility = View.VISIBLE
        binding.ratedMessage.visibility = View.VISIBLE
        binding.actionButton.text = getString(UserProfileR.string.close)
        binding.actionButton.visibility = View.VISIBLE
    }

    private fun showContinueButtonState() {
        // The button stays hidden, keeping its space, until BuyerSelected calls showSubmitButton;
        // the hint prompts a choice meanwhile.
        binding.actionButton.visibility = View.INVISIBLE
        binding.actionButton.text = getString(UserProfileR.string.continue_button)
        binding.selectBuyerHint.visibility = View.VISIBLE
        binding.completionLayout.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
    }

    private fun showSubmitButton() {
        binding.actionButton.visibility = View.VISIBLE
        binding.selectBuyerHint.visibility = View.INVISIBLE
    }

    private fun setProgressVisible(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * With null buyers, the ad and content still appear, and the list keeps whatever it held
     * before.
     */
    private fun showPotentialBuyers(potentialBuyers: PotentialBuyers?) {
        bindAdSummary()
        showContinueButtonState()
        potentialBuyers?.let {
            adapter.submitList(it.buyers)
        }

    }
}
