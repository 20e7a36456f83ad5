package com.app.user_ratings.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.core.content.IntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.app.user_ratings.models.RatingSource
import com.app.user_ratings.models.UserRatingIntentData
import com.app.user_ratings.viewmodels.UserRatingViewModel
import com.app.user_ratings.viewmodels.UserRatingViewModel.UiEvent
import com.velderex.meteor.organisms.result.ResultActivity
import app.helpers.lockPortrait
import com.ebay.app.common.activities.WebViewActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the user-rating flow end-to-end: intent data validation → [UserRatingViewModel] → outcome screens.
 *
 * Outcomes: success → [ResultActivity] (then finish/finishAffinity); on-hold → [ResultActivity]
 * with disclosure text; error → Toast; placeholder → Toast + finish; link → [WebViewActivity].
 */
class UserRatingActivity : AppCompatActivity() {

    companion object Launcher {

        /**
         * Builds an intent for this activity with the required user-rating intent data.
         */
        fun createIntent(
            context: Context,
            userRatingData: UserRatingIntentData
        ): Intent {
            return Intent(context, UserRatingActivity::class.java).apply {
                // This key must match the one read in onCreate, or the string-extra fallback is
                // used instead.
                putExtra("key_user_rating_intent_data", userRatingData)
            }
        }
    }

    /**
     * Hosts the rating view model for this activity's lifetime.
     */
    private val viewModel by viewModel<UserRatingViewModel>()

    /**
     * Finishes rating based on the source screen: message-center callers receive a result,
     * all other callers finish affinity.
     */
    private fun finishRating(isFromMessageCenter: Boolean, isResultOk: Boolean = false) {
        if (isFromMessageCenter) {
            // Message-center callers keep their back-stack — just return a result.
            setResult(if (isResultOk) RESULT_OK else RESULT_CANCELED)
            finish()
        } else {
            // All other callers close this activity and the ones below it in the task
            finishAffinity()
        }
    }

    /**
     * Launches a coroutine that collects [events] while the screen is STARTED
     * and dispatches each event to the matching UI outcome.
     */
    private fun handleEvents(events: Flow<UiEvent>) {
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts when it returns,
            // so Toasts and activity launches only happen while the screen is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // lifecycleScope runs on the main dispatcher, so the UI calls made for each event
                // are on the main thread.
                events.collect { event ->
                    when (event) {
                        is UiEvent.RatingSubmittedSuccessfully -> showResultScreen()
                        is UiEvent.RatingSubmittedOnHold -> showResultScreen(event.message)
                        is UiEvent.ShowError -> Toast.makeText(this@UserRatingActivity, event.message, Toast.LENGTH_SHORT).show()
                        is UiEvent.PlaceholderEvent -> {
                            Toast.makeText(this@UserRatingActivity, event.getMessage(), Toast.LENGTH_LONG).show()
                            // isResultOk keeps its default of false, so a message-centre caller
                            // receives RESULT_CANCELED here.
                            finishRating(viewModel.isMessageCentre)
                        }

                        is UiEvent.OpenLink -> WebViewActivity.start(
                            this@UserRatingActivity,
                            event.link,
                            "Help"
                        )
                    }
                }
            }
        }
    }

    /**
     * Opens the shared result screen, optionally with disclosure text, then finishes rating.
     */
    private fun showResultScreen(disclosureText: String? = null) {
        ResultActivity.start(
            this,
            "Thanks for rating ${viewModel.state.value.userName}!",
            "By rating other users, you are making Gumtree a better place to buy and sell for everyone.",
            disclosureText,
            "Create New Listing",
            "Rating successfully submitted illustration"
        )
        // Finishing right after launching the result screen means back from that screen does not
        // return to the rating form. Message-centre callers receive RESULT_OK.
        finishRating(viewModel.isMessageCentre, true)
    }

    /**
     * Reads the rating data from the individual intent extras.
     * Returns null if any required field is missing.
     */
    private fun parseIntentData(intent: Intent): UserRatingIntentData? {
        // userId, channelId and adId are required. If any one is missing the whole parse returns
        // null and onCreate exits.
        val userId = intent.getStringExtra("userId") ?: return null
        val channelId = intent.getStringExtra("channelId") ?: return null
        val adId = intent.getStringExtra("adId") ?: return null
        val ratingSourceRaw = intent.getStringExtra("ratingSource")

        // Optional text fields default to empty strings. valueOf is case-sensitive and throws for
        // unknown names, and runCatching turns that into null, so a missing or unrecognised
        // ratingSource such as "foo" falls back to MESSAGE_CENTRE.
        return UserRatingIntentData(
            randomUserId = userId,
            userName = intent.getStringExtra("userName").orEmpty(),
            userPhotoUrl = intent.getStringExtra("profileImageUrl").orEmpty(),
            receivingUserRandomId = intent.getStringExtra("receivingUserRandomId").orEmpty(),
            conversationId = channelId,
            adId = adId,
            adTitle = intent.getStringExtra("adTitle").orEmpty(),
            adOwnerUserId = intent.getStringExtra("adOwnerUserId").orEmpty(),
            ratingSource = ratingSourceRaw
                ?.let { runCatching { RatingSource.valueOf(it) }.getOrNull() }
                ?: RatingSource.MESSAGE_CENTRE
        )
    }

    /**
     * Validates the incoming rating data before rendering the rating screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        lockPortrait()
        // Prefer the parcelable extra; fall back to the individual string extras.
        val arguments = IntentCompat.getParcelableExtra(
            intent,
            "key_user_rating_intent_data",
            UserRatingIntentData::class.java
        ) ?: parseIntentData(intent)

        if (arguments == null) {
            Logger.e("Missing required UserRatingIntentData")
            Toast.makeText(this, "Something went wrong.", Toast.LENGTH_LONG).show()
            // Passing true takes the result path, so the caller gets RESULT_CANCELED and only this
            // activity finishes; nothing below it in the task is closed.
            finishRating(true)
            return
        }

        // The view model is initialised before events are collected and before content is set, so
        // the screen and showResultScreen never read state that was not built from these
        // arguments.
        viewModel.init(arguments)

        // Outcomes are delivered as one-off events.
        handleEvents(viewModel.events)

        setContent {
            // This also stops collecting below STARTED, which matches how the events are
            // collected.
            val state by viewModel.state.collectAsStateWithLifecycle()

            UserRatingScreen(
                state = state,
                onStarRatingChange = { value -> viewModel.handleIntent(UserRatingViewModel.ViewIntent.ChangeStarRating(value)) },
                onChipSelectionChanged = { values -> viewModel.handleIntent(UserRatingViewModel.ViewIntent.ChangeAttributesSelection(values)) },
                onReviewCommentChange = { value -> viewModel.handleIntent(UserRatingViewModel.ViewIntent.ChangeReviewComment(value)) },
                onConfirm = { viewModel.handleIntent(UserRatingViewModel.ViewIntent.SubmitIntent) },
                onDone = { seoUrl ->
                    viewModel.handleIntent(
                        UserRatingViewModel.ViewIntent.LinkClick(
                            seoUrl
                        )
                    )
                },
                onClose = {
                    viewModel.handleIntent(UserRatingViewModel.ViewIntent.ExitIntent)
                    finishRating(viewModel.isMessageCentre)
                },
                onBack = {
                    viewModel.handleIntent(UserRatingViewModel.ViewIntent.DismissIntent)
                    onBackPressedDispatcher.onBackPressed()
                }
            )
        }
    }
}
