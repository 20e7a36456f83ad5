/*
 * Runs the order-review screen for buying promotion features on ads. It shows the order, an
 * optional legal-consent checkbox, the chosen payment method and a bottom button. onCreateView
 * binds the legal views and decides whether consent is needed, then creates a presenter around
 * this fragment and a Braintree drop-in manager and asks it for payment. onStart watches the
 * checkbox. onResume reads the sticky OrderStatus, then either checks out at once or recomputes
 * the total, and keeps the fragment registered on EventBus until onPause. A payment method chosen
 * in another activity comes back through onActivityResult, and dialog button presses are routed by
 * dialog name in onClick.
 */
package com.ebay.app.quaveRia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.ebay.app.R;
import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.quaveRia.models.PaymentMethod;
import com.ebay.app.quaveRia.models.PurchasableFeature;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.syi.checkout.braintree.BraintreeDropInManager;
import com.velderex.analytics.AnalyticsBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.config4.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.disposables.Disposable;

import app.feature.formatting.PurchaseResultHandler;

import purchase.OrderStatus;
import purchase.PaymentEvent;

import repository.AdRepository2;

import orderlist.OrderAdapter;

public class PromoteReviewOrderFragment extends PromoteFragment implements BaseDialogFragment.ClickCallback, PurchaseResultHandler.ResultListener {
    /**
     * Set true only when an ordered feature's name equals the configured default-locale value. It
     * is read in onStart, after onCreateView has set it, to decide whether checkbox changes are
     * observed.
     */
    private boolean legalConsentRequired;
    private View paymentMethodsContainer;
    private TextView chosenPaymentText;
    private RelativeLayout paymentInfoLayout;
    private PromoteReviewOrderFragmentPresenter presenter;
    private TextView updatePaymentMethodView;
    private View legalContainer;
    private TextView legalErrorView;
    private CheckBox legalCheckbox;
    private TextView legalTextView;
    /**
     * Created in onStart only when consent is required and disposed in onStop, so it never
     * outlives the started state.
     */
    private Disposable subscription;
    /**
     * Set in onResume and cleared when a new payment method arrives, so resumeProgressBarStates
     * only acts after a full resume.
     */
    private boolean resumed = false;

    private void trackOrderReviewScreen() {
        trackOrderEvent("OrderReview", null);
    }

    /**
     * Called from the ViewStub inflate listener with the inflated layout; until then these fields
     * are null, which is why the payment setters null-check them.
     */
    private void bindPaymentViews(View view) {
        this.chosenPaymentText = (TextView) view.findViewById(R.id.chosen_payment_text);
        this.paymentInfoLayout = (RelativeLayout) view.findViewById(R.id.payment_info_layout);
        TextView textView = (TextView) view.findViewById(R.id.updatePaymentMethod);
        this.updatePaymentMethodView = textView;
        textView.setOnClickListener(clicked -> this.presenter.startDropIn());
    }

    private Ad getFirstOrderedAd() {
        return AdRepository2.getInstance().getAd(this.order.getFirstAdId());
    }

    // Sums the top offsets of the view and its ancestors up to the given container.
    private int getViewOffsetTop(View view, View container) {
        int top = view.getTop();
        // Recursion stops at the container or at a non-View parent such as the view root. Example:
        // checkbox top 10 inside a layout at top 300 inside the scroll view's child at top 0 gives
        // 10 + 300 + 0 = 310.
        if (view.getParent() != container && (view.getParent() instanceof View)) {
            return top + getViewOffsetTop((View) view.getParent(), container);
        }
        return top;
    }

    private void updateLegalCheckboxVisibility() {
        String defaultLocaleValue = AppConfig.getInstance().getDefaultLocaleValue();
        PurchasableItemOrder purchasableItemOrder = this.order;
        // With no order or no configured value, consent is switched off and the legal block
        // hidden.
        if (purchasableItemOrder == null || defaultLocaleValue == null || defaultLocaleValue.isEmpty()) {
            this.legalConsentRequired = false;
            this.legalContainer.setVisibility(View.GONE);
            return;
        }
        Set<String> orderedAdIds = purchasableItemOrder.getOrderedAdIds();
        // With no ordered ads, neither the flag nor the container visibility is touched, so both
        // keep their earlier state.
        if (orderedAdIds == null || orderedAdIds.isEmpty()) {
            return;
        }
        Iterator<String> it = orderedAdIds.iterator();
        // Scans every ad's features and stops at the first match; if nothing matches, the flag and
        // visibility are left unchanged.
        while (it.hasNext()) {
            List<PurchasableFeature> orderedFeaturesForAd = this.order.getOrderedFeaturesForAd(it.next());
            if (orderedFeaturesForAd != null && !orderedFeaturesForAd.isEmpty()) {
                Iterator<PurchasableFeature> it2 = orderedFeaturesForAd.iterator();
                while (it2.hasNext()) {
                    PurchasableFeature next = it2.next();
                    if (next != null && TextUtils.equals(next.getName(), defaultLocaleValue)) {
                        this.legalConsentRequired = true;
                        Drawable drawableWrap = CompoundButtonCompat.getButtonDrawable(this.legalCheckbox);
                        if (drawableWrap != null) {
                            // mutate gives this checkbox its own drawable state so the tint below
                            // does not change other users of the same drawable.
                            drawableWrap.mutate();
                        } else {
                            // Fallback icon for a checkbox that has no button drawable.
                            drawableWrap = ContextCompat.getDrawable(getActivity(), R.drawable.ic_check_box_24dp).mutate();
                        }
                        this.legalCheckbox.setButtonDrawable(drawableWrap);
                        CompoundButtonCompat.setButtonTintList(this.legalCheckbox, ContextCompat.getColorStateList(getActivity(), R.color.accent_primary_control_selector));
                        UiUtils.setHtmlText(getString(AppConfig.getInstance().getLegalCopyRes()), this.legalTextView);
                        this.legalContainer.setVisibility(View.VISIBLE);
                        this.view.findViewById(R.id.promote_disclaimer_bottom_margin).setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Guarded so only one presenter and drop-in manager exist per fragment instance even if the
     * view is recreated. The drop-in is initialised before the presenter receives it, and
     * requestPayment starts the payment flow immediately.
     */
    private void initPresenter() {
        if (this.presenter == null) {
            BraintreeDropInManager braintreeDropInManager = new BraintreeDropInManager();
            braintreeDropInManager.initDropIn(this);
            this.presenter = new PromoteReviewOrderFragmentPresenter(this, braintreeDropInManager);
            this.presenter.requestPayment();
        }
    }

    public void setupPaymentClickListener() {
        // Every bottom-bar press is decided by the presenter; reloadOrder installs this listener.
        this.buttonBar.setOnClickListener(view -> this.presenter.onBottomButtonClicked());
    }

    public void setPaymentMethodIcon(Drawable drawable) {
        TextView textView = this.chosenPaymentText;
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
        }
    }

    public void showPaymentMethodsLoading() {
        View loadingView = this.view.findViewById(R.id.payment_methods_loading);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void applyPaymentMethod() {
        // Copies the method stored by onActivityResult onto the order.
        this.order.setPaymentMethod(this.paymentMethod);
    }

    public void setChosenPaymentText(String text) {
        TextView textView = this.chosenPaymentText;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setUpdatePaymentMethodText(String text) {
        TextView textView = this.updatePaymentMethodView;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void showBraintreeDisclaimer() {
        this.view.findViewById(R.id.promote_braintree_disclaimer).setVisibility(View.VISIBLE);
        this.view.findViewById(R.id.promote_disclaimer_bottom_margin).setVisibility(View.VISIBLE);
    }

    public void showLegalError() {
        this.legalErrorView.setVisibility(View.VISIBLE);
    }

    public void showPaymentInfoLayout() {
        RelativeLayout relativeLayout = this.paymentInfoLayout;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBottomBarAnimated(int translation) {
    }

    @Override
    protected void showPackageList() {
        // The base class recomputes total first, so the presenter gets the fresh amount and
        // whether checkout is allowed for it.
        updateOrderTotal();
        this.presenter.onTotalChanged(this.total, canCheckout(this.total));
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.OrderReview);
    }

    public void refreshOrderReview() {
        // Cancel analytics are sent only when the order needs a fee payment; the order is
        // cancelled either way.
        if (needsFeePayment()) {
            trackActivateAdCancel();
        }
        cancelOrder();
    }

    public void hidePaymentMethodsLoading() {
        View loadingView = this.view.findViewById(R.id.payment_methods_loading);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected PaymentMethod getSelectedPaymentMethod() {
        return this.paymentMethod;
    }

    public boolean isLegalChecked() {
        return this.legalCheckbox.isChecked();
    }

    @Override
    protected void onPaymentDialogDismissed() {
        // Skipped once the fragment is detached. The presenter call is posted to the UI thread
        // through the context, which is cast to Activity here.
        if (isAdded()) {
            ((Activity) this.mContext).runOnUiThread(() -> this.presenter.onOrderCleared(getPurchasableItemOrder()));
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Request code 12 is the payment-method picker; every other code goes to the base class.
        if (i != 12) {
            super.onActivityResult(i, i2, intent);
        } else if (i2 == -1) {
            PaymentMethod paymentMethod = (PaymentMethod) intent.getParcelableExtra("chosenPaymentMethod");
            this.paymentMethod = paymentMethod;
            // resumed is cleared so progress states are not restored before the next onResume.
            // That onResume checks out at once when placeOrderAsap was true.
            if (this.order != null && paymentMethod != null) {
                this.resumed = false;
                this.order.setPaymentMethod(paymentMethod);
                this.order.setShouldPlaceOrderAsap(intent.getBooleanExtra("placeOrderAsap", false));
            }
        }
    }

    @Override
    public void onClick(String dialogName, int buttonId, Bundle bundle) {
        switch (dialogName) {
            case "errorDialog":
                // The stored ordinal is mapped back to ApiErrorCode, defaulting to NO_ERROR; only
                // a network failure leads back to My Ads.
                if (ApiErrorCode.values()[bundle.getInt("errorCode", ApiErrorCode.NO_ERROR.ordinal())] == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                    returnToMyAds();
                }
                break;
            case "confirmPlaceOrder":
                // -1 is the positive dialog button, -2 the negative and -3 the neutral.
                if (buttonId == -1) {
                    checkout();
                }
                break;
            case "paymentError":
                showPackageList();
                break;
            case "DIALOG_PAYMENT_INFO_MISSING":
                // Positive retries the drop-in; any other button just refreshes the bottom button.
                if (buttonId != -1) {
                    this.presenter.refreshBottomButton();
                    break;
                } else {
                    this.presenter.retryDropIn();
                    break;
                }
            case "noAvailablePaymentMethods":
                finish();
                break;
            case "orderComplete":
                if (buttonId == -1) {
                    Bundle extras = new Bundle();
                    // Reposts add the bump-up confirmation flag for My Ads.
                    if (this.order.isRepost()) {
                        extras.putBoolean("bump_up_confirmation", true);
                    }
                    gotoLoginActivity(MyAdsActivity.class, extras);
                } else if (buttonId == -2) {
                    gotoActivity(PostActivity.class);
                }
                // The screen closes whichever button was pressed.
                finish();
                break;
            case "paymentErrorBlocked":
                returnToMyAds();
                // My Ads is opened for every button; the neutral one also opens the
                // payment-failure help page.
                if (buttonId == -3) {
                    startActivity(new Intent(getActivity(), (Class<?>) WebViewActivity.class).putExtra("WebViewContent", "PaymentFailureHelp"));
                }
                break;
            case "ClientTokenError":
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                // falls through to the default handling
            default:
                super.onClick(dialogName, buttonId, bundle);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The base view is built first and the legal views are looked up before
        // updateLegalCheckboxVisibility uses them. The presenter is created last.
        this.view = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.layout.setVisibility(View.VISIBLE);
        this.legalContainer = this.view.findViewById(R.id.promote_feature_legal_container);
        this.legalErrorView = (TextView) this.view.findViewById(R.id.promote_feature_legal_error);
        this.legalCheckbox = (CheckBox) this.view.findViewById(R.id.promote_feature_legal_checkbox);
        this.legalTextView = (TextView) this.view.findViewById(R.id.promote_feature_legal_text);
        updateLegalCheckboxVisibility();
        initPresenter();
        return this.view;
    }

    /**
     * Sticky, so a PaymentEvent posted while unregistered is delivered on registration in
     * onResume. It is removed after handling so the next resume does not see it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaymentEvent paymentEvent) {
        if (isAdded() && getActivity() != null) {
            this.presenter.refreshBottomButton();
            EventBus.getDefault().removeStickyEvent(PaymentEvent.class);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume so no events arrive while paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The checkout button title is reset to Place Order on every resume.
        this.checkoutTitle = R.string.PlaceOrder;
        updateActionBarTitle();
        this.resumed = true;
        // Null when no OrderStatus has been posted; removeStickyEvent clears it.
        OrderStatus orderStatus = EventBus.getDefault().getStickyEvent(OrderStatus.class);
        this.presenter.onOrderStatusUpdate(orderStatus, this.order.getUUID());
        boolean fromFalcon = getActivity().getIntent().getBooleanExtra("FROM_FALCON", false);
        // Auto checkout needs the asap flag, a payment method and a launch without FROM_FALCON.
        // Otherwise the stored order total is shown.
        if (this.order.shouldPlaceOrderAsap() && this.order.getPaymentMethod() != null && !fromFalcon) {
            checkout();
        } else {
            this.total = this.order.getOrderTotal();
            showPackageList();
        }
        // Guarded because registering an already registered subscriber makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        trackOrderReviewScreen();
        if (isLegalConsentRequired()) {
            // checkedChanges also emits the current state on subscribe, so the bottom button is
            // refreshed once at start and again on every toggle.
            this.subscription = com.jakewharton.rxbinding2.widget.RxCompoundButton.checkedChanges(this.legalCheckbox).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(event -> this.presenter.refreshBottomButton());
        }
    }

    @Override
    public void onStop() {
        // Disposed before super.onStop so the checkbox stops driving the presenter as the fragment
        // stops.
        Disposable disposable = this.subscription;
        if (disposable != null) {
            disposable.dispose();
        }
        super.onStop();
    }

    protected PurchasableItemOrder getPurchasableItemOrder() {
        return this.order;
    }

    public void hideLegalError() {
        this.legalErrorView.setVisibility(View.GONE);
    }

    @Override
    protected void resumeProgressBarStates() {
        // Skipped before onResume and after a payment method has just been returned.
        if (this.resumed) {
            super.resumeProgressBarStates();
        }
    }

    public void scrollToLegalCheckbox() {
        // Scrolls vertically so the checkbox top meets the scroll view top, keeping the current
        // horizontal scroll.
        this.scrollView.smoothScrollTo(this.scrollView.getScrollX(), getViewOffsetTop(this.legalCheckbox, this.scrollView));
    }

    public void showPaymentMethodsContainer() {
        // After inflation the stub is gone and the inflated layout is found under the same id.
        View container = this.view.findViewById(R.id.promote_payment_methods_container);
        // While the id still resolves to the stub, nothing is shown;
        // inflatePaymentMethodsContainer must run first.
        if (container != null && !(container instanceof ViewStub)) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void inflatePaymentMethodsContainer() {
        // The field keeps the stub, not the inflated layout.
        this.paymentMethodsContainer = this.view.findViewById(R.id.promote_payment_methods_container);
        View view = this.paymentMethodsContainer;
        // Inflation happens only once; the listener runs inside inflate, so the payment views are
        // bound before inflate returns.
        if (view != null && (view instanceof ViewStub)) {
            ((ViewStub) view).setOnInflateListener((viewStub, inflated) -> bindPaymentViews(inflated));
            ((ViewStub) this.paymentMethodsContainer).inflate();
        }
    }

    @Override
    protected OrderAdapter createAdapter() {
        // Built lazily once and reused on later calls.
        if (this.adapter == null) {
            this.adapter = new OrderAdapter(this, this.order, getDisplayType(), getActionMode(), false, this.isNewAd);
        }
        return this.adapter;
    }

    public void reloadOrder() {
        // The click listener is reattached and the total recomputed before the list is shown.
        this.presenter.refreshBottomButton();
        setupPaymentClickListener();
        this.total = this.order.getOrderTotal();
        showPackageList();
    }

    public void removeStickyEvent() {
        EventBus.getDefault().removeStickyEvent(OrderStatus.class);
    }

    @Override
    protected String getCurrencyCode2() {
        // AUD is used when the first ordered ad is not in the repository; each call to
        // getFirstOrderedAd does its own lookup.
        return getFirstOrderedAd() != null ? getFirstOrderedAd().getCurrencyCode() : "AUD";
    }

    public boolean isLegalConsentRequired() {
        return this.legalConsentRequired;
    }

    protected void trackActivateAdCancel() {
        // Single orders add the ad's details when an ad is set; other orders send only page and
        // event.
        if (this.order.isSingleOrder()) {
            new AnalyticsBuilder().setAdDetails(this.ad != null ? this.ad.toAdDetails() : null).setPageName("MyAdsMain").trackEvent("ActivateAdCancel");
        } else {
            new AnalyticsBuilder().setPageName("MyAdsMain").trackEvent("ActivateAdCancel");
        }
    }
}
