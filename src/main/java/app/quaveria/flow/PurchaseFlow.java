/*
 * Base for purchase flows. It holds the order being booked, the host activity, the registered
 * progress views and the result callback. Subclasses implement createIntent, startOrder and
 * showReview, and use the shared helpers to stamp item target ids, to toggle progress on every
 * registered view and to report success, failure or a quiet finish to the callback. The activity
 * is optional: without a DrawerActivity host, fragment navigation does nothing. createFragment
 * chooses the first screen from the order found in a bundle.
 */
package app.quaveria.flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.network.LoadingView;

import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.quaveRia.fragments.PromoteCreateOrderFragment;
import com.ebay.app.quaveRia.fragments.PromoteFragment;
import com.ebay.app.quaveRia.fragments.PromoteReviewOrderFragment;
import com.ebay.app.quaveRia.models.PurchasableItem;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;

import app.feature.formatting.PurchaseResultHandler;

import java.util.HashSet;
import java.util.Set;

import repository.AdRepository2;

/**
 * Provides methods to help with booking purchases.
 */
public abstract class PurchaseFlow {
    protected final DrawerActivity activity;

    protected PurchasableItemOrder order;
    /**
     * A set, so adding the same view twice registers it once; the notification order is
     * unspecified.
     */
    private Set<LoadingView> progressListeners = new HashSet<LoadingView>();
    protected Context context;
    protected AdRepository2 adRepository = AdRepository2.getInstance();
    /**
     * Set by startOrder in subclasses. Every notify method dereferences it, so it must be set
     * before any of them is called.
     */
    PurchaseResultHandler.PurchaseCallback resultCallback;

    public PurchaseFlow(DrawerActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public PurchaseFlow(Context context) {
        this.context = context;
        // A plain Context leaves activity null, which makes pushOrReplaceFragment a no-op.
        if (context instanceof DrawerActivity) {
            this.activity = (DrawerActivity) context;
        } else {
            this.activity = null;
        }
    }

    /**
     * Register a {@link LoadingView} object that will be notified while the flow
     * reaches out to the server.
     */
    public void addProgressListener(LoadingView loadingView) {
        progressListeners.add(loadingView);
    }

    protected void pushOrReplaceFragment(BaseFragment newFragment){
        if (activity != null) {
            // Reads the order field, so a subclass must assign order before calling this, as
            // showReview does.
            if (order.shouldPlaceOrderAsap()) {
                activity.replaceStack(newFragment);
            } else {
                activity.pushToStack(newFragment);
            }
        }
    }

    public BaseFragment createFragment(Bundle bundle) {
        //Create model
        order = bundle.getParcelable("feature_order");
        // A bundle without "feature_order" starts from an empty order, which then leads to the
        // create screen.
        if (order == null) {
            order = new PurchasableItemOrder();
        }

        //Create fragment
        PromoteFragment fragment;
        // An order with items that is not a repost opens the review screen; an empty order or any
        // repost opens the create screen. The same bundle is handed on as the fragment's
        // arguments.
        if (!order.isEmpty() && !order.isRepost()) {
            fragment = new PromoteReviewOrderFragment();
        } else {
            fragment = new PromoteCreateOrderFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    public boolean isCheckoutRequired() {
        return false;
    }

    void hideAllProgress() {
        for (LoadingView loadingView : progressListeners) {
            loadingView.hideProgress();
        }
    }

    public abstract Intent createIntent(PurchasableItemOrder order);

    public abstract void startOrder(PurchasableItemOrder orderedItems, PurchaseResultHandler.PurchaseCallback resultCallback);

    void notifyFinished() {
        resultCallback.onComplete(null, null, null);
    }

    void notifyFailed(String errorType, String message, String logMessage) {
        // A null or empty message is reported as a plain finish with all three values null, so
        // errorType and logMessage are dropped.
        if (TextUtils.isEmpty(message)) {
            notifyFinished();
        } else {
            resultCallback.onComplete(errorType, message, logMessage);
        }
    }

    void notifySuccess(String message) {
        resultCallback.onSuccess(message);
    }

    protected void showAllProgress() {
        for (LoadingView loadingView : progressListeners) {
            loadingView.showProgress();
        }
    }

    protected boolean isAdPayable(PurchasableItemOrder order) {
        // An ad that is missing from the repository counts as not payable.
        Ad ad = adRepository.getAd(order.getSingleOrderAdId());
        return ad != null && ad.isPayable();
    }

    /**
     * Removes the previously registered {@link LoadingView} from the internal list.
     */
    public void removeProgressListener(LoadingView loadingView) {
        progressListeners.remove(loadingView);
    }

    /**
     * Sets the targetId of every item of the {@link PurchasableItemOrder} to the id of the ad it was ordered for.
     */
    protected void applyTargetIds(PurchasableItemOrder order) {
        // A single order stamps one ad id on all its items; otherwise each ad's items get that
        // ad's own id.
        if (order.isSingleOrder()) {
            String adId = order.getSingleOrderAdId();
            for (PurchasableItem purchasableItem : order.getSingleOrderItems()) {
                purchasableItem.setTargetId(adId);
            }
        } else {
            for (String adId : order.getOrderedAdIds()) {
                for (PurchasableItem purchasableItem : order.getOrderedItemsForAd(adId)) {
                    purchasableItem.setTargetId(adId);
                }
            }

        }
    }

    public abstract void showReview(PurchasableItemOrder order);

    /**
     * Starts the purchase activity for the given order.
     */
    public void startPurchase(PurchasableItemOrder order) {
        // The intent comes from the subclass's createIntent, and context must be able to start
        // activities.
        context.startActivity(createIntent(order));
    }
}
