/*
 * Drives a promote screen: it loads the purchasable package for the order's ad, keeps the order
 * total and the animated bottom bar price label in step with it, and places and tracks the order.
 * The order arrives as the "feature_order" argument or from saved state, and the ad is looked up
 * in AdRepository2 by the order's single ad id. onResume registers this fragment with the payment
 * flow, the purchase repository and the result handler, and onPause removes it, so package and
 * progress callbacks arrive only while resumed. checkout either submits the order at once or first
 * reposts an expired ad and submits when a RepostSuccessEvent arrives. The outcome comes back as
 * an OrderStatus event matched by order UUID, which leads to onPaymentSuccess or onPaymentFailed;
 * both clear the sticky OrderStatus.
 */
package com.ebay.app.quaveRia.fragments;

import app.network.LoadingView;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.ClassifiedsAlertDialog;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.RepositoryListener;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.quaveRia.activities.ActivatePayableAdActivity;
import com.ebay.app.quaveRia.activities.BaseQuaveRiaActivity;
import com.ebay.app.quaveRia.activities.BumpUpActivity;
import com.ebay.app.quaveRia.models.PaymentMethod;
import com.ebay.app.quaveRia.models.PurchasableFeature;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;
import com.ebay.app.quaveRia.models.PurchasableItemPackage;
import com.ebay.app.quaveRia.models.PurchasableListingType;
import com.ebay.app.myAds.activities.MyAdsActivity;

import app.ads.model2.RepostSuccessEvent;
import events.ErrorEvent;

import app.ads.api.ApiError;
import ads.RepostAdController;
import app.quaveria.flow.PurchaseFlow;
import orderlist.OrderAdapter;
import purchase.OrderStatus;
import app.purchase2.PurchaseRepository;
import repository.AdRepository2;
import app.feature.formatting.FeatureRules;
import app.feature.formatting.FeatureTextFormatter;
import app.feature.formatting.PurchaseResultHandler;
import com.velderex.analytics.AnalyticsBuilder;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * Shared base for the promote screens. Subclasses supply the adapter, the currency code,
 * the package list and the reaction to the bottom bar animation.
 */
public abstract class PromoteFragment extends BaseFragment implements LoadingView, RepositoryListener,
    PurchaseResultHandler.ResultListener,BaseDialogFragment.ClickCallback,
    BaseRecyclerViewAdapter.ItemClickListener {

    protected RecyclerView recyclerView;
    /**
     * The order being built. onCreate makes sure it is never null, and it is saved under
     * "feature_order" so it survives recreation.
     */
    protected PurchasableItemOrder order;
    /**
     * Ad for the order's single ad id. It is set only in onCreate from the arguments and is
     * replaced in onEvent(RepostSuccessEvent).
     */
    protected Ad ad;
    /**
     * Copied from the order in onCreate. needsFeePayment does not count a paying fee as needing
     * payment when this is true.
     */
    protected boolean isNewAd;
    protected View view;

    NestedScrollView scrollView;
    OrderAdapter adapter;
    View layout;
    FrameLayout buttonBar;

    private TextView buttonBarText;
    private String priceText;
    /**
     * Last package passed to onPackageLoaded. It is null until then, and hasPackageListingTypes
     * treats null as having no listing types.
     */
    PurchasableItemPackage itemPackage = null;
    /**
     * Order total refreshed by updateOrderTotal. It starts at the scaled zero from AppFormatUtils.
     */
    BigDecimal total = AppFormatUtils.zeroWithScale();

    int checkoutTitle = R.string.CheckOut;

    List<PaymentMethod> paymentMethods = null;
    /**
     * Chosen payment method. It is passed to checkout and success tracking and is saved under
     * "mChosenPaymentMethod".
     */
    PaymentMethod paymentMethod = null;

    /**
     * Builds a listener that calls onBottomBarAnimated once per animation. It fires at the start
     * when translation is 0, which hideBottomBar passes, and at the end when translation is
     * positive, which showBottomBar passes as the bar height.
     */
    private Animator.AnimatorListener animatorListener(final int translation) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (translation == 0) {
                    onBottomBarAnimated(translation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (translation > 0) {
                    onBottomBarAnimated(translation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
    }

    /**
     * Receives the value given to animatorListener: 0 as the bar starts hiding, or the bar height
     * once it has finished sliding in.
     */
    protected abstract void onBottomBarAnimated(int translation);

    /**
     * Called by onPackageLoaded only when the loaded package is not empty.
     */
    abstract void showPackageList();

    /**
     * Hook that runs on every package load for this ad, after any default feature has been added
     * and before the empty check.
     */
    public void onPackageChanged(PurchasableItemPackage myPackage) {
    }

    // True when a package has been loaded and it contains listing types.
    private boolean hasPackageListingTypes() {
        return itemPackage != null && itemPackage.hasListingTypes();
    }

    /**
     * Supplies the adapter. onCreateView attaches its result to the list, and updateOrderTotal
     * calls it again to pass in the order.
     */
    protected abstract OrderAdapter createAdapter();

    /**
     * Reports the failed order, with the given text, to the host activity's tracking.
     */
    private void sendPaymentMethod(String paymentMeth) {
        getPurchaseActivity().trackOrderFailure(order, paymentMeth);

    }

    /**
     * True only for a repost of one ad whose cached copy is EXPIRED. An ad missing from the cache
     * gives false, so checkout then submits directly.
     */
    private boolean isRepostOfExpiredAd() {
        return order.isRepost() && order.isSingleOrder()
                && AdRepository2.getInstance().getAd(order.getSingleOrderAdId()) != null &&
                AdRepository2.getInstance().getAd(order.getSingleOrderAdId()).getStatus() == Ad.AdStatus.EXPIRED;

    }

    /**
     * Appends the item count in parentheses only when there is more than one item, then the
     * formatted amount, and keeps that amount in priceText. For example, "Pay" with count 3 gives
     * "Pay(3): " plus the amount, and count 1 gives "Pay: " plus the amount.
     */
    private String buildPriceMessage(BigDecimal price, String priceMessage, int count) {
        StringBuilder priceMessageText = new StringBuilder(priceMessage);
        if (count > 1) {
            priceMessageText.append("(").append(count).append("): ");
        } else {
            priceMessageText.append(": ");
        }
        FeatureTextFormatter f = new FeatureTextFormatter(getActivity());
        priceText = f.formatAmount(price, getCurrencyCode2());
        return priceMessageText.append(priceText).toString();
    }

    /**
     * A null message leaves the button text unchanged. BigDecimal.equals also compares scale, so
     * the finish text shows only for a zero whose scale matches zeroWithScale; every other price
     * gets the built message.
     */
    private void showPriceLabel(BigDecimal price, String priceMessage) {
        if (priceMessage == null) {
            return;
        } else if (price.equals(AppFormatUtils.zeroWithScale())) {
            // Nothing to pay
            setButtonText(R.string.PromoteListingTypeFinish);
            return;
        }
        priceMessage = buildPriceMessage(price, priceMessage, countSelectedFeatures());
        setButtonText(priceMessage);
    }

    /**
     * Counts the single ad's ordered features plus one for a chosen listing type. For example, two
     * features and a listing type give 3, and no features with no listing type give 0.
     */
    private int countSelectedFeatures() {
        int numberSelectedFeatures = (order.getSingleOrderFeatures() != null)
                ? order.getSingleOrderFeatures().size()
                : 0;

        if (order.getSingleOrderListingType() != null) {
            numberSelectedFeatures++;
        }

        return numberSelectedFeatures;
    }

    /**
     * Asks the purchase repository to invalidate the package of every ad id in the order.
     */
    private void refreshOrderedAds() {
        for (String adId : order.getOrderedAdIds()) {
            getPurchaseService().invalidatePackage(adId);
        }
    }

    /**
     * Places the order through the payment flow from getPaymentStrategy and tracks the checkout
     * with the current payment method. It is called from checkout and again after a successful
     * repost.
     */
    private void submitOrder() {
        this.getBillingManager().placeOrder(this.order, this.getPaymentStrategy());
        this.getPurchaseActivity().trackCheckout(order, paymentMethod);
    }

    private void finishPurchase() {
        getPurchaseActivity().showOrderComplete();
    }

    /**
     * Returns true when no listing types are loaded. Otherwise the first listing type named "FREE"
     * decides by its availability, and a package without one returns false.
     */
    private boolean isFreeListingTypeAvailable() {
        if (hasPackageListingTypes()) {
            for (PurchasableListingType listingType : itemPackage.getListingTypes()) {
                if ("FREE".equals(listingType.getName())) {
                    return listingType.isAvailable();
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts a package load for the ad. Results come back through onLoading, onLoaded and onFailed
     * while the fragment is registered.
     */
    protected void refreshAd() {
        if (ad != null) {
            getPurchaseService().loadPackage(ad);
        }
    }

    /**
     * Only failures for this fragment's ad hide the progress bar and go on to handleError.
     */
    @Override
    public void onFailed(String adId, ApiError error) {
        if (ad.getId().equals(adId)) {
            hideProgressBar();
            handleError(error);
        }
    }

    @NonNull
    protected PurchaseResultHandler getBillingManager() {
        return PurchaseResultHandler.getInstance();
    }

    protected BaseQuaveRiaActivity getPurchaseActivity() {
        return (BaseQuaveRiaActivity) getActivity();
    }


    /**
     * Hides the progress bar and passes the error to handleNetworkError with an empty tag bundle.
     */
    public void handleError(ApiError error) {
        hideProgressBar();
        Bundle tag = new Bundle();
        handleNetworkError(error, tag);
    }

    /**
     * Slides the bar down by its own height over 250 ms. onBottomBarAnimated(0) fires as the slide
     * starts.
     */
    protected void hideBottomBar() {
        buttonBar.animate()
            .translationY(getResources().getDimensionPixelSize(com.ebay.app.domain.vip.R.dimen.promote_bottom_bar_height))
            .setDuration(250)
            .setInterpolator(new DecelerateInterpolator())
            .setListener(animatorListener(0))
            .start();
    }

    protected boolean isBumpUpFlow() {
        return getActivity() instanceof BumpUpActivity;
    }

    protected abstract String getCurrencyCode2();

    /**
     * True when the ad is payable, the order has no fee yet, and either no listing types are
     * loaded or a FREE one is available.
     */
    protected boolean needsPayment() {
        return ad.isPayable() && order.getFee() == null && (!hasPackageListingTypes() || isFreeListingTypeAvailable());
    }

    /**
     * Packages for other ads are ignored. For a payable ad with no fee and no listing type in the
     * order, it adds FeatureRules' default feature, if there is one, and refreshes the total
     * before onPackageChanged.
     */
    public void onPackageLoaded(String adId, PurchasableItemPackage itemPackage) {
        if (ad.getId().equals(adId)) {
            hideProgressBar();
            this.itemPackage = itemPackage;
            if (ad.isPayable() && order.getFee() == null) {
                // With no listing type selected yet, the default feature is added to the order
                if (order.getOrderedListingTypeForAd(ad.getId()) == null) {
                    PurchasableFeature feature = new FeatureRules().getDefaultFeature(itemPackage.getFeatures());
                    if (feature != null) {
                        order.addFeatureToOrder(ad.getId(), feature);
                        updateOrderTotal();
                    }
                }

            }
            onPackageChanged(itemPackage);
            // An empty package sends new or edited ads straight on, other ads get an error dialog
            if (this.itemPackage.isEmpty()) {
                if (isEditOrNewAd()) {
                    proceedToCheckout();
                } else {
                    showNoFeaturesDialog();
                }
            } else {
                showPackageList();
            }
        }
    }

    /**
     * Passes the order to the adapter returned by createAdapter, then copies the order total into
     * total.
     */
    protected void updateOrderTotal() {
        this.createAdapter().setOrder(this.order);
        this.total = order.getOrderTotal();
    }

    /**
     * Tracks success on the host activity and as an "OrderSuccess" page event that carries the
     * order id.
     */
    protected void onOrderComplete(String orderId) {
        getPurchaseActivity().trackOrderSuccess(order, paymentMethod, orderId);
        trackOrderEvent("OrderSuccess", orderId);
    }

    /**
     * The failure is tracked with the title, or with the message when the title is empty. An empty
     * message opens the network failure dialog, error code "BLOCKED" opens a dialog with two
     * buttons, and anything else opens a plain error dialog. The subclass hook then runs and the
     * sticky OrderStatus is removed.
     */
    public void onPaymentFailed(String errorCode, String errorMessage, String errorTitle) {
        hideBlockingProgressBar();
        String paymentMeth = TextUtils.isEmpty(errorTitle) ? errorMessage : errorTitle;
        sendPaymentMethod(paymentMeth);

        if (TextUtils.isEmpty(errorMessage)) {
            startNetworkFailureDialog();
        } else if ("BLOCKED".equals(errorCode)) {
            showErrorDialogWithPositiveAndNeutral("paymentErrorBlocked",
                getString(R.string.payment_error_blocked_title), errorMessage,
                getString(R.string.payment_error_go_to_my_gumtree), getString(R.string.payment_error_help));
        } else {
            showErrorDialog(null, "paymentError", errorMessage, null);
        }

        //show the promote again
        onPaymentDialogDismissed();
        EventBus.getDefault().removeStickyEvent(OrderStatus.class);
    }

    @Override
    public void onLoading(String adId) {
        if (ad.getId().equals(adId)) {
            showProgressBar();
        }
    }

    /**
     * Packages are invalidated and features applied to cached ads before tracking. The sticky
     * status is cleared before the completion screen shows.
     */
    public void onPaymentSuccess(String orderId) {
        refreshOrderedAds();
        applyPurchasedFeatures();

        onOrderComplete(orderId);
        //relinquish ownership of the order status
        EventBus.getDefault().removeStickyEvent(OrderStatus.class);
        finishPurchase();
    }

    /**
     * True if the total is above zero, the order holds anything, or needsPayment holds. For
     * example, an empty order with total 0 still allows checkout for a payable ad with no fee and
     * no loaded listing types.
     */
    protected boolean canCheckout(BigDecimal total) {
        return hasPositiveTotal(total) || !this.order.isEmpty() || needsPayment();
    }

    // A repost of an expired ad reposts the ad first; the order is placed once the reposted ad arrives
    protected void checkout() {
        showBlockingProgressBar();
        if (isRepostOfExpiredAd()) {
            Ad expiredAd = AdRepository2.getInstance().getAd(order.getSingleOrderAdId());
            // The order is not placed here; submitOrder runs later from
            // onEvent(RepostSuccessEvent).
            new RepostAdController(expiredAd).repost();
            return;
        }
        submitOrder();
    }

    /**
     * Clears any sticky OrderStatus, which EventBus would otherwise deliver to later subscribers,
     * then navigates back through the host activity.
     */
    protected void cancelOrder() {
        EventBus.getDefault().removeStickyEvent(OrderStatus.class);

        getPurchaseActivity().onBackNavigation();
    }

    protected void onPaymentDialogDismissed() {
    }

    /**
     * order_id is set only for the "OrderSuccess" event. Single-ad orders attach the cached ad's
     * details, or null when the ad is not cached; multi-ad orders track the page alone.
     */
    protected void trackOrderEvent(String event, String orderId) {


        AnalyticsBuilder builder = new AnalyticsBuilder();
        if (!TextUtils.isEmpty(event) && event.equals("OrderSuccess")) {
            builder.setParam("order_id", orderId);
        }
        if (order.isSingleOrder()) {
            Ad adTrack = AdRepository2.getInstance().getAd(order.getSingleOrderAdId());
            builder.setAdDetails(adTrack != null ? adTrack.toAdDetails() : null)
                .trackPage(event);
        } else {
            builder.trackPage(event);
        }
    }

    protected void setButtonText(int stringId) {
        buttonBarText.setText(stringId);
    }

    protected void setButtonText(String text) {
        buttonBarText.setText(text);
    }

    /**
     * Resolves the string resource, then applies the null, zero and count rules of the private
     * overload.
     */
    protected void showPriceLabel(BigDecimal price, int priceMessageId) {
        showPriceLabel(price, getString(priceMessageId));
    }

    /**
     * Slides the bar back to its resting position over 250 ms. onBottomBarAnimated gets the bar
     * height when the slide ends.
     */
    protected void showBottomBar() {
        buttonBar.animate()
            .translationY(0.0F)
            .setDuration(250)
            .setInterpolator(new DecelerateInterpolator())
            .setListener(animatorListener(getResources().getDimensionPixelSize(com.ebay.app.domain.vip.R.dimen.promote_bottom_bar_height)))
            .start();
    }

    /**
     * Error dialog tagged "noAvailableFeatures" whose positive button is routed back to this
     * fragment's class. It is shown on the host activity with showReplacing.
     */
    protected void showNoFeaturesDialog() {
        ClassifiedsAlertDialog dialog = new ClassifiedsAlertDialog.DialogBuilder("noAvailableFeatures")
            .setTitle(getString(R.string.Error))
            .setMessage(getString(R.string.NoPromotionsAvailable))
            .setPositiveButton(getString(R.string.OK))
            .setPositiveListener(this.getClass())
            .build();
        dialog.showReplacing(getActivity(), getFragmentManager());
    }

    /**
     * Same dialog pattern as showNoFeaturesDialog, tagged "notPromotableDialog" and titled with
     * the attention string.
     */
    protected void showNotPromotableDialog() {
        ClassifiedsAlertDialog dialog = new ClassifiedsAlertDialog.DialogBuilder("notPromotableDialog")
            .setTitle(getString(R.string.Attention))
            .setMessage(getString(R.string.NotPromotable))
            .setPositiveButton(getString(R.string.OK))
            .setPositiveListener(this.getClass())
            .build();
        dialog.showReplacing(getActivity(), getFragmentManager());
    }

    /**
     * Hands the pending order back through the host activity's back navigation instead of placing
     * it here.
     */
    protected void proceedToCheckout() {
        ((BaseQuaveRiaActivity) getActivity()).onBackWithPendingOrder(order);
    }

    /**
     * compareTo ignores scale, so 0.00 counts as not positive and 0.01 counts as positive.
     */
    protected boolean hasPositiveTotal(BigDecimal total) {
        return total.compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * Shows the bar with the price label when canCheckout holds, and hides it otherwise.
     */
    protected void handleCheckout(BigDecimal total, int buttonMessage) {
        if (canCheckout(total)) {
            showPriceLabel(total, buttonMessage);
            showBottomBar();
        } else {
            hideBottomBar();
        }
    }

    /**
     * For each ordered ad found in the cache, it adds the ordered feature names to that ad's
     * purchased features and marks it ACTIVE if any feature is a listing fee. It then writes the
     * ad back with updateAdInCache; ads missing from the cache are skipped.
     */
    protected void applyPurchasedFeatures() {
        for (String adId : order.getOrderedAdIds()) {
            Ad adItem = AdRepository2.getInstance().getAd(adId);
            if (adItem != null) {
                Set<String> features = adItem.getPurchasedFeatures();
                for (PurchasableFeature feature : order.getOrderedFeaturesForAd(adItem.getId())) {
                    features.add(feature.getName());
                    if (feature.isListingFee()) {
                        adItem.setStatus(Ad.AdStatus.ACTIVE);
                    }
                }
                AdRepository2.getInstance().updateAdInCache(adItem);
            }
        }
    }


    /**
     * Opens MyAdsActivity through gotoLoginActivity and finishes this screen.
     */
    void returnToMyAds() {
        this.gotoLoginActivity(MyAdsActivity.class);
        finish();
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void onNetworkFailureDialogClick(Bundle tag) {
        // go to my ads page
        hideProgressBar();
        returnToMyAds();
    }


    @Override
    public void triggerAnalyticsPageViewOrEvent(Bundle arguments) {

    }

    @Override
    public void onCapiError(ApiError error) {

        handleError(error);
    }


    /**
     * The host activity's presenter serves as the payment flow, both for placing orders and for
     * progress listeners.
     */
    @Override
    protected PurchaseFlow getPaymentStrategy() {

        return getPurchaseActivity().getPresenter();
    }

    /**
     * Repository callback. The cast requires the loaded object to be a PurchasableItemPackage, or
     * it throws ClassCastException.
     */
    @Override
    public void onLoaded(String adId, Object packageO) {
        onPackageLoaded(adId, (PurchasableItemPackage) packageO);
    }


    /**
     * True on ActivatePayableAdActivity, which is checked only while attached. It is also true
     * when the order has a fee that FeatureRules says requires payment and the ad is not new, so a
     * paying fee on a new ad elsewhere gives false.
     */
    boolean needsFeePayment() {
        boolean isActivatePayableAd = false;

        if (isAdded()) {
            isActivatePayableAd = getActivity() instanceof ActivatePayableAdActivity;
        }

        FeatureRules featureRules = new FeatureRules();
        PurchasableFeature fee = order.getFee();

        return isActivatePayableAd || (fee != null && featureRules.requiresPayment(fee) && !isNewAd);
    }

    protected boolean isEditOrNewAd() {
        return order.isEditedAd() || order.isNewAd();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongPressed(int position) {
    }

    protected AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD;
    }

    protected BaseRecyclerViewAdapter.ActivationMode getActionMode() {
        return BaseRecyclerViewAdapter.ActivationMode.NONE;
    }

    protected int getTitleRes() {
        return checkoutTitle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getPurchaseActivity and proceedToCheckout cast the host to BaseQuaveRiaActivity,
        // so any other host is refused here.
        if (!(context instanceof BaseQuaveRiaActivity)) {
            throw new RuntimeException("The PromoteFragment may only be attached to a PromoteActivity");
        }
    }


    /**
     * Arguments set the order, isNewAd and ad. Saved state then replaces the order and payment
     * method, but not ad or isNewAd. A missing order becomes an empty PurchasableItemOrder, so
     * later methods need no null check on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = this.getArguments();
        if (arguments != null) {
            order = arguments.getParcelable("feature_order");
            if (order != null && order.getSingleOrderAdId() != null) {
                isNewAd = order.isNewAd();
                ad = AdRepository2.getInstance().getAd(order.getSingleOrderAdId());
                if (ad == null) {
                    // Ad not cached: fall back to an ad holding only the id
                    ad = new Ad(order.getSingleOrderAdId());
                }
            }
        }
        if (savedInstanceState != null) { // give preference for savedInstanceState if there is one
            order = savedInstanceState.getParcelable("feature_order");
            paymentMethod = savedInstanceState.getParcelable("mChosenPaymentMethod");
        }
        if (order == null) {
            order = new PurchasableItemOrder();
        }
    }

    /**
     * Finds the scroll view, list, bottom bar and bar text. setButtonText and the bar animations
     * need these views, so they can run only after this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.promote_layout, container, false);

        scrollView = (NestedScrollView) view.findViewById(R.id.promote_scroll_view);
        layout = view.findViewById(R.id.promote_layout);

        recyclerView = (RecyclerView) view.findViewById(R.id.promote_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(
            getActivity(), LinearLayoutManager.VERTICAL, false)
        );

        recyclerView.setAdapter(createAdapter());

        buttonBar = (FrameLayout) view.findViewById(R.id.promoteButtonBar);
        buttonBarText = (TextView) view.findViewById(R.id.promoteButtonBarActionText);

        return view;
    }


    /**
     * Unregisters from the three sources added in onResume, so package, progress and result
     * callbacks stop while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        getPaymentStrategy().removeProgressListener(this);
        getPurchaseService().removeListener(this);
        getBillingManager().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPaymentStrategy().addProgressListener(this);
        getPurchaseService().addListener(this);
        getBillingManager().addListener(this);
    }

    /**
     * Saves the order and payment method under the keys that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("feature_order", order);
        outState.putParcelable("mChosenPaymentMethod", paymentMethod);
    }

    @NonNull
    protected PurchaseRepository getPurchaseService() {
        return PurchaseRepository.getInstance();
    }

    /**
     * After a repost, the order is moved from the old ad id to the reposted ad's id, the cache is
     * updated, and the order held back in checkout is placed.
     */
    @Subscribe
    public void onEvent(RepostSuccessEvent repostSuccessEvent) {
        Ad modifiedAd = repostSuccessEvent.getAd();
        order.updateAd(ad.getId(), modifiedAd.getId());
        ad = modifiedAd;
        AdRepository2.getInstance().updateAdInCache(ad);
        submitOrder();
    }

    /**
     * Passes a null error code, so the BLOCKED branch is never taken; the error message serves as
     * both message and title.
     */
    @Subscribe
    public void onEvent(ErrorEvent errorEvent) {
        hideBlockingProgressBar();
        onPaymentFailed(null, errorEvent.getError().getMessage(), errorEvent.getError().getMessage());
    }

    // Status 1 means the payment succeeded, 2 that it failed
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderStatus orderStatus) {
        // Statuses for other orders are ignored, as are status values other than 1 and 2.
        if (orderStatus.getOrderUuid().equals(order.getUUID())) {
            if (orderStatus.getStatus() == 1) {
                onPaymentSuccess(orderStatus.getOrderId());
            } else if (orderStatus.getStatus() == 2) {
                onPaymentFailed(orderStatus.getErrorCode(), orderStatus.getErrorMessage(), orderStatus.getErrorTitle());
            }
        }
    }

    /**
     * The plain progress bar is skipped while the blocking one is up, for example during checkout.
     */
    @Override
    public void showProgress() {
        if (!isBlockingProgressBarVisible()) {
            showProgressBar();
        }
    }

    @Override
    public void hideProgress() {
        hideProgressBar();
    }
}
