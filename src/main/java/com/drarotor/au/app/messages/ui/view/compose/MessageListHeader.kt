/*
 * Wraps the chat's message-list header in a Surface coloured with the theme's surface colour. It
 * passes every state holder and callback unchanged to MessageListHeaderContent, which decides what
 * the header shows.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.drarotor.au.app.messages.model.RatingPermission
import com.drarotor.au.app.messages.ui.viewmodel.MessageListViewModel as GumtreeMessageListViewModel
import io.getstream.chat.android.compose.viewmodel.messages.MessageListViewModel
import io.getstream.chat.android.models.Channel
import app.payments.ribbon.AdInfo2
import app.payments.ribbon.OfferPrices
import app.payments.ribbon.PaymentsOrder
import app.payments.ribbon.PaymentsOrderRibbon

/**
 * Keeps State holders rather than plain values, so the values are read only inside composition and
 * the header recomposes when any of them changes.
 */
internal class MessageListHeader(
	private val chatViewModel: MessageListViewModel?,
	private val adInfoState: State<AdInfo2?>,
	private val viewModel: GumtreeMessageListViewModel,
	private val onAdClick: (String, Boolean) -> Unit,
	private val ratingPermissionState: State<RatingPermission?>,
	private val onRateUser: (String, Channel) -> Unit,
	private val paymentsOrderState: State<PaymentsOrder?>,
	private val onPaymentsAction: (PaymentsOrder, Int) -> Unit,
	private val offerPricesState: State<OfferPrices?>,
	private val blockedState: State<Boolean>,
	private val paymentsRibbonState: State<PaymentsOrderRibbon?>,
	private val attachmentsVisibleState: State<Boolean>,
) {
	@Composable
	fun Content(animatedVisibilityScope: AnimatedVisibilityScope) {
		// The Surface gives the header an opaque theme background behind the column that
		// MessageListHeaderContent draws.
		Surface(color = MaterialTheme.colors.surface) {
			// Builds a fresh, stateless content object on each recomposition and renders it
			// straight away, so nothing carries over between recompositions.
			MessageListHeaderContent(
				chatViewModel = chatViewModel,
				adInfoState = adInfoState,
				viewModel = viewModel,
				onAdClick = onAdClick,
				ratingPermissionState = ratingPermissionState,
				onRateUser = onRateUser,
				paymentsOrderState = paymentsOrderState,
				onPaymentsAction = onPaymentsAction,
				offerPricesState = offerPricesState,
				blockedState = blockedState,
				paymentsRibbonState = paymentsRibbonState,
				attachmentsVisibleState = attachmentsVisibleState,
			).Content()
		}
	}
}
