/*
 * Lays out the chat header as a centred column. An ad summary comes first when ad info is loaded.
 * A rate-user prompt and a payments area follow, but only when a chat view model exists and the
 * current user is not restricted. Every State is read inside Content, so a change to any of them
 * recomposes the header. In the payments area, makeAnOfferContent renders first, and
 * PaymentsContent renders only when the offer content did not take its place.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.Dp
import com.drarotor.au.app.messages.getCurrentUserId
import com.drarotor.au.app.messages.getOtherUser
import com.drarotor.au.app.messages.isCurrentUserRestricted
import com.drarotor.au.app.messages.isSellerOfChannel
import com.drarotor.au.app.messages.model.RatingPermission
import com.drarotor.au.app.messages.ui.viewmodel.MessageListViewModel as GumtreeMessageListViewModel
import io.getstream.chat.android.compose.viewmodel.messages.MessageListViewModel
import io.getstream.chat.android.models.Channel
import app.payments.ribbon.AdInfo2
import app.payments.ribbon.OfferPrices
import app.payments.ribbon.PaymentsOrder
import app.payments.ribbon.PaymentsOrderRibbon

internal class MessageListHeaderContent(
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
	fun Content() {
		Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
			val adInfo = adInfoState.value
			if (adInfo != null) {
				val ratingPermission = ratingPermissionState.value
				MessageAdInfoContent(
					adInfo,
					onAdClick,
					ratedBy = when {
						// ratedBy is filled only when the rating is already recorded. It prefers
						// this screen's otherPartyName and falls back to the chat user's name. A
						// null permission gives null.
						ratingPermission?.alreadyRated == true -> viewModel.otherPartyName ?: chatViewModel?.getOtherUser()
							?.name
						else -> null
					},
				)
			}

			// Both the rating prompt and the payments area need the chat view model, so a null
			// one, or a restricted user, hides everything below the ad summary.
			if (chatViewModel != null && !chatViewModel.isCurrentUserRestricted()) {
				val ratingPermission = ratingPermissionState.value
				if (ratingPermission?.ratingPermitted == true) {
					// A null current user id hides the rate prompt even when rating is permitted.
					val currentUserId = chatViewModel.getCurrentUserId()
					if (currentUserId != null) {
						MessageRateUserContent(
							userId = currentUserId,
							channel = chatViewModel.channel,
							onRateUserClick = onRateUser,
						)
					}
				}

				val isSeller = chatViewModel.isSellerOfChannel()
				// A null seller flag skips the whole payments area. False and true both continue,
				// and true means the current user sells in this channel.
				if (isSeller != null) {
					val paymentsOrder = paymentsOrderState.value
					if (paymentsOrder != null) {
						Divider(thickness = Dp.Hairline)

						val offerPrices = offerPricesState.value
						// The first value tells whether the offer content replaces the payments content
						val (isMakeAnOfferShown, isSuspicious) = makeAnOfferContent(
							offerPrices = offerPrices,
							isSeller = isSeller,
							enabled = !blockedState.value,
							onRibbonClick = remember(onPaymentsAction, paymentsOrder) {
								{ textId: Int? -> textId?.let { onPaymentsAction(paymentsOrder, it) } }
							},
						)
						if (!isMakeAnOfferShown) {
							PaymentsContent(
								paymentsOrder = paymentsOrder,
								ribbon = paymentsRibbonState.value,
								isSeller = isSeller,
								isBuyer = !blockedState.value,
								canMakeOffer = !isSuspicious,
								isRequestPayment = attachmentsVisibleState.value,
								onPaymentsClick = onPaymentsAction
							)
						}
					}
				}
			}
		}
	}
}
