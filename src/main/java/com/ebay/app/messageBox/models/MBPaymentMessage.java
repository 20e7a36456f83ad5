/*
 * Turns one peer-to-peer payment request into a message-box entry. Its text, button label and
 * click action depend on whether the signed-in user is the buyer or the seller, and on the
 * request's state (pending, fulfilled or cancelled). The role comes from the request's origin and
 * its poster and replier ids. shouldBeDisplayed, getPrimaryText, getPositiveButtonText and the
 * click listener all reuse that role. A pending request is treated as cancelled when the
 * conversation said so at construction time. Clicks log analytics and start buyer verification,
 * show a dialog, cancel the request or open the account page, and every click ends with a
 * message-box refresh.
 */
package com.ebay.app.messageBox.models;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import users.UserManager;

import com.ebay.app.common.config.DefaultAppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.AppUtils;
import com.ebay.app.messageBoxSdk.dialogs.MessagingDialog;
import com.ebay.app.p2pPayments.activities.BuyerVerificationActivity;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.p2pPayments.models.P2pState;
import com.ebay.app.p2pPayments.models.P2pPayment;
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository;
import com.ebay.gumtree.au.R;
import com.belrevex.messageBox.MessageBox;
import com.velderex.analytics.AnalyticsBuilder;

import java.math.BigDecimal;
import java.util.Date;

import browser.PaymentUrlLoader;
import payments.P2pPaymentConfig;
import payments.P2pUrlProvider;

public class MBPaymentMessage extends MBNudgeMessage
{
    /**
     * When a buyer with a linked account pays, this ad is wrapped in an AdSimpleViewModel and
     * passed to the buyer verification screen.
     */
    private Ad mAd;
    private P2pPayment mP2pPaymentRequest;
    private P2pPaymentConfig mP2pPaymentConfig;
    private UserManager mUserManager;
    private UserProfileRepository mUserProfileRepository;
    private SupportedCurrency mSupportedCurrency;
    private P2pUrlProvider p2pUrlProvider;
    /**
     * Read once from the conversation in the constructor, so later changes to the conversation do
     * not reach this message. When the state is PENDING, this flag makes the request act as
     * cancelled.
     */
    private boolean mIfPendingAssumeCancelled;

    /**
     * Passes the private constructor the app-wide config, user manager, profile repository and url
     * provider, plus a fresh SupportedCurrency.
     */
    public MBPaymentMessage(final P2pPayment p2pPaymentRequest,
                            final Conversation conversation,
                            final Ad ad)
    {
        this(p2pPaymentRequest,
             conversation,
             ad,
             DefaultAppConfig.getInstance().getP2pPaymentConfig(),
             UserManager.getInstance(),
             UserProfileRepository.getInstance(),
             new SupportedCurrency(),
             DefaultAppConfig.getInstance().getP2pUrlProvider());
    }

    /**
     * Stores every collaborator as given. The conversation must be non-null because the
     * assume-cancelled flag is read from it here.
     */
    private MBPaymentMessage(final P2pPayment p2pPaymentRequest,
                             final Conversation conversation,
                             final Ad ad,
                             final P2pPaymentConfig p2pPaymentConfig,
                             final UserManager userManager,
                             final UserProfileRepository userProfileRepository,
                             final SupportedCurrency supportedCurrency,
                             final P2pUrlProvider p2pUrlProvider)
    {
        this.mAd = ad;
        this.conversation = conversation;
        this.mP2pPaymentRequest = p2pPaymentRequest;
        this.mP2pPaymentConfig = p2pPaymentConfig;
        this.mUserManager = userManager;
        this.mUserProfileRepository = userProfileRepository;
        this.mSupportedCurrency = supportedCurrency;
        this.p2pUrlProvider = p2pUrlProvider;

        mIfPendingAssumeCancelled = conversation.shouldAssumePendingPaymentsCancelled();
    }

    @Override
    public MBMessageInterface.MBMessageType getMessageType()
    {
        return MBMessageInterface.MBMessageType.PAYMENT_REQUEST;
    }

    /**
     * Two messages are equal when their payment requests are equal, whatever conversation or ad
     * they hold. hashCode below uses the same payment so the two stay consistent.
     */
    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof MBPaymentMessage))
            return false;
        MBPaymentMessage that = (MBPaymentMessage)o;
        return mP2pPaymentRequest.equals(that.mP2pPaymentRequest);
    }

    @Override
    public int hashCode()
    {
        return mP2pPaymentRequest.hashCode();
    }

    public P2pPayment getP2pPaymentRequest()
    {
        return mP2pPaymentRequest;
    }

    /**
     * Shown only when payments are enabled in config, the conversation has a non-empty ad location
     * id, and the user plays one of the two roles. A user who is neither buyer nor seller of this
     * request sees nothing.
     */
    @Override
    public boolean shouldBeDisplayed()
    {
        return mP2pPaymentConfig.isEnabled() && adLocationIdKnown() && (isCurrentUserTheBuyer() || isCurrentUserTheSeller());
    }

    private boolean adLocationIdKnown()
    {
        return !TextUtils.isEmpty(conversation.getAdLocationId());
    }

    /**
     * The origin names the side that created the request, and the creator is the seller. Example:
     * user id u7 equals the replier id and the origin is POSTER, so u7 is the buyer; if the origin
     * were REPLIER, u7 would be the seller.
     */
    private boolean isCurrentUserTheBuyer()
    {
        return (mP2pPaymentRequest.getReplierId().equals(mUserManager.getUserId()) &&
                mP2pPaymentRequest.getOrigin() == P2pPaymentInterface.Origin.POSTER)
                ||
                (mP2pPaymentRequest.getPosterId().equals(mUserManager.getUserId()) &&
                 mP2pPaymentRequest.getOrigin() == P2pPaymentInterface.Origin.REPLIER);
    }

    /**
     * Mirror of isCurrentUserTheBuyer: the user is the seller when their id matches the side named
     * by the origin.
     */
    private boolean isCurrentUserTheSeller()
    {
        return (mP2pPaymentRequest.getReplierId().equals(mUserManager.getUserId()) &&
                mP2pPaymentRequest.getOrigin() == P2pPaymentInterface.Origin.REPLIER)
                ||
                (mP2pPaymentRequest.getPosterId().equals(mUserManager.getUserId()) &&
                 mP2pPaymentRequest.getOrigin() == P2pPaymentInterface.Origin.POSTER);
    }

    /**
     * Looks up the current user's stored profile and reads its linked flag. At click time this
     * decides whether a pending buyer goes to verification or gets the dialog.
     */
    private boolean isCurrentUserLinkedToPayPal()
    {
        return mUserProfileRepository.getUserProfile(mUserManager.getUserId()).isP2pPaypalLinked();
    }

    /**
     * Buyer is checked before seller, so if both predicates held, the buyer text would win.
     * Cancelled and assumed-cancelled share one message. Any other state, or no role, yields null.
     */
    @Override
    public String getPrimaryText(final Context context)
    {
        if (isCurrentUserTheBuyer())
        {
            if (stateIsPendingButAssumedCancelled() || mP2pPaymentRequest.getState() == P2pState.CANCELLED)
            {
                return context.getString(R.string.BuyerCancelledPaymentMessage);
            }
            else if (mP2pPaymentRequest.getState() == P2pState.PENDING)
            {
                final String paymentAmount = getFormattedPaymentAmount(mP2pPaymentRequest.getAmount());
                return context.getString(R.string.BuyerPendingPaymentMessage, paymentAmount);
            }
            else if (mP2pPaymentRequest.getState() == P2pState.FULFILLED)
            {
                final String paymentAmount = getFormattedPaymentAmount(mP2pPaymentRequest.getAmount());
                return context.getString(R.string.BuyerFulfilledPaymentMessage, paymentAmount);
            }
        }
        else if (isCurrentUserTheSeller())
        {
            if (stateIsPendingButAssumedCancelled() || mP2pPaymentRequest.getState() == P2pState.CANCELLED)
            {
                return context.getString(R.string.SellerCancelledPaymentMessage);
            }
            else if (mP2pPaymentRequest.getState() == P2pState.PENDING)
            {
                final String paymentAmount = getFormattedPaymentAmount(mP2pPaymentRequest.getAmount());
                return context.getString(R.string.SellerPendingPaymentMessage, paymentAmount);
            }
            else if (mP2pPaymentRequest.getState() == P2pState.FULFILLED)
            {
                // The seller sees what they receive after fees, computed from the requested
                // amount, while the buyer's fulfilled text uses getAmount unchanged. The final
                // wording comes from config rather than a string resource.
                String paymentAmount = getFormattedPaymentAmount(getActualPaidAmount(mP2pPaymentRequest.getRequestedAmount()));
                return mP2pPaymentConfig.getSellerFulfilledPaymentMessage(context, paymentAmount);
            }
        }
        return null;
    }

    /**
     * Subtracts the config's fee from the requested amount and rounds half-up to two places.
     * Example: requested "100.00" with fees 2.905 gives 97.095, which rounds to 97.10 before
     * AppUtils formats it. A requestedAmount that is not a decimal number makes the BigDecimal
     * constructor throw NumberFormatException.
     */
    private String getActualPaidAmount(final String requestedAmount)
    {
        BigDecimal fees = mP2pPaymentConfig.calculateFees(requestedAmount);
        BigDecimal receivedAmount = new BigDecimal(requestedAmount).subtract(fees).setScale(2, BigDecimal.ROUND_HALF_UP);
        return AppUtils.formatAmount(receivedAmount, false);
    }

    @Override
    public String getSecondaryText(final Context context)
    {
        return null;
    }

    @Override
    public int getIconDrawable()
    {
        return R.drawable.paypal_pp;
    }

    /**
     * Returns 0 instead of a string resource in three cases: the request is assumed cancelled, the
     * state is anything other than PENDING or FULFILLED, or the user has no role. The
     * assumed-cancelled check comes first so a pending button never shows for it.
     */
    @Override
    public int getPositiveButtonText()
    {
        if (stateIsPendingButAssumedCancelled())
        {
            return 0;
        }
        else if (isCurrentUserTheBuyer())
        {
            switch (mP2pPaymentRequest.getState())
            {
                case PENDING:
                    return R.string.BuyerPendingPaymentButton;
                case FULFILLED:
                    return R.string.FulfilledPaymentButton;
                default:
                    break;
            }
        }
        else if (isCurrentUserTheSeller())
        {
            switch (mP2pPaymentRequest.getState())
            {
                case PENDING:
                    return R.string.SellerPendingPaymentButton;
                case FULFILLED:
                    return R.string.FulfilledPaymentButton;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Returns no listener for cancelled or assumed-cancelled requests. Otherwise the lambda
     * re-checks role and state when clicked, so it acts on the state at click time rather than at
     * binding time.
     */
    @Override
    public View.OnClickListener getPositiveButtonClickListener(final Context context, final int position)
    {
        if (mP2pPaymentRequest.getState() == P2pState.CANCELLED || stateIsPendingButAssumedCancelled())
        {
            return null;
        }
        else
        {
            return view -> {
                if (isCurrentUserTheBuyer())
                {
                    switch (mP2pPaymentRequest.getState())
                    {
                        case PENDING:
                            // Only a user with a linked account is sent to
                            // BuyerVerificationActivity, after the send-begin event is logged.
                            // Other users get a MessagingDialog, shown only when the view's
                            // context resolves to a FragmentActivity.
                            if (isCurrentUserLinkedToPayPal())
                            {
                                sendPaymentSendBeginEvent(mP2pPaymentRequest.getPaymentId());
                                BuyerVerificationActivity.start(view.getContext(),
                                                                mP2pPaymentRequest.getPaymentId(),
                                                                new AdSimpleViewModel(mAd));
                            }
                            else
                            {
                                FragmentActivity activity = AppUtils.getFragmentActivity(view.getContext());
                                if (activity != null)
                                {
                                    MessagingDialog messagingDialog = new MessagingDialog();
                                    messagingDialog.showDialog(activity, activity.getSupportFragmentManager());
                                }
                            }
                            break;
                        case FULFILLED:
                            sendPaymentViewBalanceEvent();
                            viewPaypalAccount(view);
                            break;
                    }
                }
                else if (isCurrentUserTheSeller())
                {
                    switch (mP2pPaymentRequest.getState())
                    {
                        case PENDING:
                            // The seller's pending button retracts the request: first the retract
                            // event is logged, then the repository is asked to cancel by payment
                            // id.
                            sendPaymentRequestRetractEvent(mP2pPaymentRequest.getPaymentId());
                            cancelPaymentRequest();
                            break;
                        case FULFILLED:
                            sendPaymentViewBalanceEvent();
                            viewPaypalAccount(view);
                            break;
                    }
                }
                // Runs after every click, including states the switches do not handle, so a
                // refresh is requested even when nothing else happened.
                MessageBox.getInstance().refresh();
            };
        }
    }

    /**
     * Opens the account url only when the view's activity implements PaymentUrlLoader. Otherwise
     * the click does nothing beyond analytics and refresh.
     */
    private void viewPaypalAccount(View view)
    {
        FragmentActivity fragmentActivity = AppUtils.getFragmentActivity(view.getContext());
        if (fragmentActivity instanceof PaymentUrlLoader)
            ((PaymentUrlLoader)fragmentActivity).openUrl(p2pUrlProvider.getPaypalAccountUrl());
    }

    /**
     * Puts the symbol for the request's currency before or after the amount, as SupportedCurrency
     * dictates. For example, "$" and "97.10" give "$97.10" on the left or "97.10$" on the right.
     * The amount string is used as given.
     */
    private String getFormattedPaymentAmount(String paymentAmount)
    {
        String currencySymbol = mSupportedCurrency.currencyCodeToSymbol(mP2pPaymentRequest.getCurrency());
        if (mSupportedCurrency.showCurrencySymbolOnTheLeft())
        {
            return currencySymbol + paymentAmount;
        }
        else
        {
            return paymentAmount + currencySymbol;
        }
    }

    /**
     * Sent under category AdConversation with label paymentId=<id>, the same shape as the
     * send-begin event below. The view-balance event carries no label.
     */
    private void sendPaymentRequestRetractEvent(final String paymentId)
    {
        final AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.setCategory("AdConversation")
                        .setLabel("paymentId=" + paymentId)
                        .sendEvent("P2PPaymentRequestRetract");
    }

    private void sendPaymentSendBeginEvent(final String paymentId)
    {
        final AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.setCategory("AdConversation")
                        .setLabel("paymentId=" + paymentId)
                        .sendEvent("P2PPaymentSendBegin");
    }

    private void sendPaymentViewBalanceEvent()
    {
        final AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.setCategory("AdConversation")
                        .sendEvent("P2PPaymentViewBalance");
    }

    private void cancelPaymentRequest()
    {
        PaymentRequestRepository.getInstance().cancelPaymentRequest(mP2pPaymentRequest.getPaymentId());
    }

    /**
     * This entry has no negative button: the text is 0 and the listener below is null.
     */
    @Override
    public int getNegativeButtonText()
    {
        return 0;
    }

    @Override
    public View.OnClickListener getNegativeButtonClickListener(final int position)
    {
        return null;
    }

    /**
     * Orders the entry by the payment request's date.
     */
    @Override
    public Date getSortByDate()
    {
        return mP2pPaymentRequest.getDate();
    }

    /**
     * True only for a PENDING request in a conversation flagged at construction to assume pending
     * payments cancelled. Callers check the CANCELLED state separately.
     */
    private boolean stateIsPendingButAssumedCancelled()
    {
        return (mP2pPaymentRequest.getState() == P2pState.PENDING) && mIfPendingAssumeCancelled;
    }
}
