/*
 * Shows merchant contact actions for a CAS ad once its details are loaded, and hides itself
 * otherwise. A sticky AdLoadedEvent, delivered on the main thread, stores the ad and calls
 * refresh. Refresh rebuilds the children from a layout: the merchant logo, then phone, email,
 * website and map buttons as the ad and the poster's cached profile allow, with dividers between
 * them. The view listens to the event bus and to user profile updates only while its window is
 * visible. A profile update for the ad's poster triggers another refresh, and each button saves
 * the ad through the shared AdSaver before doing its own action.
 */
package com.ebay.app.cas.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.glide.ImageViewRequestListener;
import com.ebay.app.common.managers.UserManager;
import com.ebay.app.common.managers.UserObserver;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.SignInHelper;
import com.ebay.app.common.utils.StringUtils;
import com.ebay.app.common.widgets.ContactButton;
import com.ebay.app.common.widgets.UrlImageView;
import com.ebay.app.contactPoster.ContactIntentFactory;
import com.ebay.app.contactPoster.actions.ContactAction;
import com.ebay.app.savedAds.AdSaver;
import com.ebay.app.userAccount.models.UserProfile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsCasLayout extends LinearLayout {

    private static final String LOG_TAG = Logger.createTag(AdDetailsCasLayout.class);

    /**
     * Fetched once from the app config when the view is built, and used by every contact button's
     * click listener.
     */
    private AdSaver adSaver = AppConfig.getInstance().getAdSaver();

    /**
     * Reruns refresh when the updated user id matches the ad's poster, so the website button and
     * logo follow profile changes; it is added and removed together with the event bus
     * registration.
     */
    private UserObserver.Listener<UserProfile> userListener = new UserObserver.Listener<UserProfile>() {
        @Override
        public void onUpdated(String userId, UserProfile profile) {
            checkProfileMatch(userId);
        }

        private void checkProfileMatch(String userId) {
            if (StringUtils.areEqual(userId, UserManager.getUserIdFor(ad))) {
                refresh();
            }
        }
    };

    public AdDetailsCasLayout(Context context) {
        this(context, null);
    }

    public AdDetailsCasLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsCasLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        // Starts hidden; only refresh can make it visible, and only for a loaded CAS ad.
        setVisibility(View.GONE);
    }

    /**
     * Rebuilds every child on each call, so repeated events never stack duplicate buttons. Buttons
     * are added in a fixed order: phone, email, website, map.
     */
    final void refresh() {
        if (ad != null && ad.isCASAd() && ad.getDetailsLoaded()) {
            // The inflate below attaches into this view, so old children must go first or the
            // whole layout would appear twice.
            removeAllViews();

            final LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.ad_details_cas_layout, this, true);

            // Looked up again after each inflate, because the previous logo view was removed
            // above.
            merchantLogo = (UrlImageView) findViewById(R.id.cas_merchant_logo);
            setCasMerchantLogoImage(ad);

            if (ad.acceptsPhoneCalls()) {
                final ContactButton button = createContactButton();
                button.setImageResource(R.drawable.ic_fab_phone_24dp);
                button.setText(R.string.RespondCall);
                button.setColor(ActivityCompat.getColor(getContext(), R.color.primary));
                // The super call saves the ad before the phone call flow starts; the other three
                // buttons follow the same pattern.
                button.setOnClickListener(new SaveAdClickListener() {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        startPhoneCall(ad);
                    }
                });
                addView(button);
            }

            if (ad.isContactMethodEnabled(Ad.ContactMethod.EMAIL)) {
                final ContactButton button = createContactButton();
                button.setImageResource(R.drawable.ic_fab_email_24dp);
                button.setText(R.string.Email);
                button.setColor(ActivityCompat.getColor(getContext(), R.color.primary));
                button.setOnClickListener(new SaveAdClickListener() {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        Intent email = new ContactIntentFactory().createEmailIntent(ad);
                        getContext().startActivity(email);
                    }
                });
                addView(button);
            }

            if (hasWebsite(ad)) {
                final ContactButton button = createContactButton();
                button.setImageResource(R.drawable.ic_click_out_24dp);
                button.setText(R.string.merchants_website);
                button.setColor(ActivityCompat.getColor(getContext(), R.color.primary));
                button.setOnClickListener(new SaveAdClickListener() {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        // A missing browser is only logged, and the user sees no message.
                        try {
                            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getMerchantWebsite(ad))));
                        } catch (ActivityNotFoundException activityNotFoundException) {
                            Logger.logError(LOG_TAG, "No activity available to open merchant website", activityNotFoundException);
                        }
                    }
                });
                addView(button);
            }

            if (hasLocation(ad)) {
                final ContactButton button = createContactButton();
                button.setImageResource(R.drawable.ic_location_24dp);
                button.setText(R.string.view_map);
                button.setColor(ActivityCompat.getColor(getContext(), R.color.primary));
                button.setOnClickListener(new SaveAdClickListener() {
                    @Override
                    public void onClick(View view) {
                        super.onClick(view);
                        Intent myIntent = ad.getMapIntent();
                        // Checks for a map app before starting it, so a device without one shows a
                        // toast instead of throwing.
                        if (myIntent.resolveActivity(getContext().getPackageManager()) != null) {
                            getContext().startActivity(myIntent);
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.StartMapError), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                addView(button);
            }

            // Runs after all buttons are added, so the divider positions are worked out against
            // the final child list.
            addDividers();
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }


    private ContactButton createContactButton() {
        ContactButton button = (ContactButton) LayoutInflater.from(getContext()).inflate(R.layout.cas_button, this, false);
        button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return button;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The isRegistered guard stops a second registration on repeated VISIBLE callbacks, which
        // EventBus rejects with an exception. The user listener is added in the same branch, so it
        // is added once per registration. Any state other than visible removes both.
        EventBus eventBus = EventBus.getDefault();

        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
                UserManager.getInstance().addListener(userListener);
            }
        } else {
            eventBus.unregister(this);
            UserManager.getInstance().removeListener(userListener);
        }
    }

    /**
     * Because the subscription is sticky, registering after the event was posted still delivers
     * the last AdLoadedEvent at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdLoadedEvent event) {
        ad = event.getAd();
        refresh();
    }

    private boolean hasWebsite(Ad ad) {
        String website = getMerchantWebsite(ad);
        return !StringUtils.isEmpty(website);
    }

    /**
     * Returns null when no profile is cached for the poster; hasWebsite treats null and empty the
     * same way.
     */
    final String getMerchantWebsite(Ad ad) {
        UserProfile userProfile = UserManager.getInstance().getUserProfile(ad.getUserId());
        String website = null;
        if (userProfile != null) {
            website = userProfile.getUserWebsite();
        }
        return website;
    }

    private boolean hasLocation(Ad ad) {
        return ad.getLocation() != null;
    }

    /**
     * Inserting at i+1 makes the next pass land on the new divider, which is not a ContactButton
     * and so is skipped. Each button therefore gets one divider after it, and the last child gets
     * none. Example: [phone, email] becomes [phone, divider, email]; at i=2 the email is last, so
     * nothing more is added.
     */
    private void addDividers() {
        for (int i = 0; i < getChildCount(); i++) {
            View viewAtIndex = getChildAt(i);
            if (viewAtIndex instanceof ContactButton && i+1 < getChildCount()) {
                View divider = LayoutInflater.from(getContext()).inflate(R.layout.cas_button_divider, this, false);
                addView(divider, i+1);
            }
        }
    }

    /**
     * Delegates to ContactAction, which answers through one of four callbacks: cancel does
     * nothing, unavailable shows a toast, available dials, and sign-in required prompts for
     * sign-in.
     */
    final void startPhoneCall(final Ad ad) {
        ContactAction.getInstance().perform(ad, ContactAction.ContactActionType.PHONE_CALL, new ContactAction.ContactActionCallback() {
            @Override
            public void onActionCanceled() {
                // noop
            }

            @Override
            public void onContactUnavailable() {
                Toast.makeText(getContext(), R.string.PhoneNumberNotAvailable, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onContactAvailable(Uri contactUri) {
                if (contactUri != null) {
                    // Phone number is available.  make the call.
                    dialPhone(contactUri, ad);
                }
            }

            @Override
            public void onSignInRequired() {
                SignInHelper signInHelper = new SignInHelper();
                // The cast requires the view's context to be a FragmentActivity; any other context
                // throws ClassCastException here.
                signInHelper.promptSignIn((FragmentActivity) getContext());
            }
        });
    }

    private void dialPhone(Uri contactUri, Ad ad) {

        // The event is tracked before the dial attempt, so it is recorded even if no dialer
        // exists.
        new AnalyticsTracker().setAd(ad).setPage("VIP").trackEvent("R2SPhoneBegin");
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent dialPhoneIntent = new Intent(Intent.ACTION_DIAL);
        dialPhoneIntent.setData(contactUri);

        //create a try catch in case the activity is not supported
        try {
            getContext().startActivity(dialPhoneIntent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Logger.logError(LOG_TAG, "Attempt to dial on a device which does not support phone", activityNotFoundException);
        }
    }

    /**
     * Base listener for every contact button; subclasses call super.onClick first so the ad is
     * saved before their own action.
     */
    class SaveAdClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            adSaver.saveAd(ad);
        }
    }

    /**
     * Set only by the event handler. The listeners read this field at click time, so a click
     * always acts on the current ad.
     */
    Ad ad;

    private UrlImageView merchantLogo;

    /**
     * Prefers the cached profile's CAS VIP logo over the ad's own URL. When a profile exists but
     * its logo is empty, the ad's URL is not tried and the logo is hidden.
     */
    private void setCasMerchantLogoImage(Ad ad) {
        String logoUrl;
        UserProfile userProfile = UserManager.getInstance().getUserProfile(ad.getUserId());
        if (userProfile != null) {
            logoUrl = userProfile.getCasVipLogoURL();
        } else {
            logoUrl = ad.getCasMerchantLogoURL();
        }

        if (merchantLogo != null) {
            if (!StringUtils.isEmpty(logoUrl)) {
                // Loads only when the URL differs from the one the view already holds, which
                // avoids refetching the same image.
                if (!StringUtils.areEqual(logoUrl, merchantLogo.getUrl())) {
                    merchantLogo.setUrl(logoUrl);
                    // Caches the source image on disk and shows a placeholder while loading.
                    Glide.with(getContext()).load(logoUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(ImageViewRequestListener.create(merchantLogo, null)).placeholder(R.drawable.image_placeholder).into(merchantLogo);
                }
            } else {
                merchantLogo.setVisibility(GONE);
            }
        }
    }
}
