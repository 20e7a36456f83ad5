/*
 * Decides from the shared AppConfig flags whether to close the app, require an update, offer an
 * optional one, or do nothing, and shows the matching dialog on the given activity. The kill flag
 * is checked first, then forced upgrade, then soft upgrade, so only the first flag that is set is
 * acted on. When Google Play services are not usable, the upgrade dialogs show a fixed
 * string-resource message and no store button. Otherwise they use the configured title, message
 * and button texts and hand off to openPlayStore.
 */
package app.config4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import logging.Logger;

import com.ebay.app.R;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.common.utils.PlayServicesHelper;
import com.ebay.app.common.utils.AdPictureData;

public class AppUpdateDialog {

    private AppConfig settings = AppConfig.getInstance();
    /**
     * Holds the last dialog built. The button lambdas read this field when clicked, and the guard
     * at the top uses it so a second dialog is not stacked over a showing one.
     */
    Dialog dialog;

    /**
     * Static, so the optional prompt is offered at most once per process, even across new
     * AppUpdateDialog instances.
     */
    private static boolean optionalShown = false;

    /**
     * Returns true only when no kill, forced or pending optional update applies. Every path that
     * builds a dialog or finishes the task returns false, and so does the early exit when a dialog
     * is already showing.
     */
    public boolean showUpdateDialog(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            return false;
        }

        // Builder that collects the title, message, buttons and key listener, then yields the
        // Dialog through create().
        AdPictureData adPictureData = new AdPictureData(activity);

        String appInvalidatedTitle = settings.getKillOrUpgradeAlertTitle();
        String appInvalidatedMessage = settings.getKillOrUpgradeAlertMessage();

        String appSoftForceUpdateActionText = settings.getKillOrUpgradeAlertActionButtonText();
        String appSoftForceUpdateDismissText = settings.getKillOrUpgradeAlertDismissButtonText();
        String appSoftForceUpdateTitle = settings.getKillOrUpgradeAlertTitle();
        String appSoftForceUpdateMessage = settings.getKillOrUpgradeAlertMessage();

        String appKillOrUpdateTitle = settings.getKillOrUpgradeAlertTitle();
        String appKillOrUpdateMessage = settings.getKillOrUpgradeAlertMessage();
        String appKillOrUpgradeAction = settings.getKillOrUpgradeAlertActionButtonText();

        String appKillOrUpdateMessageNoGmsCore = activity.getString(R.string.application_forced_update_message_no_google_play);
        String appSoftForceUpdateMessageNoGmsCore = activity.getString(R.string.application_optional_update_message_no_google_play);

        String okString = activity.getString(R.string.OK);

        if (settings.isKillApp()) {
            // A message of only whitespace skips the dialog and closes the task at once. The title
            // is set only when it is non-null and non-empty.
            if (appInvalidatedMessage.trim().length() > 0) {

                adPictureData.setMessage(appInvalidatedMessage);
                if (appInvalidatedTitle != null && !appInvalidatedTitle.equals("")) {
                    adPictureData.setTitle(appInvalidatedTitle);
                }

                // Both OK and Back end in finishAffinity, which also finishes the activities below
                // this one in the task that share its affinity.
                adPictureData.setPositiveButton(activity.getString(R.string.OK), view -> {
                    dialog.dismiss();
                    activity.finishAffinity();
                }).setOnKeyListener((dialog1, i, keyEvent) -> {
                    if (i == KeyEvent.KEYCODE_BACK) {
                        dialog1.cancel();
                        activity.finishAffinity();
                    }
                    return false;
                })
                        .setCancelable(false);
                // Skips attaching a dialog window to an activity that is already going away.
                if (!activity.isFinishing()) {
                    dialog = adPictureData.create();
                    dialog.show();
                }
            } else {
                activity.finishAffinity();
            }
            return false;
        }

        if (settings.isForceUpgradeApp()) {
            // Without usable Play services there is no store to send the user to, so this path
            // only explains and exits on OK or Back.
            if (!PlayServicesHelper.getInstance().isUsable()) {
                adPictureData.setMessage(appKillOrUpdateMessageNoGmsCore);

                adPictureData
                        .setPositiveButton(okString, view -> {
                            dialog.dismiss();
                            activity.finishAffinity();
                        })
                        .setOnKeyListener((dialog, i, keyEvent) -> {
                            if (i == KeyEvent.KEYCODE_BACK) {
                                dialog.cancel();
                                activity.finishAffinity();
                            }
                            return false;
                        })
                        .setCancelable(false);
                if (!activity.isFinishing()) {
                    dialog = adPictureData.create();
                    dialog.show();
                }
            } else {
                if (appKillOrUpdateTitle != null && !appKillOrUpdateTitle.equals("")) {
                    adPictureData.setTitle(appKillOrUpdateTitle);
                }

                adPictureData.setMessage(appKillOrUpdateMessage);

                adPictureData.setPositiveButton(appKillOrUpgradeAction, view -> {
                            dialog.dismiss();
                            // Passing true makes openPlayStore close the task if the store cannot
                            // be opened, so the forced path never leaves the app running.
                            openPlayStore(activity, true);
                        })
                        .setOnKeyListener((dialog, i, keyEvent) -> {
                            if (i == KeyEvent.KEYCODE_BACK) {
                                dialog.cancel();
                                activity.finishAffinity();
                            }
                            return false;
                        })
                        .setCancelable(false);
            }
            if (!activity.isFinishing()) {
                dialog = adPictureData.create();
                dialog.show();
            }
            return false;

        } else if (settings.isSoftUpgradeApp() && !optionalShown) {

            if (!PlayServicesHelper.getInstance().isUsable()) {
                adPictureData.setMessage(appSoftForceUpdateMessageNoGmsCore);

                // This dialog stays cancelable, and OK or Back only closes it, so the user can
                // carry on in the app.
                adPictureData
                        .setPositiveButton(okString, view -> dialog.cancel())
                        .setOnKeyListener((dialog, i, keyEvent) -> {
                            if (i == KeyEvent.KEYCODE_BACK) {
                                dialog.cancel();
                            }
                            return false;
                        });

                if (!activity.isFinishing()) {
                    dialog = adPictureData.create();
                    dialog.setOnDismissListener(dialog1 -> {
                    });
                    dialog.show();
                }
            } else {
                if (appSoftForceUpdateTitle != null && !appSoftForceUpdateTitle.equals("")) {
                    adPictureData.setTitle(appSoftForceUpdateTitle);
                }

                adPictureData.setMessage(appSoftForceUpdateMessage);

                // The update button is added only when its text is non-empty. The dismiss button
                // is always added, so the prompt can always be closed.
                if (!TextUtils.isEmpty(appSoftForceUpdateActionText)) {
                    adPictureData.setPositiveButton(appSoftForceUpdateActionText, view -> {
                        dialog.dismiss();
                        openPlayStore(activity, false);
                    });
                }

                adPictureData
                        .setNegativeButton(appSoftForceUpdateDismissText, view -> dialog.cancel())
                        .setOnKeyListener((dialog, i, keyEvent) -> {
                            if (i == KeyEvent.KEYCODE_BACK) {
                                dialog.cancel();
                            }
                            return false;
                        });

                if (!activity.isFinishing()) {
                    dialog = adPictureData.create();
                    dialog.setOnDismissListener(dialog1 -> {
                    });
                    dialog.show();
                }
            }
            // Set on both branches, even when isFinishing kept the dialog from being shown.
            optionalShown = true;
            return false;
        }

        return true;
    }

    /**
     * Views the configured store URL, using 777 as the request code. Any exception in the try
     * shows a long toast and logs an error, and finishAffinity decides whether the task is then
     * closed.
     */
    public void openPlayStore(Activity activity, boolean finishAffinity) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getAppStoreUrl())), 777);
        } catch (Exception e) {
            UiUtils.showToast(activity.getString(R.string.UnableToStartPlayStore), Toast.LENGTH_LONG);
            Logger.logError(logTag, "Unable to start Play Store app.", e);
            if (finishAffinity) {
                activity.finishAffinity();
            }
        }
    }

    private static final String logTag = Logger.tag(AppUpdateDialog.class);
}
