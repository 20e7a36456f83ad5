/*
 * Starts each way of contacting an ad's poster (email, phone call, chat or job apply) and puts the
 * checks for EULA acceptance and login in front of it. The public handle methods all go through
 * dispatchContact, which records the analytics source and then picks a path by contact method. A
 * EULA dialog stores a retry as a pending action in eulaHelper, and its result comes back as an
 * EventBus event to onEventMainThread. Phone numbers are resolved asynchronously by contactAction,
 * which reports back through a ContactCallback that owns the progress bar. The helper registers
 * itself with EventBus on construction, so owners must call unregisterEventBus, and release for
 * the actions and custom tab client.
 */
package com.ebay.app.contactPoster.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.config4.AppConfig;
import app.events.ContactEvent;
import events.DialogResultEvent;
import app.login.LoginManager;

import logging.Logger;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.adDetails.activities.ZoomImageActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.AppSettings;
import com.ebay.app.common.utils.EulaHelper;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.ToastHelper;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.drarotor.au.app.messages.ui.view.MessageListActivity;
import com.velderex.analytics.AnalyticsBuilder;
import com.velderex.uicomponents.views.ProgressBarView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import customtab.CustomTabClient;

import org.greenrobot.eventbus.ThreadMode;

import intents.ReplyToAdIntentFactory;

public class ContactPosterHelper {
    private static final String TAG = Logger.tagFor(ContactPosterHelper.class);
    /**
     * Decides whether the EULA must be shown, and holds the action to run after it.
     */
    private final EulaHelper eulaHelper;
    private final ContactAction contactAction;
    /**
     * Opens the job-apply web page; it may be null, so each use is null-checked.
     */
    private final CustomTabClient applyHelper;

    /**
     * Held weakly so the helper does not keep an activity alive; getContext returns null once it
     * is collected, and startIntent then silently does nothing.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Set on each dispatch and read by every tracking method, so events carry the source of the
     * latest contact attempt.
     */
    private String source;

    /**
     * Inner (non-static) class, so each instance belongs to a helper; DialCallback supplies that
     * helper explicitly. It shows and hides the given progress view around the phone lookup, and
     * leaves what to do with a number to onUriResolved.
     */
    abstract class ContactCallback implements ContactAction.Callback {
        private final Ad ad;
        private final Ad.ContactMethod method;
        private ProgressBarView progressView;

        ContactCallback(Ad ad, Ad.ContactMethod method, ProgressBarView progressView) {
            this.ad = ad;
            this.method = method;
            this.progressView = progressView;
        }

        @Override
        public void onPhoneUriReceived(Uri uri) {
            if (progressView != null) {
                progressView.hideProgressBar();
            }
            // A null uri only hides the progress bar; nothing is dialled.
            if (uri != null) {
                onUriResolved(uri);
            }
        }

        @Override
        public void showProgress() {
            if (progressView != null) {
                progressView.showProgressBar();
            }
        }

        @Override
        public void onPhoneUnavailable() {
            if (progressView != null) {
                progressView.hideProgressBar();
            }
            ToastHelper.showToastResource(R.string.PhoneNumberNotAvailable, Toast.LENGTH_LONG);
        }

        @Override
        public void onRequestPhone() {
            // Retries after the EULA through handleVipContact, which turns lead tracking off, so
            // the retry does not send the begin events again.
            showEulaThen(ad, () -> handleVipContact(ad, method, progressView));
        }

        protected abstract void onUriResolved(@NonNull Uri uri);
    }

    public ContactPosterHelper(Context context) {
        this(context, ContactAction.getInstance(), new EulaHelper(), new CustomTabClient(context));
    }

    /**
     * Registers with EventBus at once, so a helper that is dropped without unregisterEventBus
     * stays subscribed.
     */
    public ContactPosterHelper(Context context, ContactAction contactAction, EulaHelper eulaHelper, CustomTabClient applyHelper) {
        this.contextRef = new WeakReference<>(context);
        this.contactAction = contactAction;
        this.eulaHelper = eulaHelper;
        this.applyHelper = applyHelper;

        EventBus.getDefault().register(this);
    }

    private void startIntent(Intent intent) {
        Context context = getContext();
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Maps a contact method to the request code for the login result, so the caller can tell which
     * contact to resume, e.g. EMAIL gives 21. Methods without a case, such as APPLY, give 0.
     */
    private int getRequestCode(Ad.ContactMethod contactMethod) {
        switch (contactMethod) {
            case CHAT:
                return 10;
            case EMAIL:
                return 21;
            case PHONE:
                return 24;
            default:
                return 0;
        }
    }

    /**
     * Requires the held context to be an Activity, because it is cast before the null check. The
     * ad and the category go in the "args" bundle so the login screen can hand them back.
     */
    private void startLoginForResult(Ad ad, @NonNull Ad.ContactMethod contactMethod) {
        Bundle bundle = new Bundle();
        addCategoryToBundle(bundle);
        bundle.putParcelable("ad", ad);

        Activity activity = (Activity) getContext();
        if (activity != null) {
            Intent loginIntent = new Intent();
            loginIntent.setClass(AppInstance2.getInstance(), AppConfig.getInstance().getLoginActivityClass2());
            loginIntent.putExtra("topBlurbText", getContext().getResources().getString(R.string.LoginNudgeText));
            loginIntent.putExtra("args", bundle);
            activity.startActivityForResult(loginIntent, getRequestCode(contactMethod));
        }
    }


    /**
     * Package-private so DialCallback can call it. ACTION_DIAL only opens the dialer with the
     * number filled in; on a device without one the error is logged and swallowed.
     */
    void dialPhone(Uri phoneUri) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(phoneUri);
        try {
            startIntent(intent);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "Attempt to dial on a device which does not support phone", e);
        }
    }


    /**
     * Does nothing for a null ad. EULA retries go through handleContact, so they run with source
     * "VIP", tracking on and no launcher, whatever this call was given.
     */
    private void dispatchContact(Ad ad, Ad.ContactMethod method, ProgressBarView progressBarView, String source, boolean trackUnservicedLead, ActivityResultLauncher<Intent> messageListLauncher, String hybridSearchResult) {
        if (ad == null) {
            return;
        }
        this.source = source;

        switch (method) {
            case EMAIL:
                // Email checks the EULA first, then login, and opens the compose screen only when
                // the ad has email enabled.
                if (eulaHelper.shouldShowEula()) {
                    showEulaThen(ad, () -> handleContact(ad, method, progressBarView));
                    return;
                }
                if (!LoginManager.getInstance().isLoggedIn()) {
                    trackLoginRegChoice("Email");
                    startLoginForResult(ad, method);
                    return;
                }
                if (ad.isEmailEnabledForAd()) {
                    startEmail(ad);
                }
                break;
            case PHONE:
                if (eulaHelper.shouldShowEula()) {
                    showEulaThen(ad, () -> handleContact(ad, method, progressBarView));
                    return;
                }

                // Phone tracking runs only for a logged-in user with tracking on. For example, a
                // logged-in search contact on an underserviced listing sends underserviced_lead,
                // then R2SPhoneBegin with the hybrid search result.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    trackLoginRegChoice("Call");
                    startLoginForResult(ad, method);
                } else if (trackUnservicedLead) {
                    if (ad.getUnderServicedListing()) {
                        trackUnderservicedLead(ad);
                    }
                    trackPhoneBegin(ad, hybridSearchResult);
                }
                // The number is requested even when login has just been started; DialCallback
                // dials only if the user is logged in by the time the number arrives.
                contactAction.requestContact(ad, ContactAction.ContactActionType.PHONE_CALL, new DialCallback(this, ad, method, progressBarView));
                return;
            case CHAT: {
                // Chat skips the EULA check and only needs login.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    trackLoginRegChoice("Message");
                    startLoginForResult(ad, method);
                    return;
                }
                startMessageChat(ad, messageListLauncher);
                break;
            }
            // Apply needs neither EULA nor login; the web URL is the ad id formatted into the
            // production or QA string, chosen by whether the server key equals "Production".
            case APPLY: {
                if (trackUnservicedLead) {
                    trackJobsEasyApply(ad);
                }
                String urlString = getContext().getString("Production".equals(AppSettings.getInstance().getServerKey()) ? R.string.applyWebUrl : R.string.applyWebQaUrl, ad.getId());

                if (applyHelper != null) {
                    applyHelper.launchUrl(urlString);
                }
            }
        }
    }

    private void handleVipContact(Ad ad, Ad.ContactMethod method, ProgressBarView progressBarView) {
        dispatchContact(ad, method, progressBarView, "VIP", false, null, "NA");
    }

    /**
     * Apply is counted under the email-begin event, told apart by its label.
     */
    private void trackJobsEasyApply(Ad ad) {
        new AnalyticsBuilder()
                .setAdDetails(ad != null ? ad.toAdDetails() : null)
                .setCategoryName(source)
                .setLabel("type=JobsEasyApply")
                .setDefaultPageName()
                .trackEvent("R2SEmailBegin");
    }

    private void trackLoginRegChoice(String type) {
        new AnalyticsBuilder()
                .setDefaultPageName()
                .setCategoryName(source)
                .setLabel(type)
                .trackEvent("LoginRegChoice");
    }

    private void trackPhoneBegin(Ad ad, String hybridSearchResult) {
        new AnalyticsBuilder()
                .setAdDetails(ad != null ? ad.toAdDetails() : null)
                .setCategoryName(source)
                .setDefaultPageName()
                .setParam("hybrid_search_result", hybridSearchResult)
                .trackEvent("R2SPhoneBegin");
    }

    private void trackUnderservicedLead(Ad ad) {
        new AnalyticsBuilder()
                .setAdDetails(ad != null ? ad.toAdDetails() : null)
                .setCategoryName(source)
                .setDefaultPageName()
                .trackEvent("underserviced_lead");
    }

    private void addCategoryToBundle(Bundle bundle) {
        bundle.putString("ContactUserBeginCategory", getCategory());
    }

    /**
     * Only a FragmentActivity can host the dialog; any other context (or a collected one) shows
     * nothing and drops doThis.
     */
    private void showEulaThen(Ad ad, Runnable doThis) {
        if (getContext() instanceof FragmentActivity) {
            new AnalyticsBuilder()
                    .setAdDetails(ad != null ? ad.toAdDetails() : null)
                    .trackPage("EULAReply");

            eulaHelper.setPendingAction(doThis);
            eulaHelper.show((FragmentActivity) getContext());
        }
    }

    /**
     * Frees the contact action and the custom tab client; EventBus unregistering is separate.
     */
    public void release() {
        contactAction.release();
        if (applyHelper != null) {
            applyHelper.dispose();
        }
    }

    @NonNull
    public String getCategory() {
        // A null activity fails every instanceof check and so gives "VIP". In a zoom gallery the
        // activity's page name wins, with "VIPGallery" when it has none.
        DrawerActivity drawerActivity = AppFormatUtils.getAppActivity(getContext());
        if (drawerActivity instanceof ZoomImageActivity) {
            ZoomImageActivity zoomImageActivity = (ZoomImageActivity) drawerActivity;
            return zoomImageActivity.getGaPageName() != null ? zoomImageActivity.getGaPageName() : "VIPGallery";
        } else if (drawerActivity instanceof BrowseAdListActivity) {
            return "ResultsBrowseList";
        } else if (drawerActivity instanceof SearchAdListActivity) {
            return "ResultsSearchList";
        } else {
            return "VIP";
        }
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * Launch chat feature for this ad
     *
     * @param ad - input ad
     * @param messageListLauncher - message list launcher
     */
    public void startMessageChat(Ad ad, ActivityResultLauncher<Intent> messageListLauncher) {
        Intent chatIntent = new ReplyToAdIntentFactory().buildChatIntent(ad);
        // Keeps any args the factory already put in the intent and adds the category to them.
        Bundle args = chatIntent.getBundleExtra("args");
        if (args == null) {
            args = new Bundle();
        }
        addCategoryToBundle(args);
        chatIntent.putExtra("args", args);

        // If it's the message list page, use the ActivityResultLauncher to open it. Otherwise, use startIntent()
        if (messageListLauncher != null &&
                chatIntent.getComponent() != null &&
                MessageListActivity.class.getName().equals(chatIntent.getComponent().getClassName())) {
            messageListLauncher.launch(chatIntent);
        } else {
            startIntent(chatIntent);
        }
    }

    /**
     * Launch email compose form for this ad
     *
     * @param ad - input ad
     */
    public void startEmail(Ad ad) {
        Intent emailIntent = new ReplyToAdIntentFactory().buildEmailIntent(ad);
        Bundle args = emailIntent.getBundleExtra("args");
        if (args == null) {
            args = new Bundle();
        }
        addCategoryToBundle(args);
        emailIntent.putExtra("args", args);
        startIntent(emailIntent);
    }

    /**
     * Unregister the helper from the eventbus
     */
    public void unregisterEventBus() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }


    /**
     * Register the helper to the eventbus
     */
    public void registerEventBus() {
        EventBus eventBus = EventBus.getDefault();
        // Guarded because greenrobot EventBus rejects registering the same subscriber twice. The
        // contact action is resumed on every call, even when already registered.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        contactAction.resume();
    }

    /**
     * Eventbus callback for main thread
     * @param event - DialogResultEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogResultEvent event) {
        // Only the EULA dialog's result matters here; it is passed to eulaHelper, which holds the
        // pending action set in showEulaThen.
        if ("eulaDialog".equals(event.getDialogTag())) {
            eulaHelper.onDialogResult(event.getResultCode(), null);
        }
    }

    /**
     * Entry point for the ad details screen: source "VIP", tracking on, chat opened without a
     * launcher.
     */
    public void handleContact(Ad ad, Ad.ContactMethod method, ProgressBarView progressBarView) {
        dispatchContact(ad, method, progressBarView, "VIP", true, null, "NA");
    }

    /**
     * Entry point for result lists; the caller's source, launcher and hybrid search result are
     * passed through.
     */
    public void handleContactFromSearch(Ad ad, Ad.ContactMethod method, ProgressBarView progressBarView, String source,
                                        ActivityResultLauncher<Intent> messageListLauncher, String hybridSearchResult) {
        dispatchContact(ad, method, progressBarView, source, true, messageListLauncher, hybridSearchResult);
    }

    /**
     * Entry point for a ContactEvent; its contact button serves as the progress view.
     */
    public void handleContactEvent(ContactEvent contactEvent) {
        dispatchContact(contactEvent.getAd(), contactEvent.getContactMethod(), contactEvent.getContactButton(), "VIP", true, null, "NA");
    }
}
