package com.ebay.app.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import app.login.LoginManager;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.ClassifiedsAlertDialog;
import com.velderex.analytics.AnalyticsBuilder;
import com.velderex.analytics.AnalyticsTracker;

import app.config4.AppConfig;
import app.config4.LocaleSiteResolver;
import customtab.CustomTabClient;
import logging.Logger;

/***
 * Helper for showing the EULA agreement dialog to the user, and handling the user's response.
 */
public class EulaHelper {

    private static final String TAG = Logger.forClass(EulaHelper.class);

    private final LoginManager loginManager;

    private LocaleSiteResolver localeSiteResolver;
    private Runnable pendingAction;
    private CustomTabClient customTabClient;

    public EulaHelper() {
        this(LoginManager.getInstance(), new LocaleSiteResolver());
    }

    public EulaHelper(LoginManager loginManager, LocaleSiteResolver localeSiteResolver) {
        this(loginManager, localeSiteResolver, null);
    }

    /**
     * customTabClient may be null here. notifyDeclined() then does nothing until show() sets a
     * client.
     */
    protected EulaHelper(LoginManager loginManager, LocaleSiteResolver localeSiteResolver, CustomTabClient customTabClient) {
        this.loginManager = loginManager;
        this.localeSiteResolver = localeSiteResolver;
        this.customTabClient = customTabClient;
    }

    /***
     * Builds the dialog that will be shown to the user.
     *
     * @return An {@link ClassifiedsAlertDialog.DialogBuilder} instance describing the EULA dialog.
     */
    private ClassifiedsAlertDialog.DialogBuilder buildDialog() {
        Resources res = AppInstance2.getInstance().getResources();

        // build the eula dialog
        ClassifiedsAlertDialog.DialogBuilder builder = new ClassifiedsAlertDialog.DialogBuilder("eulaDialog");

        return builder.setMessage(res.getString(R.string.EULAHeader)).
            setPositiveButton(res.getString(R.string.Agree)).
            setNegativeButton(res.getString(R.string.ViewTerms)).
            setCancelable2(true).
            // when the user selects the "View Terms" button, we don't want the dialog
            // to be dismissed, so that the EULA can be displayed.
            setDismissNegative(false)
            .setPreventDismissOnBack(false);
    }

    /***
     * Stores the latest EULA code as acknowledged by the user.
     */
    private void saveAcceptedEulaVersion() {
        new AnalyticsBuilder()
            .setDefaultPageName()
            .trackEvent("LegalAccept");

        // The key is the current config's EULA code and the value is the installed versionCode.
        // shouldShowEula() only checks whether the key is present, so a new EULA code prompts
        // everyone again.
        SharedPreferences.Editor e = AppInstance2.getInstance().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).edit();

        try {
            int ver = AppInstance2.getInstance().getPackageManager().getPackageInfo(AppInstance2.getInstance().getPackageName(), 0).versionCode;
            e.putInt(AppConfig.getCurrentConfig().getEulaCode(), ver);
            e.apply();
        } catch (PackageManager.NameNotFoundException ex) {
            // If the package lookup fails, nothing is saved and the dialog shows again next time.
            Logger.error(TAG, "Name not found exception found in setLatestAcceptedEulaVersionCode", ex);
        }
    }

    private void notifyDeclined() {
      if (customTabClient != null)
        customTabClient.launchUrl(localeSiteResolver.resolveLocale());

    }

    /***
     * Handles on the user's response to the dialog.
     * <ul>
     * <li>If the user accepted then the current app version code will be saved to prevent future prompts.</li>
     * </ul>
     *
     * @param dialogCode   The result from the dialog
     * @param nextRunnable A {@link Runnable} to call if the user agreed.
     */
    public void onDialogResult(int dialogCode, Runnable nextRunnable) {
        // Any other code, such as neutral or cancel, does nothing. On agreement, nextRunnable runs
        // before pendingAction. pendingAction is kept after it runs.
        if (dialogCode == DialogInterface.BUTTON_POSITIVE) {
            // the user agreed
            saveAcceptedEulaVersion();
            if (nextRunnable != null) {
                nextRunnable.run();
            }

            // Were there any actions that were stalled due to the EULA being presented
            if (pendingAction != null) {
                pendingAction.run();
            }
        } else if (dialogCode == DialogInterface.BUTTON_NEGATIVE) {
            notifyDeclined();
        }
    }

    /***
     * Returns true if the EULA should be shown, otherwise false.
     *
     * @return True if the EULA should be shown, otherwise false.
     */
    public boolean shouldShowEula() {
        // Logged-in users never see the dialog, whatever is stored.
        if (loginManager.isLoggedIn()) {
            return false;
        }

        SharedPreferences prefs = AppInstance2.getInstance().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE);
        // -1 is the "never accepted" marker.
        return prefs.getInt(AppConfig.getCurrentConfig().getEulaCode(), -1) == -1;
    }

    /***
     * Sets a {@link Runnable} to run when the user has accepted the EULA.
     *
     * @param pendingAction The action to run when accepted
     */
    public void setPendingAction(Runnable pendingAction) {
        this.pendingAction = pendingAction;
    }

    /***
     * Use this to kick off the Eula Prompt logic.
     *
     * @param activity The activity to associate the [EulaHelper] with.
     */
    public void show(FragmentActivity activity) {
        // A null activity leaves customTabClient unchanged and shows nothing.
        if (activity == null)
            return;

        // The client is replaced on every show and bound to this activity.
        customTabClient = new CustomTabClient(activity);
        buildDialog().build().showReplacing(activity, activity.getSupportFragmentManager());
    }
}
