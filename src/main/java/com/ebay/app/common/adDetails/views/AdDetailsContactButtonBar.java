/*
 * Bottom bar of contact buttons (chat, email, phone, apply) for an ad, driven by an
 * AdDetailsContactBarPresenter and the default EventBus. Each bind method decides one button's
 * visibility from the ad. It then installs a click listener that posts a ContactEvent, or clears
 * the listener when the button is hidden. While registered, the bar handles two events: a sticky
 * AdDetailsLoadedEvent hands the loaded ad to the presenter, and a ContactBarUpdateEvent asks the
 * presenter to refresh for an ad and state. Both pass along the inherited visibleFlag. The bar
 * starts GONE, registers in its constructor and on attach, and unregisters on detach.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;

import app.addetails.AdDetailsContactBarPresenter;
import app.ads.model2.AdDetailsLoadedEvent;
import app.ads.model2.AdUrlHolder;
import app.config4.AppConfig;
import events.ContactBarUpdateEvent;
import app.events.ContactEvent;

import com.velderex.analytics.AnalyticsBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsContactButtonBar extends AnimatedToggleView {
    private ContactButton chatButton;
    private ContactButton emailButton;
    private ContactButton phoneButton;
    private ContactButton applyButton;

    private AdDetailsContactBarPresenter presenter;

    private Ad currentAd;
    /**
     * Set by setGalleryMode and read by getGalleryMode; it is kept only in memory and is not
     * written to the saved state.
     */
    private boolean galleryMode = false;

    public AdDetailsContactButtonBar(Context context) {
        this(context, null);
    }

    public AdDetailsContactButtonBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsContactButtonBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with attachToRoot, so the buttons looked up below are children of this view.
        LayoutInflater.from(context).inflate(R.layout.ad_details_contact_button_bar, this, true);

        // getPresenter can be overridden and runs during construction, so a subclass override
        // executes before that subclass's own fields are initialized.
        presenter = getPresenter();

        chatButton = findViewById(R.id.ad_details_bottom_button_chat);
        chatButton.setText(R.string.contact_button_message);
        chatButton.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
        chatButton.setGravity(Gravity.CENTER);

        emailButton = findViewById(R.id.ad_details_bottom_button_email);
        emailButton.setText(R.string.contact_button_email);
        emailButton.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
        emailButton.setGravity(Gravity.CENTER);

        phoneButton = findViewById(R.id.ad_details_bottom_button_phone);
        phoneButton.setText(R.string.contact_button_call);
        phoneButton.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
        phoneButton.setGravity(Gravity.CENTER);

        applyButton = findViewById(R.id.ad_details_bottom_button_apply);
        applyButton.setText(R.string.contact_button_apply);
        applyButton.setColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
        applyButton.setGravity(Gravity.CENTER);

        setOrientation(VERTICAL);

        // The bar starts hidden; nothing in this class itself sets it back to VISIBLE.
        setVisibility(GONE);
        // Registering already in the constructor means an AdDetailsLoadedEvent that was posted as
        // sticky is delivered at once, before the view is attached.
        setEventBus(true);
    }

    private void setEventBus(boolean on) {
        EventBus eventBus = EventBus.getDefault();
        if (on) {
            // The guard is needed because the constructor and onAttachedToWindow both register,
            // and EventBus throws when the same subscriber registers twice.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    public boolean getGalleryMode() {
        return galleryMode;
    }

    /**
     * Creates the presenter on first call and reuses it afterwards; subclasses can override this
     * to supply a different presenter.
     */
    protected AdDetailsContactBarPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AdDetailsContactBarPresenter(this);
        }
        return presenter;
    }

    public void bindApplyButton(final Ad ad) {
        // All four conditions must hold: a jobs ad, no job link according to the presenter, ad
        // type "OFFERED", and the jobs web app enabled in config. A jobs ad of any other type
        // therefore hides the button.
        boolean showApply = ad.isJobsAd() && !presenter.hasJobLink(ad) && ad.getAdType().equals("OFFERED") && AppConfig.getInstance().isJobsWebAppEnabled();
        applyButton.setVisibility(showApply ? VISIBLE : GONE);
        applyButton.setText(R.string.contact_button_apply);

        // A hidden button gets a null listener, so an ad from an earlier bind cannot be posted;
        // unlike chat and email, this event also carries the button.
        applyButton.setOnClickListener(showApply ? view -> EventBus.getDefault().post(new ContactEvent(Ad.ContactMethod.APPLY, ad, applyButton)) : null);
    }

    public void bindGalleryButtons(final Ad ad) {
        // The labels are set before the bind calls, because those calls change only visibility and
        // listeners. Whichever of chat or email ends up visible therefore shows the
        // ask-for-more-photos text.
        emailButton.setText(R.string.vip_image_ask_for_more_photos);
        chatButton.setText(R.string.vip_image_ask_for_more_photos);

        bindChatButton(ad);
        bindEmailButton(ad);
        phoneButton.setVisibility(GONE);
        applyButton.setVisibility(GONE);
    }

    public void bindChatButton(final Ad ad) {
        // Despite the variable name, this controls the chat button, which is visible only when
        // chat is enabled for the ad.
        boolean showEmailButton = ad.isChatEnabledForThisAd();
        chatButton.setVisibility(showEmailButton ? VISIBLE : GONE);
        chatButton.setOnClickListener(showEmailButton ? view -> EventBus.getDefault().post(new ContactEvent(Ad.ContactMethod.CHAT, ad)) : null);
    }

    public void bindEmailButton(final Ad ad) {
        // Email shows only when chat is off and email is on, so the two never appear together. For
        // an ad with both enabled, only chat is visible.
        boolean showEmailButton = !ad.isChatEnabledForThisAd() && ad.isEmailEnabledForAd();
        emailButton.setVisibility(showEmailButton ? VISIBLE : GONE);
        emailButton.setOnClickListener(showEmailButton ? view -> EventBus.getDefault().post(new ContactEvent(Ad.ContactMethod.EMAIL, ad)) : null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setEventBus(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        setEventBus(false);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactBarUpdateEvent updateEvent) {
        getPresenter().updateForAd(updateEvent.getAd(), visibleFlag, updateEvent.getState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsLoadedEvent event) {
        currentAd = event.getAd();
        // Because this subscription is sticky, a bar registered after the ad loaded still receives
        // it and binds immediately.
        presenter.bindAd(currentAd,visibleFlag);
    }

    private static class SavedState extends BaseSavedState {
        private Boolean galleryMode;

        SavedState(Parcel superState) {
            super(superState);
            // The flag travels as text, and Boolean.valueOf yields true only for "true". Any other
            // string, including the "null" written for an unset flag, reads back as false.
            galleryMode = Boolean.valueOf(superState.readString());
        }

        /**
         * Used when saving; the flag is supplied afterwards through setGalleryMode.
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        Boolean getGalleryMode() {
            return galleryMode;
        }

        void setGalleryMode(Boolean galleryMode) {
            this.galleryMode = galleryMode;
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(String.valueOf(galleryMode));
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // The SavedState field named galleryMode carries visibleFlag here, and
        // onRestoreInstanceState puts it back into visibleFlag.
        savedState.setGalleryMode(visibleFlag);
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // States this view did not create are passed straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        // The superclass must get back its own wrapped state, not the SavedState wrapper.
        super.onRestoreInstanceState(savedState.getSuperState());

        visibleFlag = savedState.getGalleryMode();
    }

    public void setGalleryMode(boolean galleryMode) {
        this.galleryMode = galleryMode;
    }

    /**
     * Repurposes the phone button as an apply-now link and hides the other three buttons.
     */
    public void bindApplyOnlineButton(Ad ad) {
        chatButton.setVisibility(GONE);
        emailButton.setVisibility(GONE);
        applyButton.setVisibility(GONE);
        phoneButton.setVisibility(VISIBLE);
        phoneButton.setText(R.string.apply_now);
        phoneButton.setOnClickListener(view -> {
            // The analytics event is tracked on every click, even when ad is null, in which case
            // it carries no ad details.
            new AnalyticsBuilder().setAdDetails(ad != null ? ad.toAdDetails() : null).setDefaultPageName().setLabel("ApplyOnline").trackEvent("R2SExternalBegin");
            Uri uri = ad != null ? Uri.parse(ad.getJobLink()) : null;
            // The URL is posted only when there is an ad; opening it is left to whichever
            // subscriber handles AdUrlHolder.
            if (uri != null){
                EventBus.getDefault().post(new AdUrlHolder(uri.toString()));
            }
        });

    }

    public void bindPhoneButton(final Ad ad) {
        boolean showPhoneButton = ad.acceptsPhoneCalls();

        phoneButton.setVisibility(showPhoneButton ? VISIBLE : GONE);
        // Restores the call label, which bindApplyOnlineButton may have replaced with apply-now on
        // the same button.
        phoneButton.setText(R.string.contact_button_call);

        phoneButton.setOnClickListener(showPhoneButton ? view -> EventBus.getDefault().post(new ContactEvent(Ad.ContactMethod.PHONE, ad, phoneButton)) : null);
    }
}
