/*
 * Builds the message-box nudge for a person-to-person payment invite in a conversation. Its text,
 * button and click action depend on whether the current user is the invite's buyer or seller, and
 * on the invite state. A PENDING invite is treated as cancelled once the conversation is reported,
 * blocked or closed. Clicking as buyer cancels the invite. Clicking as seller starts a payment
 * request, or opens the tutorial and a custom tab when the seller's profile is not linked. The
 * nudge is shown only when payments are enabled and the current user is a party to the invite.
 */
package com.ebay.app.messageBox.models;

import android.content.Context;
import android.view.View;

import user.UserManager;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.p2pPayments.activities.P2pEnterAmountActivity;
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity;
import com.ebay.app.p2pPayments.models.P2pState;
import com.ebay.app.p2pPayments.repositories.InviteRequestRepository;
import com.ebay.gumtree.au.R;
import com.belrevex.messageBox.MessageBox;
import com.velderex.analytics.AnalyticsBuilder;

import java.util.Date;

import p2pconfig.P2pPaymentConfig;

import tabs.CustomTabsHelper;

import invites.InviteRequest;

public class MBInviteMessage extends MBNudgeMessage {
	
	private InviteRequest mP2pInviteRequest;
	private Ad mAd;
	private Boolean mHasPendingPayments;
	private P2pPaymentConfig mP2pPaymentConfig;
	private UserManager mUserManager;
	private UserProfileRepository mUserProfileRepository;
	
	/**
	 * Fills the payment config, user manager and profile repository from their shared instances.
	 */
	public MBInviteMessage(InviteRequest p2pInviteRequest, Conversation conversation, Ad ad, Boolean hasPendingPayments) {
		this(p2pInviteRequest, conversation, ad, hasPendingPayments, P2pPaymentConfig.getInstance(), UserManager.getInstance(), UserProfileRepository.getInstance());
	}
	
	private MBInviteMessage(InviteRequest p2pInviteRequest, Conversation conversation, Ad ad, Boolean hasPendingPayments, P2pPaymentConfig p2pPaymentConfig, UserManager userManager, UserProfileRepository userProfileRepository) {
		mP2pInviteRequest = p2pInviteRequest;
		mAd = ad;
		mHasPendingPayments = hasPendingPayments;
		this.conversation = conversation;
		mP2pPaymentConfig = p2pPaymentConfig;
		mUserManager = userManager;
		mUserProfileRepository = userProfileRepository;
	}
	
	public InviteRequest getP2pInviteRequest() {
		return mP2pInviteRequest;
	}
	
	@Override
	public MBMessageType getMessageType() {
		return MBMessageType.INVITE_REQUEST;
	}
	
	@Override
	public Date getSortByDate() {
		return mP2pInviteRequest.getDate();
	}
	
	@Override
	public String getPrimaryText(Context context) {
		// For example, a buyer with a pending invite in a blocked conversation gets the buyer
		// cancel text. Null comes back when the user is neither party or the state is none of the
		// three checked.
		if (isCurrentUserTheBuyer()) {
			if (stateIsPendingButAssumedCancelled() || mP2pInviteRequest.getState() == P2pState.CANCELLED) {
				return context.getString(R.string.MessageBoxPayPalInviteNudgeCancelBuyer);
			} else if (mP2pInviteRequest.getState() == P2pState.PENDING || mP2pInviteRequest.getState() == P2pState.FULFILLED) {
				return context.getString(R.string.MessageBoxPayPalNudgeBuyerInvite);
			}
		} else if (isCurrentUserTheSeller()) {
			if (stateIsPendingButAssumedCancelled() || mP2pInviteRequest.getState() == P2pState.CANCELLED) {
				return context.getString(R.string.MessageBoxPayPalInviteNudgeCancelSeller);
			} else if (mP2pInviteRequest.getState() == P2pState.PENDING || mP2pInviteRequest.getState() == P2pState.FULFILLED) {
				return context.getString(R.string.MessageBoxPayPalInviteNudgeBuyerWouldLikeToPay);
			}
		}
		
		return null;
	}
	
	@Override
	public String getSecondaryText(Context context) {
		return null;
	}
	
	@Override
	public int getIconDrawable() {
		return R.drawable.paypal_pp;
	}
	
	@Override
	public int getPositiveButtonText() {
		if (stateIsPendingButAssumedCancelled()) {
			return 0;
		}
		switch (mP2pInviteRequest.getState()) {
			case PENDING:
				if (isCurrentUserTheBuyer()) {
					return R.string.SellerPendingPaymentButton;
				} else if (isCurrentUserTheSeller() && !mHasPendingPayments) {
					return R.string.RequestPayment;
				}
			case CANCELLED:
			case FULFILLED:
			default:
				return 0;
		}
	}
	
	@Override
	public int getNegativeButtonText() {
		return 0;
	}
	
	@Override
	public View.OnClickListener getPositiveButtonClickListener(final Context context, final int adapterPosition) {
		// Gives no listener for cancelled, fulfilled or assumed-cancelled invites, which matches
		// the 0 label from getPositiveButtonText.
		if ((mP2pInviteRequest.getState() == P2pState.CANCELLED) || (mP2pInviteRequest.getState() == P2pState.FULFILLED) || (stateIsPendingButAssumedCancelled())) {
			return null;
		}
		
		// The state is read again at click time, so a change made after the listener was built
		// decides what runs. The message box is refreshed after every click, even when no branch
		// acted.
		return view -> {
			switch (mP2pInviteRequest.getState()) {
				case PENDING:
					if (isCurrentUserTheBuyer()) {
						sendInviteCancelEvent();
						InviteRequestRepository.getInstance().cancelInviteRequest(conversation);
					} else if (isCurrentUserTheSeller()) {
						if (isCurrentUserLinkedToPayPal()) {
							AdSimpleViewModel ad = new AdSimpleViewModel(mAd);
							beginPaymentRequest(context, mUserManager.getCurrentUserId(), conversation.getBuyerId(), ad);
						} else {
							PayPalMarketingTutorialActivity.start(view.getContext());
							CustomTabsHelper.getInstance().open(context, conversation.getConversationId());
						}
					}
					break;
				
				case CANCELLED:
				case FULFILLED:
				default:
					break;
			}
			
			MessageBox.getInstance().refresh();
		};
	}
	
	private boolean isCurrentUserTheBuyer() {
		return mP2pInviteRequest.getBuyerId().equals(mUserManager.getCurrentUserId());
	}
	
	private boolean isCurrentUserTheSeller() {
		return mP2pInviteRequest.getSellerId().equals(mUserManager.getCurrentUserId());
	}
	
	private boolean isCurrentUserLinkedToPayPal() {
		// Looks up the current user's profile and asks whether it is linked for payments.
		return mUserProfileRepository.getUserProfile(mUserManager.getCurrentUserId()).isP2pPaypalLinked();
	}
	
	private void beginPaymentRequest(Context context, String from, String to, AdSimpleViewModel ad) {
		P2pEnterAmountActivity.start(context, conversation.mConversationId, from, to, ad);
		new AnalyticsBuilder().category("AdConversation").sendEvent("P2PPaymentRequestBegin");
	}
	
	private void sendInviteCancelEvent() {
		new AnalyticsBuilder().category("AdConversation").sendEvent("P2PPaymentOfferCancel");
	}
	
	@Override
	public View.OnClickListener getNegativeButtonClickListener(final int adapterPosition) {
		return null;
	}
	
	@Override
	public boolean shouldBeDisplayed() {
		return mP2pPaymentConfig.isP2pPaymentsEnabled() && (isCurrentUserTheBuyer() || isCurrentUserTheSeller());
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		
		if (!(o instanceof MBInviteMessage)) {
			return false;
		}
		
		MBInviteMessage that = (MBInviteMessage) o;
		// Two invite nudges are equal when they share the pending-payments flag and have equal
		// invite requests; the conversation and ad are not compared.
		return mHasPendingPayments == that.mHasPendingPayments && mP2pInviteRequest.equals(that.getP2pInviteRequest());
	}
	
	private boolean stateIsPendingButAssumedCancelled() {
		return mP2pInviteRequest.getState() == P2pState.PENDING && conversation.shouldAssumePendingPaymentsCancelled();
	}
}
