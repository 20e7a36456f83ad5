/*
 * Sends a purchase order to the server as a payment-token checkout and reports the outcome through
 * the inherited result callback. startOrder stores the callback and then runs checkout. Checkout
 * stamps each item with its ad id, drops free listing types, shows progress on the registered
 * views and submits the mapped request. The asynchronous reply is forwarded as success with the
 * order id or as a failure message. createIntent picks the activity that hosts an order, and
 * showReview pushes a review screen for it.
 */
package app.quaveria.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.quaveRia.activities.ActivatePayableAdActivity;
import com.ebay.app.quaveRia.activities.QuaveRiaActivity;
import com.ebay.app.quaveRia.activities.PostFlowQuaveRiaActivity;
import com.ebay.app.quaveRia.fragments.PromoteReviewOrderFragment;
import com.ebay.app.quaveRia.models.PaymentCheckoutErrorMessage;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;
import com.ebay.app.quaveRia.models.raw.PaymentCheckoutCallback;

import app.ads.api.ApiError;
import app.api.proxy.ApiProxyImpl;
import app.feature.formatting.PurchaseOrderMapper;
import app.feature.formatting.PurchaseResultHandler;

import payment.checkout.PaymentResponse;
import payment.checkout.PostBody;

import repository.AdRepository2;

/**
 * Provides methods to help with booking purchases.
 * <p/>
 * Supports both the ordering of multiple items at once and the ordering of individual items.
 */
public class CheckoutPurchaseFlow extends PurchaseFlow {

    private ApiProxyInterface apiProxy;
    private PurchaseOrderMapper requestFactory;

    /**
     * Uses the shared API proxy singleton and a fresh mapper; this is the only path that sets the
     * two fields checkout dereferences.
     */
    public CheckoutPurchaseFlow(DrawerActivity activity) {

        this(activity, ApiProxyImpl.getInstance(), new PurchaseOrderMapper());
    }

    /**
     * Leaves apiProxy and requestFactory null, and checkout dereferences both, so startOrder needs
     * an instance built from the DrawerActivity constructor.
     */
    public CheckoutPurchaseFlow(Context context) {
        super(context);
    }

    private CheckoutPurchaseFlow(DrawerActivity activity, ApiProxyInterface apiProxy, PurchaseOrderMapper requestFactory) {
        super(activity);
        this.apiProxy = apiProxy;
        this.requestFactory = requestFactory;
    }


    private void checkout(PurchasableItemOrder order) {
        // Target ids are set before the order is mapped, so every item in the request carries its
        // ad id.
        applyTargetIds(order);
        order.removeFreeListingTypesButNotOrderedFeatures();
        order.getPaymentMethod();
        showAllProgress();
        submitPaymentToken(requestFactory.toOrderRequest(order));
    }

    private void submitPaymentToken(PostBody postBody) {

        apiProxy.submitPaymentTokenCheckout(postBody).enqueue(new PaymentCheckoutCallback() {
            @Override
            public void onSuccess(PaymentResponse paymentResponse) {
                hideAllProgress();
                notifySuccess(String.valueOf(paymentResponse.getOrderId()));
            }

            @Override
            public void onFail(ApiError apiError) {
                hideAllProgress();
                // A general API error has no type. Its message is passed as both the user message
                // and the log message, and an empty message ends the flow as a plain finish
                // without error.
                notifyFailed(null, apiError.getMessage(), apiError.getMessage());
            }

            @Override
            public void onPaymentFail(PaymentCheckoutErrorMessage errorMessage) {
                notifyFailed(errorMessage.getType(), errorMessage.getMessage(), errorMessage.getLogMessage());
            }
        });
    }


    @Override
    public Intent createIntent(PurchasableItemOrder order) {
        Bundle args = new Bundle();
        this.order = order;
        args.putParcelable("feature_order", this.order);

        Intent intent;
        // New or edited ads open the post-flow screen. Otherwise an ad found payable through its
        // single-order ad id opens the activation screen, and every other ad opens the standard
        // screen.
        if (this.order.isEditedAd() || this.order.isNewAd()) {
            intent = new Intent(AppInstance2.getInstance(), PostFlowQuaveRiaActivity.class);
        } else {
            if (isAdPayable(this.order)) {
                intent = new Intent(AppInstance2.getInstance(), ActivatePayableAdActivity.class);
            } else {
                intent = new Intent(AppInstance2.getInstance(), QuaveRiaActivity.class);
            }
        }

        intent.putExtra("args", args);
        return intent;
    }

    @Override
    public void startOrder(PurchasableItemOrder orderedItems, PurchaseResultHandler.PurchaseCallback callback) {
        // Must be stored before checkout, because the server-reply callbacks read resultCallback.
        this.resultCallback = callback;
        this.checkout(orderedItems);
    }

    @Override
    public void showReview(PurchasableItemOrder order) {
        Bundle args = new Bundle();
        this.order = order;
        // Marked as in review before parcelling, so the fragment receives the flag. For a
        // single-ad order the ad from the repository is also passed under "ad".
        this.order.setInReview(true);
        args.putParcelable("feature_order", this.order);
        if (this.order.isSingleOrder()) {
            args.putParcelable("ad", AdRepository2.getInstance().getAd(this.order.getSingleOrderAdId()));
        }
        PromoteReviewOrderFragment fragment = new PromoteReviewOrderFragment();
        fragment.setArguments(args);

        pushOrReplaceFragment(fragment);
    }
}
