/*
 * Shows an auto-renew switch and description for one ad and listing type, acting as the view half
 * of AutoRenewPresenter. While its window is visible it listens on the default EventBus. A sticky
 * ListingTypeChangedEvent supplies both the ad and the listing type and starts a status load,
 * while ListingTypeChangedEvent2 only replaces the listing type. Every listing type change calls
 * presenter.updateView, and the presenter reads the ad, type and string resources back through the
 * contract getters. Results come back through setChecked, setDescriptionText, setVisible and
 * setHidden, and user toggles reach the presenter through the switch listener.
 */
package com.ebay.app.quaveRia.views;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.ClassifiedsAlertDialog;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.widgets.SilentSwitch;
import com.ebay.app.quaveRia.models.PurchasableListingType;

import autorenew.AutoRenewPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import featureevents.ListingTypeChangedEvent;
import featureevents.ListingTypeChangedEvent2;

public class AutoRenewView extends FrameLayout implements AutoRenewPresenter.AutoRenewContract {

    private TextView descriptionView;
    private SilentSwitch autoRenewSwitch;

    private AutoRenewPresenter<AutoRenewPresenter.AutoRenewContract> presenter;
    private PurchasableListingType listingType;
    private Ad ad;

    public AutoRenewView(Context context) {
        super(context);
        initView();
    }

    public AutoRenewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The presenter is created first, so the switch listener set below always has a presenter
        // to forward to.
        presenter = new AutoRenewPresenter<>(this);
        // Because attachToRoot is true, the inflated children become children of this FrameLayout,
        // which is why the findViewById calls on this view find them.
        LayoutInflater.from(getContext()).inflate(R.layout.promote_auto_renew_view, this, true);
        descriptionView = findViewById(R.id.auto_renew_description);
        autoRenewSwitch = findViewById(R.id.auto_renew_switch);
        autoRenewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A toggle is forwarded only when ViewCompat.P returns true for the switch;
                // otherwise the change is not reported to the presenter.
                if (ViewCompat.P(compoundButton)) {
                    presenter.onAutoRenewToggled(b);
                }
            }
        });
    }

    @Override
    public void showLearnMore(String message) {
        Context context = getContext();

        // The dialog is built only when ViewCompat.P passes for this view and a context exists; if
        // no FragmentActivity can be found, the call does nothing.
        if (ViewCompat.P(AutoRenewView.this) && context != null) {
            FragmentActivity activity = AppFormatUtils.getFragmentActivity(context);

            if (activity != null) {
                ClassifiedsAlertDialog config = new ClassifiedsAlertDialog.DialogBuilder("learn_more")
                        .setPositiveButton(context.getString(R.string.OK))
                        .setCancelable2(true)
                        .setMessage(message)
                        .build();
                config.showReplacing(AppFormatUtils.getActivity(context), activity.getSupportFragmentManager());
            }
        }
    }

    @Override
    public String getAutoRenewDescription(String formattedPrice, String autoRenewDays) {
        return getResources().getString(R.string.AutoRenewDescription, formattedPrice, autoRenewDays);
    }

    @Override
    public String getAutoRenewDaysText(int autoRenewDays) {
        // The day count both selects the plural form and fills the placeholder, so 1 and 30 can
        // use different wording.
        return getResources().getQuantityString(R.plurals.AutoRenewDaysPlural, autoRenewDays, autoRenewDays);
    }

    @Override
    public Ad getAd() {
        return ad;
    }

    @Override
    public String getLearnMoreFree() {
        return getResources().getString(R.string.AutoRenewLearnMoreFree);
    }

    @Override
    public String getLearnMoreLabelString() {
        return getResources().getString(R.string.AutoRenewLearnMore);
    }

    @Override
    public String getLearnMorePaid() {
        return getResources().getString(R.string.AutoRenewLearnMorePaid);
    }

    @Override
    public PurchasableListingType getListingType() {
        return listingType;
    }

    @Override
    public String getPaymentDescriptionString() {
        return getResources().getString(R.string.AutoRenewPaymentInfo);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the presenter is released here; EventBus registration is handled in
        // onWindowVisibilityChanged.
        presenter.detachView();
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListingTypeChanged(ListingTypeChangedEvent2 event) {
        setListingType(event.getListingType());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStatusUpdateRequested(ListingTypeChangedEvent event) {
        // The stored ad is replaced even when the event carries none, and the listing type is set
        // before the load so the presenter already sees the new type.
        ad = event.getAd();
        setListingType(event.getListingType());

        // A status load needs an ad, because its id is passed on, and the ViewCompat.P check must
        // pass for this view.
        if (ViewCompat.P(this) && ad != null) {
            presenter.loadAutoRenewStatus(ad.getId());
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus bus = EventBus.getDefault();

        if (visibility == View.VISIBLE) {
            // Only re-register if not already registered.
            if (!bus.isRegistered(this)) {
                // EventBus throws if an already registered subscriber registers again. Registering
                // also delivers the latest sticky ListingTypeChangedEvent at once, so the view
                // catches up with the current ad.
                bus.register(this);
            }
        } else {
            // Both INVISIBLE and GONE unregister, so ListingTypeChangedEvent2 events posted
            // meanwhile are missed until the next register.
            bus.unregister(this);
        }
    }

    @Override
    public void setChecked(boolean autoRenew) {
        autoRenewSwitch.setCheckedSilently(autoRenew);
    }

    @Override
    public void setDescriptionText(CharSequence descriptionText) {
        descriptionView.setText(descriptionText);
        // LinkMovementMethod makes any link spans in the description text clickable.
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setHidden() {
        setVisibility(View.GONE);
    }

    /**
     * Each call, whether from an event or an outside caller, refreshes the view through the
     * presenter.
     */
    public void setListingType(PurchasableListingType listingType) {
        this.listingType = listingType;
        presenter.updateView();
    }

    @Override
    public void setVisible() {
        setVisibility(View.VISIBLE);
    }
}
