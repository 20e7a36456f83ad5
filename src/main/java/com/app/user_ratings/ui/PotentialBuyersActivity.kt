/*
 * Shows an ad's potential buyers, lets the user pick one, and then opens UserRatingActivity to
 * rate that buyer. start() puts the ad and rating source into intent extras, and onCreate reads
 * them back. onCreate then subscribes to the view model's effects, calls beginRating and renders
 * the Compose screen, whose callbacks send SelectBuyer and Submit intents to the view model. A
 * NavigateToRatingScreen effect leads to openRatingScreen, which combines the ad with the buyer
 * currently selected in uiState.
 */
package com.app.user_ratings.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.helpers.lockPortrait
import com.app.user_ratings.models.AdInfo
import com.app.user_ratings.models.RatingSource
import com.app.user_ratings.models.UserRatingIntentData
import com.app.user_ratings.viewmodels.PotentialBuyersViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PotentialBuyersActivity : AppCompatActivity() {

    private val viewModel: PotentialBuyersViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        lockPortrait()

        // These keys must match the ones written in start() exactly, including case, or the lookup
        // returns null.
        val adInfo = IntentCompat.getParcelableExtra(intent, "ad_info_Key", AdInfo::class.java)
        val ratingSource =
            IntentCompat.getSerializableExtra(intent, "rating_source_key", RatingSource::class.java)

        // If either extra is missing, the activity finishes before the view model is used or any
        // content is set, so the screen never appears.
        if (adInfo == null || ratingSource == null) {
            Toast.makeText(this, "Missing required data. Unable to proceed.", Toast.LENGTH_SHORT)
                .show()
            finish()
            return
        }

        // The same ratingSource read from the intent is captured here and later passed on
        // unchanged to the rating screen.
        observeEvents(viewModel.effects, ratingSource)
        viewModel.beginRating(adInfo, ratingSource)

        setContent {
            PotentialBuyersScreen(
                ratingsState = viewModel.uiState,
                onBuyerSelected = {
                    viewModel.handleIntent(
                        PotentialBuyersViewModel.Intent2.SelectBuyer(it)
                    )
                },
                onRateBuyer = {
                    viewModel.handleIntent(PotentialBuyersViewModel.Intent2.Submit)
                },
                onClose = { finish() },
            )
        }
    }

    /**
     * repeatOnLifecycle(STARTED) stops collecting when the activity is stopped and resumes on each
     * start, so error toasts and navigation only happen while the activity is visible.
     */
    private fun observeEvents(
        event: Flow<PotentialBuyersViewModel.Effect>,
        ratingSource: RatingSource
    ) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                event.collect { effect ->
                    when (effect) {
                        is PotentialBuyersViewModel.Effect.ShowError -> {
                            Toast.makeText(
                                this@PotentialBuyersActivity,
                                effect.message,
                                Toast.LENGTH_SHORT,
                            ).show()
                        }

                        is PotentialBuyersViewModel.Effect.NavigateToRatingScreen -> {
                            openRatingScreen(effect.adInfo, ratingSource)
                        }
                    }
                }
            }
        }
    }

    /**
     * The effect carries only adInfo, so the buyer comes from the current uiState when the effect
     * arrives. The selected buyer, responseId, buyerId and conversationId must all be non-null and
     * non-empty. For example, a selected buyer whose conversationId is "" gets a toast and no
     * navigation.
     */
    private fun openRatingScreen(adInfo: AdInfo, ratingSource: RatingSource) {
        val selectedBuyer = viewModel.uiState.value.selectedBuyer
        val responseId = viewModel.responseId
        val buyerId = selectedBuyer?.buyerRandomUserId
        val conversationId = selectedBuyer?.conversationId

        if (selectedBuyer == null || responseId.isNullOrEmpty() ||
            buyerId.isNullOrEmpty() ||
            conversationId.isNullOrEmpty()
        ) {
            Toast.makeText(
                this,
                "Unable to open rating screen. Missing required data.",
                Toast.LENGTH_SHORT
            )
                .show()
            return
        }

        // responseId becomes randomUserId and the buyer's id becomes receivingUserRandomId. A
        // missing buyer name or photo URL is passed as an empty string.
        startActivity(
            UserRatingActivity.createIntent(
                context = this,
                userRatingData = UserRatingIntentData(
                    randomUserId = responseId,
                    userName = selectedBuyer.buyerName.orEmpty(),
                    userPhotoUrl = selectedBuyer.buyerProfilePhotoUrl.orEmpty(),
                    receivingUserRandomId = buyerId,
                    conversationId = conversationId,
                    adId = adInfo.adId,
                    adTitle = adInfo.title,
                    adOwnerUserId = adInfo.sellerId,
                    ratingSource = ratingSource,
                )
            )
        )
    }

    companion object {

        fun start(context: Context, adInfo: AdInfo, ratingSource: RatingSource) {
            val intent = Intent(context, PotentialBuyersActivity::class.java).apply {
                putExtra("ad_info_Key", adInfo)
                putExtra("rating_source_key", ratingSource)
                // NEW_TASK allows start() to be called with a non-activity Context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

    }
}
