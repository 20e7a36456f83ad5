/*
 * Builds a full-screen developer settings dialog that switches the backend server and analytics
 * key, injects artificial network latency, toggles debug flags, fires fake push notifications,
 * opens override dialogs for remote config and A/B tests, and shows build, device, network and
 * disk details. onCreate resolves the current server and analytics keys, either from saved
 * instance state or from AppSettings, and loads default IDs for the push test fields. onCreateView
 * builds every widget, and onResume selects the spinners to match those keys. The spinner
 * listeners then update the keys and their dirty flags. The Done button runs applyChanges, which
 * persists the checkboxes, IDs and A/B settings and resets app state when the server changed. It
 * then kills the process so the app restarts on the new server.
 */
package com.ebay.app.common.debug;

import app.network.ApiServiceFactory;
import app.network.XmlApiModel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.TrafficStats;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceManager;

import com.ebay.app.R;
import com.ebay.app.abTesting.firebase.FirebaseAbTestOverrideDialog;
import com.ebay.app.abTesting.firebase.FirebaseConfigOverrideDialog;
import com.ebay.app.abTesting.firebase.FirebaseConfigValuesDialog;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.common.debug.SlackLoggerFactory.Type;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.push.fcm.EcgFcmServerMessages;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.AppSettings;
import com.ebay.app.common.utils.ETagPreferences;
import com.ebay.app.common.utils.PlayServicesHelper;
import com.ebay.app.common.utils.ResultCallback3;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.core.networking.api.Endpoint;
import com.google.firebase.installations.FirebaseInstallations;
import com.velderex.profile.ui.ProSellerProfileActivity;

import app.abtest.AbTestManager;
import app.api.proxy.ApiProxyImpl;
import app.config4.AppConfig;
import devtools.DelayInterceptor;
import app.debug.ExpiringAdNotifier;
import app.debug.SlackDebugLogger;
import app.environment.EnvironmentHolder;
import events.ResetAppEvent;
import app.login.LoginManager;
import app.prefs.AbTestPrefs;
import app.push.FcmRegistrar;
import app.push2.FcmNotificationBuilder;
import app.push3.BumpUpPushHandler;
import app.search.repository.SearchHistogramCache;
import app.search.repository.SearchRepositoryManager;
import app.watchlist.WatchlistAdReader;
import logging.Logger;
import tracing.TraceLogger;
import bus.EventDispatcher;
import categories.CategoryRepository;
import savedsearch.SavedSearchManager;
import savedsearch.notify.SavedSearchPushHandler;
import app.location3.LocationRepository2;
import repository.AdRepository2;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DebugDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Callback fired from applyChanges right after dismiss, with true when the chosen server or
     * analytics key differs from the saved setting; pressing Cancel never calls it.
     */
    public interface DebugDialogListener {
        void onDebugDialogFinished(boolean needsRestart);
    }

    /**
     * First link of a three-step chain: a click asks the logger for a channel name,
     * LoggingCallback receives the answer, and LoggingCallbackRunnable updates the matching link
     * text on the UI thread.
     */
    class LoggingButtonListener implements View.OnClickListener {
        final DebugDialog dialog;
        final Type type;
        final SlackDebugLogger logger;

        LoggingButtonListener(DebugDialog dialog, SlackDebugLogger logger, @NonNull Type type) {
            this.dialog = dialog;
            this.logger = logger;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Skips the name dialog once the fragment is detached, because getActivity would then
            // return null.
            if (dialog.isAdded()) {
                logger.showNameDialog(dialog.getActivity(), new LoggingCallback(this));
            }
        }
    }

    /**
     * Ignores the returned string itself; the runnable later reads the logger's selected channel
     * instead.
     */
    class LoggingCallback implements ResultCallback3<String> {
        final LoggingButtonListener buttonListener;
        LoggingCallback(LoggingButtonListener buttonListener) {
            this.buttonListener = buttonListener;
        }
        @Override
        public void onResult(String result) {
            if (buttonListener.dialog.isAdded()) {
                // The result may arrive off the main thread, so the view update is posted to the
                // UI thread, and only while the fragment is still added.
                buttonListener.dialog.getActivity().runOnUiThread(new LoggingCallbackRunnable(this));
            }
        }
    }

    class LoggingCallbackRunnable implements Runnable{
        final LoggingCallback callback;
        LoggingCallbackRunnable(LoggingCallback callback) {
            this.callback = callback;
        }
        @Override
        public void run() {
            // A null channel shows the start button again, and a non-null channel shows "Logging
            // to" plus the channel (see updateGaLoggingLink).
            onGaLoggingLinkResult(callback.buttonListener.dialog, callback.buttonListener.logger.getSelectedChannel(), callback.buttonListener.type);
        }
    }

    /**
     * Set only by newInstance and not kept in arguments or saved state, so an instance the
     * framework recreates has a null listener; applyChanges checks for that.
     */
    private DebugDialogListener listener;
    /**
     * These placeholders are always replaced in onCreate, either from saved state or from
     * AppSettings.
     */
    private String serverKey = "Production";
    private String gaKey = "Production";
    /**
     * True when the spinner selection differs from the key saved in AppSettings; applyChanges acts
     * only on dirty keys, and a dirty server also triggers a process exit.
     */
    private boolean serverDirty = false;
    private boolean gaDirty = false;
    private LinearLayout deviceInfoSection;
    private LinearLayout dialogLayout;
    private TextView abTestOverridesView;
    private TextView firebaseIdView;
    private ArrayAdapter<String> serverAdapter;
    private ArrayAdapter<String> gaAdapter;
    private Spinner serverSpinner;
    private Spinner gaSpinner;
    private Spinner latencySpinner;
    private Spinner firebaseConfigSpinner;
    private Spinner firebaseOverridesSpinner;
    private CheckBox useAlternateHostBox;
    private CheckBox logApiBox;
    private CheckBox disableLeakCanaryBox;
    private CheckBox skipLoginBox;
    private CheckBox sendAdobeLogsBox;
    private CheckBox sendPushPayloadBox;
    private MaterialEditText savedSearchIdInput;
    private MaterialEditText bumpUpIdInput;
    private MaterialEditText watchlistFomoIdInput;
    private MaterialEditText aboutToExpireAdIdInput;
    private MaterialEditText marketingMessageInput;
    private MaterialEditText marketingLinkInput;
    private MaterialEditText abTestGroupInput;
    private MaterialEditText abTestForcedInput;
    private MaterialEditText sellerProfileUserIdInput;
    /**
     * Both maps feed their spinners through keySet order, and indexOfValue relies on that same
     * order to map a key back to a position.
     */
    private Map<String, Endpoint> serverEndpoints;
    private Map<String, String> gaKeys;
    /**
     * Prefilled from default shared preferences in onCreate and written back by applyChanges, so
     * edits survive to the next time the dialog opens.
     */
    private String savedSearchIdToPush = "";
    private String bumpUpIdToPush = "";
    private String watchlistFomoIdToPush = "";
    /**
     * The position of each label maps to a delay in latencyItemListener: 0, 250, 500, 1000 and
     * 5000 ms.
     */
    private static final String[] LATENCY_LABELS = { "0 sec", ".25 sec", ".5 sec", "1 sec", "5 sec" };
    /**
     * Static, so the chosen delay outlives the dialog for the life of the process and
     * setupLatencySpinner can show it again the next time.
     */
    @NonNull private static String selectedLatency = LATENCY_LABELS[0];
    private String abTestGroupValue;
    private String abTestForcedValue;


    /**
     * Fires when onResume sets the selection and again on each user change, so the dirty flag
     * always reflects the current pick against the saved setting.
     */
    private AdapterView.OnItemSelectedListener serverItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            setServerKey(DebugDialog.this, (String) getServerAdapter(DebugDialog.this).getItem(position));
            // Example: the saved key is "Production" and the user picks another entry, so the flag
            // is true; picking "Production" again sets it back to false.
            setServerDirty(DebugDialog.this, !getServerKey(DebugDialog.this).equals(AppSettings.getInstance().getServerKey()));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener gaItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same pattern as the server spinner: stores the picked analytics key and marks it
            // dirty only when it differs from AppSettings.
            setGaKey(DebugDialog.this, (String) getGaAdapter(DebugDialog.this).getItem(position));
            setGaDirty(DebugDialog.this, !getGaKey(DebugDialog.this).equals(AppSettings.getInstance().getGaKey()));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener latencyItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The spinner reports its initial selection when the dialog opens; this early return
            // stops that report from swapping interceptors again or showing a toast.
            if(getLatencyLabels()[position].equals(getSelectedLatency()))
                return;
            // Both HTTP client paths get the same removal call before any new delay is added, so
            // the two stacks stay consistent with each other.
            XmlApiModel.removeInterceptor(new DelayInterceptor(0));
            ApiServiceFactory.removeInterceptor(new DelayInterceptor(0));

            setSelectedLatency(getLatencyLabels()[position]);
            // Example: position 2 (".5 sec") gives latency 500, and a DelayInterceptor(500) is
            // added to both clients.
            int latency = 0;
            switch(position){
                case 0 : latency = 0;break;
                case 1 : latency = 250;break;
                case 2 : latency = 500;break;
                case 3 : latency = 1000;break;
                case 4 : latency = 5000;break;
            }
            // Position 0 adds nothing, so choosing "0 sec" only removes the delay and shows a
            // toast for 0 milliseconds.
            if(latency > 0) {
                XmlApiModel.addInterceptor(new DelayInterceptor(latency));
                ApiServiceFactory.addInterceptor(new DelayInterceptor(latency));
            }
            UiUtils.showToast("Latency of " + latency + " milliseconds will be added to every Capi call", Toast.LENGTH_SHORT);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly; an inline
     * anonymous listener could be collected and stop firing.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
            // abTestOverridesView is null until onCreateView runs, so preference changes before
            // then are ignored.
            if(getAbTestOverridesView(DebugDialog.this) != null)
                onPreferencesChanged(DebugDialog.this);
        }
    };

    /**
     * Factory used in place of a constructor argument, since fragments must keep a no-arg
     * constructor for recreation.
     */
    public static DebugDialog newInstance(DebugDialogListener listener) {
        DebugDialog d = new DebugDialog();
        d.listener = listener;
        return d;
    }

    private void openSellerProfile() {
        // Trimmed so that an input of only spaces counts as empty and triggers the toast instead
        // of opening a profile.
        String userId = sellerProfileUserIdInput.getText().toString().trim();
        if (userId.isEmpty()) {
            UiUtils.showToast("Please enter a User ID", Toast.LENGTH_SHORT);
            return;
        }
        ProSellerProfileActivity.Companion.start(getActivity(), userId, false);
    }

    /**
     * Builds a push bundle the same way a real bump-up message arrives and hands it to the bump-up
     * handler, so the notification path runs without a server.
     */
    private void sendBumpUpNotification() {
        String adId = bumpUpIdInput.getText().toString();
        Bundle bundle = new Bundle();
        // The title format depends on the messaging flag: with it on, a plain sentence; with it
        // off, a JSON string with "body" and "action-loc-key". For example, ad ID 42 yields "Your
        // ad 42 could use better visibility!".
        if (AppConfig.getConfig().isNewMessagingEnabled()) {
            bundle.putString("title", "Your ad " + adId + " could use better visibility!");
        } else {
            bundle.putString("title", "{\"body\":\"Your ad " + adId + " could use better visibility!\",\"action-loc-key\":\"strViewBtn\"}");
        }
        bundle.putString("adId", adId);
        BumpUpPushHandler.getInstance().handlePush(bundle);
    }

    /**
     * Same shape as the bump-up test, keyed by "alertId" and routed to a new
     * SavedSearchPushHandler; an empty field sends an empty ID.
     */
    private void sendSavedSearchNotification() {
        String alertId = savedSearchIdInput.getText().toString();
        Bundle bundle = new Bundle();
        if (AppConfig.getConfig().isNewMessagingEnabled()) {
            bundle.putString("title", "Your search " + alertId + " has new results!");
        } else {
            bundle.putString("title", "{\"body\":\"Your search " + alertId + " has new results!\",\"action-loc-key\":\"strViewBtn\"}");
        }
        bundle.putString("alertId", alertId);
        new SavedSearchPushHandler().handle(bundle);
    }

    /**
     * Uses the capitalised "AdId" key plus type "WATCHLISTFOMO", so the message is routed through
     * the general server-message dispatcher instead of a dedicated handler.
     */
    private void sendWatchlistFomoNotification() {
        String adId = watchlistFomoIdInput.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString("title", "Act fast");
        bundle.putString("alert", "Ad " + adId + " has a lot of interest. Contact the seller now.");
        bundle.putString("AdId", adId);
        bundle.putString("type", "WATCHLISTFOMO");
        EcgFcmServerMessages.INSTANCE.handleMessage(bundle);
    }

    /**
     * Logs out before switching so that the old server's session is gone. It then stores the new
     * server key, rebuilds the config, clears stored state, search caches and histograms, and
     * re-registers push for the new server.
     */
    private void resetAppState() {
        LoginManager.getInstance().logout();
        AppSettings.getInstance().setServerKey(serverKey);
        AppInstance2.getInstance().resetAppConfig();
        AppSettings.getInstance().clearState();

        AppFormatUtils.cleanupAsync();
        SearchRepositoryManager searchRepositoryManager = new SearchRepositoryManager();
        searchRepositoryManager.clearAll();
        SearchHistogramCache.getInstance().clearCache();
        // Takes the new serverKey so that the push registration matches the environment being
        // switched to.
        FcmRegistrar.getInstance().restoreRegId(serverKey);
        // Posted last, after every cache is cleared, so subscribers react to a fully reset state.
        EventDispatcher.getDefault().post(new ResetAppEvent());
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's ID with an if/else chain; unknown IDs do nothing.
        if (v.getId() == R.id.clear_user_token) {
            LoginManager.getInstance().invalidateToken();
            UiUtils.showToast("User token reset", Toast.LENGTH_LONG);
        } else if (v.getId() == R.id.send_saved_search_notification) {
            sendSavedSearchNotification();
        } else if (v.getId() == R.id.send_bump_up_notification) {
            sendBumpUpNotification();
        } else if (v.getId() == R.id.send_watchlist_fomo_notification) {
            sendWatchlistFomoNotification();
        } else if (v.getId() == R.id.send_marketing_push) {
            sendMarketingPush();
        } else if (v.getId() == R.id.open_seller_profile_button) {
            openSellerProfile();
        } else if (v.getId() == R.id.view_firebase_button) {
            FirebaseConfigValuesDialog.Companion.newInstance().show(getActivity(), getActivity().getSupportFragmentManager(), "FirebaseDialog");
        } else if (v.getId() == R.id.show_device_info) {
            deviceInfoSection.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.send_about_to_expire_notification) {
            TraceLogger.debug("Sending about to expire notification for ad id: %s", aboutToExpireAdIdInput.getText().toString());
            // The same field text is both logged and passed on; an empty field is still sent as an
            // empty ID.
            ExpiringAdNotifier.INSTANCE.showExpiryNotification(getContext(), aboutToExpireAdIdInput.getText().toString());
        } else if (v.getId() == R.id.done) {
            try {
                // applyChanges dismisses the dialog and notifies the listener before this method
                // checks serverDirty.
                applyChanges();

                // If the user changed server, forcefully restart the process
                if (serverDirty) {
                    // Finishing every activity in the task and then exiting the process stops any
                    // singleton or cache from keeping state from the previous server; the app
                    // starts fresh on next launch.
                    requireActivity().finishAffinity();
                    System.exit(0);
                }
            } catch (Exception ex) {
                UiUtils.showToast("An error occurred!", Toast.LENGTH_SHORT);
                Log.e("DebugDialog", "An error occurred!", ex);
            }
        } else if (v.getId() == R.id.cancel) {
            // Closes without calling applyChanges, so spinner and checkbox edits are dropped;
            // latency changes are already in effect because they apply on selection.
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes the title bar; showBuildInfo writes its own title into the layout's title view
        // instead.
        setStyle(BaseDialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
        // After recreation the user's unsaved server and analytics picks and dirty flags come back
        // from the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            serverKey = savedInstanceState.getString("serverKey");
            serverDirty = savedInstanceState.getBoolean("serverDirty");
            gaKey = savedInstanceState.getString("gaKey");
            gaDirty = savedInstanceState.getBoolean("gaDirty");
        } else {
            // On first creation the dialog starts from the saved settings, so both dirty flags
            // stay false until a different spinner entry is picked.
            serverKey = AppSettings.getInstance().getServerKey();
            gaKey = AppSettings.getInstance().getGaKey();
        }
        // Spinner entries come from the app config maps; their keys are the labels shown and the
        // values users pick among.
        this.serverEndpoints = AppConfig.getConfig().getEndpoints();
        this.gaKeys = AppConfig.getConfig().getAnalyticsIds();

        AppInstance2 app = AppInstance2.getInstance();
        try {
            // Java evaluates each default argument before getString runs, so the three lookups run
            // even when a saved value exists.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
            savedSearchIdToPush = prefs.getString("SavedSearchIdToPush", latestSavedSearchId());
            bumpUpIdToPush = prefs.getString("BumpUpIdToPush", latestCachedAdId());
            watchlistFomoIdToPush = prefs.getString("WatchlistFomoIdToPush", getDeviceId());
        } catch (Exception e) {
            savedSearchIdToPush = latestSavedSearchId();
            bumpUpIdToPush = latestCachedAdId();
            watchlistFomoIdToPush = getDeviceId();
        }
        // Kept as plain strings so onCreateView can fill the A/B group and forced-option inputs.
        abTestGroupValue = PreferenceManager.getDefaultSharedPreferences(app).getString("abTestGroup", "");
        abTestForcedValue = PreferenceManager.getDefaultSharedPreferences(app).getString("abTestForcedOptions", "");

        // Fetched asynchronously; the listener writes into firebaseIdView, which onCreateView
        // assigns, and failures are only logged.
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                firebaseIdView.setText(task.getResult());
                Log.d("DebugDialog", "Installation ID: " + task.getResult());
            } else {
                Log.e("DebugDialog", "Unable to get Installation ID");
            }
        });
    }

    /**
     * Uses the first ad in the repository's cached list, or an empty string when none are cached.
     */
    private String latestCachedAdId() {
        List<Ad> adsList = AdRepository2.getInstance().getCachedAds();
        if (!adsList.isEmpty()) {
            return adsList.get(0).getId();
        }
        return "";
    }

    /**
     * First saved search in the cached list, or an empty string when the list is missing or empty.
     */
    private String latestSavedSearchId() {
        SavedSearchList list = SavedSearchManager.getInstance().getCachedList();
        if (list != null && !list.savedSearches.isEmpty()) {
            return list.savedSearches.get(0).getId();
        }
        return "";
    }

    /**
     * Returns the first ad ID read by WatchlistAdReader; it is the default for the watchlist test
     * field.
     */
    private String getDeviceId() {
        return new WatchlistAdReader().firstAdId(requireContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. The root is cast to LinearLayout because
        // createDividerView and showDeviceInfo depend on LinearLayout.LayoutParams.
        dialogLayout = (LinearLayout) inflater.inflate(R.layout.debug_dialog_fragment, container, false);
        showBuildInfo();

        // The listener is attached before the adapter, so the selection callbacks are live when
        // onResume selects the saved key.
        serverSpinner = (Spinner)dialogLayout.findViewById(R.id.server_choice);
        serverSpinner.setOnItemSelectedListener(serverItemListener );
        setupServerSpinner();

        gaSpinner = (Spinner)dialogLayout.findViewById(R.id.ga_choice);
        gaSpinner.setOnItemSelectedListener(gaItemListener);
        setupGaSpinner();

        setupFirebaseOverridesSpinner();
        setupFirebaseConfigSpinner();

        latencySpinner = (Spinner)dialogLayout.findViewById(R.id.additional_latency);
        latencySpinner.setOnItemSelectedListener(latencyItemListener);
        setupLatencySpinner();

        useAlternateHostBox = (CheckBox) dialogLayout.findViewById(R.id.use_alternate_host);
        logApiBox = (CheckBox) dialogLayout.findViewById(R.id.log_api_check);
        disableLeakCanaryBox = (CheckBox) dialogLayout.findViewById(R.id.debug_disable_leak_canary);
        skipLoginBox = (CheckBox) dialogLayout.findViewById(R.id.debug_skip_login_selection);
        sendAdobeLogsBox = (CheckBox) dialogLayout.findViewById(R.id.debug_send_adobe_logs_selection);
        sendPushPayloadBox = (CheckBox) dialogLayout.findViewById(R.id.send_push_payload_to_qa_channel);
        setupLoggingButton(Type.ANALYTIC);
        setupLoggingButton(Type.EXTERNAL_ADS);
        // Checkboxes start from the persisted StateUtils flags; applyChanges writes them back only
        // when Done is pressed.
        loadStateToggles();

        abTestOverridesView = (TextView)dialogLayout.findViewById(R.id.abtest_overrides);
        // Must run after abTestOverridesView is assigned, because it writes to that view and also
        // registers the preference listener.
        refreshAbTestOverrides();
        abTestGroupInput = (MaterialEditText) dialogLayout.findViewById(R.id.ab_test_group);
        abTestGroupInput.setText(abTestGroupValue);
        abTestForcedInput = (MaterialEditText) dialogLayout.findViewById(R.id.ab_test_forced_options);
        abTestForcedInput.setText(abTestForcedValue);

        // Assigned here for the installation ID callback started in onCreate to fill in.
        firebaseIdView = (TextView)dialogLayout.findViewById(R.id.firebase_id);

        Button clearUserTokenButton = (Button) dialogLayout.findViewById(R.id.clear_user_token);
        clearUserTokenButton.setOnClickListener(this);
        Button viewFirebaseButton = (Button) dialogLayout.findViewById(R.id.view_firebase_button);
        viewFirebaseButton.setOnClickListener(this);
        Button showDeviceInfo = (Button) dialogLayout.findViewById(R.id.show_device_info);
        showDeviceInfo.setOnClickListener(this);
        Button sendAboutToExpiredButton = (Button) dialogLayout.findViewById(R.id.send_about_to_expire_notification);
        sendAboutToExpiredButton.setOnClickListener(this);
        Button sendSavedSearchNotificationButton = (Button) dialogLayout.findViewById(R.id.send_saved_search_notification);
        sendSavedSearchNotificationButton.setOnClickListener(this);
        savedSearchIdInput = (MaterialEditText) dialogLayout.findViewById(R.id.saved_search_id_to_push);
        // Prefilled with the values resolved in onCreate, either saved preferences or cached data.
        savedSearchIdInput.setText(String.valueOf(savedSearchIdToPush));
        Button sendBumpUpNotificationButton = (Button) dialogLayout.findViewById(R.id.send_bump_up_notification);
        sendBumpUpNotificationButton.setOnClickListener(this);
        bumpUpIdInput = (MaterialEditText) dialogLayout.findViewById(R.id.bump_up_id_to_push);
        bumpUpIdInput.setText(String.valueOf(bumpUpIdToPush));
        Button sendWatchlistFomoNotificationButton = dialogLayout.findViewById(R.id.send_watchlist_fomo_notification);
        sendWatchlistFomoNotificationButton.setOnClickListener(this);
        watchlistFomoIdInput = dialogLayout.findViewById(R.id.watchlist_fomo_id_to_push);
        aboutToExpireAdIdInput = dialogLayout.findViewById(R.id.about_to_expire_ad_id_to_push);
        watchlistFomoIdInput.setText(String.valueOf(watchlistFomoIdToPush));
        marketingMessageInput = dialogLayout.findViewById(R.id.marketing_push_message);
        marketingLinkInput = dialogLayout.findViewById(R.id.marketing_push_link);
        dialogLayout.findViewById(R.id.send_marketing_push).setOnClickListener(this);
        sellerProfileUserIdInput = (MaterialEditText) dialogLayout.findViewById(R.id.open_seller_profile_user_id);
        Button openSellerProfileButton = (Button) dialogLayout.findViewById(R.id.open_seller_profile_button);
        openSellerProfileButton.setOnClickListener(this);
        // Called after all inputs are bound; it fills the info section, which stays as laid out
        // until the show button makes it visible.
        showDeviceInfo();

        Button doneButton = (Button) dialogLayout.findViewById(R.id.done);
        doneButton.setOnClickListener(this);
        doneButton.setAllCaps(true);
        Button cancelButton = (Button) dialogLayout.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        cancelButton.setAllCaps(true);

        // Throws on the main thread on purpose, so crash reporting can be tested end to end.
        dialogLayout.findViewById(R.id.force_crash).setOnClickListener(view -> { throw new RuntimeException("Forcing crash from debug dialog."); });

        return dialogLayout;
    }

    /**
     * Simulates a marketing push carrying a fixed title, the typed body and an app link, and hands
     * it to FcmNotificationBuilder as a received bundle.
     */
    private void sendMarketingPush() {
        String message = marketingMessageInput.getText().toString();
        String link = marketingLinkInput.getText().toString();

        Bundle bundle = new Bundle();
        bundle.putString("title", "marketing title");
        // The body goes under the FCM notification payload key, matching how the builder reads an
        // incoming message.
        bundle.putString("gcm.notification.body", message);
        bundle.putString("AppLink", link);

        FcmNotificationBuilder fcmNotificationBuilder = new FcmNotificationBuilder();
        fcmNotificationBuilder.handleBundle(bundle);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in refreshAbTestOverrides, so the stored preferences stop
        // calling back into a destroyed fragment.
        AppInstance2.getInstance().getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
        // Closing the dialog also finishes the host activity.
        requireActivity().finish();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Set on each resume so the dialog window fills the screen instead of the default dialog
        // width.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = LayoutParams.FILL_PARENT;
        layoutParams.height = LayoutParams.FILL_PARENT;
        getDialog().getWindow().setAttributes(layoutParams);
        super.onResume();
        // A key not found in the map falls back to position 0, which then fires the listener and
        // may mark the key dirty.
        serverSpinner.setSelection(indexOfValue(serverEndpoints.keySet(), serverKey));
        gaSpinner.setSelection(indexOfValue(gaKeys.keySet(), gaKey));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the in-progress server and analytics choices and their dirty flags are saved; text
        // inputs rely on their views restoring themselves.
        super.onSaveInstanceState(outState);
        outState.putString("serverKey", serverKey);
        outState.putBoolean("serverDirty", serverDirty);
        outState.putString("gaKey", gaKey);
        outState.putBoolean("gaDirty", gaDirty);
    }

    /**
     * Walks the set in iteration order, the same order setupServerSpinner and setupGaSpinner used
     * to fill the adapters. Example: keys [A, B, C] and "B" gives 1; a missing key gives 0.
     */
    private int indexOfValue(Set<String> keys, String t) {
        int counter = 0;

        for (String key : keys) {
            if (key.equals(t)) {
                return counter;
            }

            counter++;
        }

        return 0;
    }

    /**
     * Inflated with dialogLayout as parent only to get LinearLayout params, which the following
     * lines cast to set 10dp top and bottom margins.
     */
    private View createDividerView() {
        View result = getActivity().getLayoutInflater().inflate(R.layout.basic_divider, dialogLayout, false);
        ((LinearLayout.LayoutParams) result.getLayoutParams()).topMargin = UiUtils.dpToPxFromContext(getActivity(), 10);
        ((LinearLayout.LayoutParams) result.getLayoutParams()).bottomMargin = UiUtils.dpToPxFromContext(getActivity(), 10);
        return result;
    }

    /**
     * Shared row style for the device info section: full width, 12dp text, black.
     */
    private TextView createInfoTextView(CharSequence text) {
        TextView result = new TextView(getActivity());
        result.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        result.setText(text);
        result.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        result.setTextColor(getActivity().getResources().getColor(R.color.black));
        return result;
    }

    /**
     * Each "segment/" becomes "--", remaining slashes are removed, and the first six dashes are
     * dropped. Example: "/data/user/0/app/cache" becomes "/--------cache", then "--------cache",
     * then "--cache".
     */
    private String formatDirName(File dir) {
        return dir.getAbsolutePath().replaceAll("([^\\/;]+\\/)", "--").replace("/", "").replaceFirst("------", "");
    }

    /**
     * Unregistering before registering keeps the listener from being added twice, since this runs
     * both from onCreateView and on each preference change.
     */
    private void refreshAbTestOverrides() {
        SharedPreferences prefs = AppInstance2.getInstance().getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
        prefs.registerOnSharedPreferenceChangeListener(prefsChangeListener);

        StringBuilder results = new StringBuilder();
        Map<String, ?> keys = prefs.getAll();
        // Lists every entry in the AppSettings preference file, one "key:value" per line, read
        // with getString.
        for (String key : keys.keySet()) {
            results.append(key).append(":").append(prefs.getString(key, "")).append("\n");
        }
        // With no entries the view is hidden rather than shown empty.
        if(results.toString().length() > 0) {
            abTestOverridesView.setVisibility(View.VISIBLE);
            abTestOverridesView.setText(results.toString());
        } else {
            abTestOverridesView.setVisibility(View.GONE);
        }
    }

    /**
     * The type picks which pair of views to update: ANALYTIC uses the GA views, and any other type
     * uses the external-ads views.
     */
    private void updateGaLoggingLink(String link, @NonNull Type type) {
        int textViewId = type == Type.ANALYTIC
                ? R.id.gaLoggingLinkText : R.id.externalAdsLoggingLinkText;
        int buttonId = type == Type.ANALYTIC
                ? R.id.startGaLoggingButton : R.id.startExternalAdLoggingButton;

        // A channel swaps the start button for the "Logging to" text; null puts the button back.
        if (link != null) {
            dialogLayout.findViewById(buttonId).setVisibility(View.GONE);
            dialogLayout.findViewById(textViewId).setVisibility(View.VISIBLE);
            ((TextView) dialogLayout.findViewById(textViewId)).setText("Logging to " + link);
        } else {
            dialogLayout.findViewById(buttonId).setVisibility(View.VISIBLE);
            dialogLayout.findViewById(textViewId).setVisibility(View.GONE);
        }
    }

    /**
     * The title has a bold package-and-version line, then smaller normal-weight build lines.
     */
    private void showBuildInfo() {
        SpannableStringBuilder titleText = new SpannableStringBuilder();
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            titleText.append(packageInfo.packageName).append(" ").append(packageInfo.versionName);
            titleText.setSpan(new StyleSpan(Typeface.BOLD), 0, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.append("\n");
        } catch (Exception ex) {
            Logger.debug("DebugDialog", "Error getting package info ", ex);
        }
        // If package info failed, this is 0 and only the build lines appear, with nothing bold.
        int startChId = titleText.length();
        titleText.append("git hash: 508dc0603d");
        titleText.append("\n");
        titleText.append("git branch: releases/And-26.11.0-JunB");
        // Styles only the range appended after startChId, which is half size and not bold.
        titleText.setSpan(new StyleSpan(Typeface.NORMAL), startChId, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setSpan(new RelativeSizeSpan(0.5f), startChId, titleText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setTitleText(titleText);
    }

    private void setTitleText(Spannable text) {
        ((TextView) dialogLayout.findViewById(R.id.title)).setText(text);
    }

    /**
     * Each checkbox mirrors one StateUtils flag; applyChanges calls the matching setters.
     */
    private void loadStateToggles() {
        StateUtils stateUtils = new StateUtils();
        useAlternateHostBox.setChecked(stateUtils.isUseAlternateHost());
        logApiBox.setChecked(stateUtils.isLogApiCheck());
        disableLeakCanaryBox.setChecked(stateUtils.isLeakCanaryDisabled());
        skipLoginBox.setChecked(stateUtils.isSkipLoginSelection());
        sendAdobeLogsBox.setChecked(stateUtils.isSendAdobeLogsToConsole());
        sendPushPayloadBox.setChecked(stateUtils.isSendPushPayloadToQAChannel());
    }

    /**
     * Picks the largest 1024-based unit not above the size. Example: 1536 gives digitGroups 1 and
     * 1.5, shown as "1.5 kB"; 500 gives "500 Bytes"; zero or negative gives "0 Bytes".
     */
    public static String formatSize(long size) {
        if(size <= 0) return "0 Bytes";
        String[] units = new String[] { "Bytes", "kB", "MB", "GB", "TB" };
        // The truncated base-1024 logarithm serves as the index into units, so TB at index 4 is
        // the largest unit listed.
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /* package */ static ArrayAdapter getServerAdapter(DebugDialog debugDialog) {
        // These package-level static accessors are the route by which the anonymous listeners and
        // inner classes read and write the dialog's private fields.
        return debugDialog.serverAdapter;
    }

    /* package */ static String getServerKey(DebugDialog debugDialog) {
        return debugDialog.serverKey;
    }

    /* package */ static void setServerKey(DebugDialog debugDialog, String serverKey) {
        debugDialog.serverKey = serverKey;
    }

    /* package */ static void setServerDirty(DebugDialog debugDialog, boolean serverDirty) {
        debugDialog.serverDirty = serverDirty;
    }

    /* package */ static ArrayAdapter getGaAdapter(DebugDialog debugDialog) {
        return debugDialog.gaAdapter;
    }

    /* package */ static String getGaKey(DebugDialog debugDialog) {
        return debugDialog.gaKey;
    }

    /* package */ static void setGaKey(DebugDialog debugDialog, String gaKey) {
        debugDialog.gaKey = gaKey;
    }

    /* package */ static void setGaDirty(DebugDialog debugDialog, boolean gaDirty) {
        debugDialog.gaDirty = gaDirty;
    }

    /* package */ static void onPreferencesChanged(DebugDialog debugDialog) {
        debugDialog.refreshAbTestOverrides();
    }

    /* package */ static TextView getAbTestOverridesView(DebugDialog debugDialog) {
        return debugDialog.abTestOverridesView;
    }

    /* package */ static String getSelectedLatency() {
        return selectedLatency;
    }

    /* package */ static void onGaLoggingLinkResult(DebugDialog debugDialog, String link, @NonNull Type type) {
        debugDialog.updateGaLoggingLink(link, type);
    }

    /* package */ static String[] getLatencyLabels() {
        return LATENCY_LABELS;
    }

    /* package */ static void setSelectedLatency(String newLatency) {
        selectedLatency = newLatency;
    }
    /**
     * Appends rows to the info section in order: locale, display, user agent, Play services, first
     * launch, categories, locations, network traffic, then disk usage.
     */
    private void showDeviceInfo() {
        deviceInfoSection = ((LinearLayout)dialogLayout.findViewById(R.id.info_section));

        TextView localeView = createInfoTextView(Html.fromHtml(String.format("<b>Locale:</b> %s", Locale.getDefault().toString())));
        deviceInfoSection.addView(localeView);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Known density buckets get their name; any other value shows the raw dpi, for example
        // "420".
        String scaleString = "";
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW: scaleString = "ldpi"; break;
            case DisplayMetrics.DENSITY_MEDIUM: scaleString = "mdpi"; break;
            case DisplayMetrics.DENSITY_TV: scaleString = "tvdpi"; break;
            case DisplayMetrics.DENSITY_HIGH: scaleString = "hdpi"; break;
            case DisplayMetrics.DENSITY_XHIGH: scaleString = "xhdpi"; break;
            case DisplayMetrics.DENSITY_XXHIGH: scaleString = "xxhdpi"; break;
            case DisplayMetrics.DENSITY_XXXHIGH: scaleString = "xxxhdpi"; break;
            default: scaleString = Integer.toString(metrics.densityDpi);
        }

        TextView scaleView = createInfoTextView(Html.fromHtml(String.format("<b>Display density:</b> %s", scaleString)));
        deviceInfoSection.addView(scaleView);

        TextView pixelsView = createInfoTextView(Html.fromHtml(String.format("<b>Display size:</b> %dx%d", metrics.widthPixels, metrics.heightPixels)));
        deviceInfoSection.addView(pixelsView);

        TextView userAgentView = createInfoTextView(Html.fromHtml(String.format("<b>User-Agent:</b> %s", AppSettings.getInstance().getUserAgent())));
        deviceInfoSection.addView(userAgentView);

        TextView googlePlayVersionView = createInfoTextView(Html.fromHtml(String.format("<b>Google Play Version:</b> %s", PlayServicesHelper.getPlayServicesVersionName())));
        deviceInfoSection.addView(googlePlayVersionView);

        TextView googlePlayVersionCodeView = createInfoTextView(Html.fromHtml(String.format("<b>Google Play Version Code:</b> %d", PlayServicesHelper.getPlayServicesVersionCode())));
        deviceInfoSection.addView(googlePlayVersionCodeView);

        TextView googlePlayStatusView = createInfoTextView(Html.fromHtml(String.format("<b>Google Play Status:</b> %s", PlayServicesHelper.getInstance().getErrorString())));

        deviceInfoSection.addView(googlePlayStatusView);

        Date firstLaunchDate = AppSettings.getInstance().getFirstLaunchDate();
        // Shows "not yet initialized" when no first-launch date has been stored yet.
        TextView firstLaunchView = createInfoTextView(Html.fromHtml(String.format("<b>App First Launched:</b> %s", firstLaunchDate != null ? DateFormat.getDateTimeInstance().format(firstLaunchDate) : "not yet initialized")));
        deviceInfoSection.addView(firstLaunchView);

        View categoriesDivider = createDividerView();
        deviceInfoSection.addView(categoriesDivider);

        ETagPreferences eTagPreferences = new ETagPreferences();
        String categoriesETag = eTagPreferences.getCategoriesETag();
        String locationsETag = eTagPreferences.getLocationsETag();

        int categoriesCount = CategoryRepository.getInstance().getItemCount();
        // A count of -1 shows as "N/A"; any other number is printed as is.
        TextView categoriesCountView = createInfoTextView(Html.fromHtml(String.format("<b>Categories:</b> %s", categoriesCount == -1 ? "N/A" : String.valueOf(categoriesCount))));
        deviceInfoSection.addView(categoriesCountView);

        TextView categoriesETagView = createInfoTextView(Html.fromHtml(String.format("<b>Category eTag:</b> %s", categoriesETag)));
        deviceInfoSection.addView(categoriesETagView);

        View locationsDivider = createDividerView();
        deviceInfoSection.addView(locationsDivider);

        int locationsCount = LocationRepository2.getInstance().getItemCount();
        TextView locationsView = createInfoTextView(Html.fromHtml(String.format("<b>Locations:</b> %s", locationsCount != -1 ? String.valueOf(locationsCount) : "N/A")));
        deviceInfoSection.addView(locationsView);

        TextView locationsETagView = createInfoTextView(Html.fromHtml(String.format("<b>Location eTag:</b> %s", locationsETag)));
        deviceInfoSection.addView(locationsETagView);

        View networkDivider = createDividerView();
        deviceInfoSection.addView(networkDivider);

        TextView networkHeader = createInfoTextView(Html.fromHtml("<h2>Network Usage Since Last Boot</b>"));
        deviceInfoSection.addView(networkHeader);

        // Byte counts use long division by 1024, so 1536 bytes shows 1 kB; TrafficStats returns -1
        // when unsupported, which divides to 0.
        TextView bytesReceivedByCurrentAppView = createInfoTextView(Html.fromHtml(String.format("<b>kB Received By App:</b> %s", NumberFormat.getInstance().format(TrafficStats.getUidRxBytes(android.os.Process.myUid()) / 1024))));
        deviceInfoSection.addView(bytesReceivedByCurrentAppView);

        TextView bytesSentByCurrentAppView = createInfoTextView(Html.fromHtml(String.format("<b>kB Sent By App:</b> %s", NumberFormat.getInstance().format(TrafficStats.getUidTxBytes(android.os.Process.myUid()) / 1024))));
        deviceInfoSection.addView(bytesSentByCurrentAppView);

        TextView totalBytesReceivedView = createInfoTextView(Html.fromHtml(String.format("<b>kB Received By Device:</b> %s", NumberFormat.getInstance().format(TrafficStats.getTotalRxBytes() / 1024))));
        deviceInfoSection.addView(totalBytesReceivedView);

        TextView totalBytesSentView = createInfoTextView(Html.fromHtml(String.format("<b>kB Sent By Device:</b> %s", NumberFormat.getInstance().format(TrafficStats.getTotalTxBytes() / 1024))));
        deviceInfoSection.addView(totalBytesSentView);


        // Disk Usage

        View diskUsageDivider = createDividerView();
        deviceInfoSection.addView(diskUsageDivider);

        TextView diskUsageHeader = createInfoTextView(Html.fromHtml("<h2>Disk Usage</b>"));
        deviceInfoSection.addView (diskUsageHeader);

        // measureDirectory adds the directory tree's report to diskUsageReport, and this row
        // displays that text.
        long cacheSize = measureDirectory(getContext().getCacheDir());
        String sizeReport = formatSize(cacheSize);
        TextView cacheView = createInfoTextView(Html.fromHtml(String.format("<h3>Cache dir:</h3><br>%s", diskUsageReport)));
        deviceInfoSection.addView(cacheView);

        // Cleared so that the external cache row shows only its own tree and not the internal
        // cache lines again.
        diskUsageReport = "";
        cacheSize = measureDirectory(getContext().getExternalCacheDir());
        sizeReport = formatSize(cacheSize);
        TextView externalCacheView = createInfoTextView(Html.fromHtml(String.format("<h3>External cache dir:</H3><br>%s", diskUsageReport)));
        deviceInfoSection.addView(externalCacheView);

    }

    /**
     * Position 0 is a placeholder, so selecting a real test opens its override dialog, and the
     * initial selection of 0 opens nothing.
     */
    private void setupFirebaseOverridesSpinner() {
        List<String> fbTests = AbTestManager.INSTANCE.getFirebaseKeys();

        // Shifts every key up by one, so a spinner position indexes fbTests directly without an
        // offset.
        fbTests.add(0, "Select a test");

        ArrayAdapter<String> firebaseOverridesAdapter = new ArrayAdapter<String>(getActivity(), R.layout.debug_dialog_spinner_item, fbTests);
        firebaseOverridesSpinner = (Spinner) dialogLayout.findViewById(R.id.new_firebase_overrides_spinner);
        firebaseOverridesSpinner.setAdapter(firebaseOverridesAdapter);
        firebaseOverridesSpinner.setSelection(0);

        AdapterView.OnItemSelectedListener firebaseConfigItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Logger.info("DebugDialog", "onItemSelected: " + position + ", " + id);
                // Position 0 is the "Select a test" prompt and is ignored.
                if(position > 0) {
                    String key = fbTests.get(position);
                    FirebaseAbTestOverrideDialog d = FirebaseAbTestOverrideDialog.Companion.newInstance(key);
                    d.show(getActivity(), getActivity().getSupportFragmentManager(), "FirebaseDialog");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        firebaseOverridesSpinner.setOnItemSelectedListener(firebaseConfigItemSelectedListener);
    }

    private void setupFirebaseConfigSpinner() {
        // Copied into a new list before sorting, so sorting and the placeholder insert don't
        // change the config manager's own collection.
        List<String> configs = new ArrayList(FirebaseRemoteConfigManager.getConfig().getAppConfigKeys());
        Collections.sort(configs);
        // Inserted after sorting, so the prompt stays at position 0 no matter how the keys sort.
        configs.add(0, "Select config");

        ArrayAdapter<String> serverAdapter = new ArrayAdapter<String>(getActivity(), R.layout.debug_dialog_spinner_item, configs);
        firebaseConfigSpinner = (Spinner) dialogLayout.findViewById(R.id.firebase_config_overrides_spinner);
        firebaseConfigSpinner.setAdapter(serverAdapter);
        firebaseConfigSpinner.setSelection(0);

        AdapterView.OnItemSelectedListener firebaseConfigItemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the "Select config" prompt; other positions map straight to the sorted
                // key.
                if(position > 0) {
                    String key = configs.get(position);
                    FirebaseConfigOverrideDialog d = FirebaseConfigOverrideDialog.Companion.newInstance(key);
                    d.show(getActivity(), getActivity().getSupportFragmentManager(), "FirebaseDialog");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };
        firebaseConfigSpinner.setOnItemSelectedListener(firebaseConfigItemSelectedListener);

        TextView firebaseConfigsTextView = (TextView) dialogLayout.findViewById(R.id.firebase_config_overrides_values);
        // Append each overridden config value as "key:value", one per line
        for (String key : configs) {
            // The placeholder key is checked too, but only keys with a stored non-null override in
            // the Firebase preference file add a line.
            SharedPreferences prefs = AppInstance2.getInstance().getSharedPreferences(AppSettings.FIREBASE_PREFS_NAME, Context.MODE_PRIVATE);
            if(prefs.getString(key, null) != null) {
                firebaseConfigsTextView.setText(firebaseConfigsTextView.getText() + key + ":" + prefs.getString(key, null) + "\n");
            }
        }

        // The whole list is one TextView, so a click cannot tell which row was tapped; it always
        // opens the key on the first line.
        firebaseConfigsTextView.setOnClickListener(v -> {
            // Extract the key of config from the clicked row
            AppCompatTextView tv = (AppCompatTextView) v;
            CharSequence text = tv.getText();
            if (text != null) {
                // Extract key from the first line
                String[] lines = text.toString().split("\n");
                // Example: text "flag_a:true\nflag_b:1" gives key "flag_a". A line starting with
                // ':' gives colonIndex 0 and is skipped, as is a line with no colon.
                if (lines.length > 0) {
                    String firstLine = lines[0];

                    int colonIndex = firstLine.indexOf(':');
                    if (colonIndex > 0) {
                        String key = firstLine.substring(0, colonIndex);
                        Log.d("DebugDialog", "TextView clicked, extracted key: " + key);

                        // Show dialog with the extracted key
                        FirebaseConfigOverrideDialog.Companion.newInstance(key)
                                .show(
                                        getActivity(),
                                        getActivity().getSupportFragmentManager(),
                                        "FirebaseDialog"
                                );
                    }
                }
            }
        });
    }

    /**
     * Adapter order follows the map's keySet iteration, which indexOfValue relies on in onResume.
     */
    private void setupServerSpinner() {
        String[] keysArray = new String[serverEndpoints.size()];
        serverEndpoints.keySet().toArray(keysArray);
        serverAdapter = new ArrayAdapter<String>(getActivity(), R.layout.debug_dialog_spinner_item, keysArray);
        serverSpinner.setAdapter(serverAdapter);
    }

    private void setupGaSpinner() {
        String[] keysArray = new String[gaKeys.size()];
        gaKeys.keySet().toArray(keysArray);
        gaAdapter = new ArrayAdapter<String>(getActivity(), R.layout.debug_dialog_spinner_item, keysArray);
        gaSpinner.setAdapter(gaAdapter);
    }

    /**
     * Restores the static selectedLatency. Since the label matches, the listener's early return
     * keeps the interceptors untouched when the dialog reopens.
     */
    private void setupLatencySpinner() {
        ArrayAdapter<String> latencyAdapter = new ArrayAdapter<String>(getActivity(), R.layout.debug_dialog_spinner_item, LATENCY_LABELS);
        latencySpinner.setAdapter(latencyAdapter);
        for(int index = 0; index < LATENCY_LABELS.length; ++index) {
            if(getSelectedLatency().equals(LATENCY_LABELS[index])) {
                latencySpinner.setSelection(index);
            }
        }
    }

    /**
     * Shows the logger's current channel right away, then wires the start button to the
     * name-dialog chain.
     */
    private void setupLoggingButton(@NonNull Type type) {
        SlackDebugLogger logger = SlackLoggerFactory.getLogger(type);
        updateGaLoggingLink(logger.getSelectedChannel(), type);
        int buttonId = type == Type.ANALYTIC
                ? R.id.startGaLoggingButton : R.id.startExternalAdLoggingButton;
        dialogLayout.findViewById(buttonId).setOnClickListener(new LoggingButtonListener(this, logger, type));
    }

    /**
     * Persists the debug toggles first, then applies server and analytics changes, then saves push
     * IDs and A/B options, and only then dismisses, notifies and resets the API clients.
     */
    private void applyChanges() {
        StateUtils stateUtils = new StateUtils();
        stateUtils.setUseAlternateHost(useAlternateHostBox.isChecked());
        stateUtils.setLogApiCheck(logApiBox.isChecked());
        stateUtils.setDisableLeakCanary(disableLeakCanaryBox.isChecked());
        stateUtils.setSkipLoginSelection(skipLoginBox.isChecked());
        stateUtils.setSendAdobeLogsToConsole(sendAdobeLogsBox.isChecked());
        stateUtils.setSendPushPayloadToQAChannel(sendPushPayloadBox.isChecked());

        // Resets app state before setting the environment, so the new environment is applied to a
        // logged-out, cleared state.
        if(serverDirty) {
            resetAppState();
            new EnvironmentHolder().setEnvironment(getActivity(), serverKey);
            UiUtils.showToast("Changed server to " + AppSettings.getInstance().getServerKey(), Toast.LENGTH_LONG);
        }

        // Only the key is saved here; the toast asks the user to restart so the new analytics ID
        // takes effect.
        if(gaDirty) {
            AppSettings.getInstance().setGaKey(gaKey);
            UiUtils.showToast("Changed GA Key to " + AppSettings.getInstance().getGaKey() + "\nPlease restart the app", Toast.LENGTH_LONG);
        }

        // One editor is shared by the push ID block and the A/B block, and apply is called after
        // each.
        SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();

        try {
            savedSearchIdToPush = savedSearchIdInput.getText().toString();
            bumpUpIdToPush = bumpUpIdInput.getText().toString();
            watchlistFomoIdToPush = watchlistFomoIdInput.getText().toString();

            prefsEditor.putString("SavedSearchIdToPush", savedSearchIdToPush);
            prefsEditor.putString("BumpUpIdToPush", bumpUpIdToPush);
            prefsEditor.putString("WatchlistFomoIdToPush", watchlistFomoIdToPush);
            prefsEditor.apply();
        } catch(NumberFormatException e) {
            Log.e("DebugDialog", "An error occurred trying to save disk cache settings!", e);
        }

        // AB test prefs
        AbTestPrefs abTestPrefs = new AbTestPrefs(getContext());
        // Each A/B value goes both to default preferences, which onCreate reads to refill the
        // inputs, and to AbTestPrefs.
        prefsEditor.putString("abTestForcedOptions", abTestForcedInput.getText().toString().trim());
        abTestPrefs.setForcedOptions(abTestForcedInput.getText().toString().trim());
        prefsEditor.putString("abTestGroup", abTestGroupInput.getText().toString().trim());
        abTestPrefs.setGroup(abTestGroupInput.getText().toString().trim());
        prefsEditor.apply();

        // Dismissed before the listener call and the client resets, which still run on the
        // now-dismissed fragment.
        dismiss();

        if(listener != null) {
            // needsRestart is true if either the server or the analytics key changed.
            listener.onDebugDialogFinished(serverDirty || gaDirty);
        }
        // Resetting the clients and clearing proxy data makes the next calls rebuild with the
        // current settings and environment.
        XmlApiModel.resetClients();
        ApiServiceFactory.resetClients();
        ApiProxyImpl.getInstance().clearCachedData();
    }

    /**
     * Grows as measureDirectory recurses; showDeviceInfo reads it after each call and clears it
     * between the two cache directories.
     */
    String diskUsageReport = "";

    // Appends an HTML size report for the directory and its subdirectories to diskUsageReport; always returns 0
    public long measureDirectory(File pathFile) {
        // A null directory, such as an unavailable external cache, adds a "Directory Is Null" line
        // instead of sizes.
        if(pathFile == null) {
            diskUsageReport += "<b>Directory Is Null</b><br>";
        } else {
            File files[] = pathFile.listFiles();
            String sizeReport = "";
            long totalSize = 0;

            // Subdirectories recurse first and add their own lines, while totalSize counts only
            // the files directly inside this directory.
            for(File f : files) {
                if(f != null && f.isDirectory()) {
                    measureDirectory(f);
                } else if(f != null && f.isFile()) {
                    totalSize += f.length();
                }
            }

            // Each directory's line is written after its children's. Example: cache holding a
            // 2048-byte file plus "img" holding 1024 bytes gives the img line at 1 kB, then the
            // cache line at 2 kB.
            diskUsageReport = diskUsageReport + "<b>" + formatDirName(pathFile) + "</b> ";
            diskUsageReport = diskUsageReport + formatSize(totalSize) + "<br>";
            diskUsageReport += sizeReport;
        }
        return 0;
    }
}
