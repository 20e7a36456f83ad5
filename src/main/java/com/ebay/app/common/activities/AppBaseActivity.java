/*
 * Base activity that gives its subclasses shared behaviour. Before a screen is started, it checks
 * the target and sends logged-out users to the login activity when that target needs a signed-in
 * user. It keeps Rx disposables until destruction and shows at most one network-failure dialog at
 * a time, with that guard kept across recreation through saved state. It posts snackbars after a
 * delay and forwards lifecycle moments to the EventBus as NewIntentEvent, LowMemoryEvent and a
 * sticky ActivityStoppedEvent. Up navigation goes through the fragment back stack or the parent
 * activity, and permission results go to PermissionsChecker when it owns the request code.
 */
package com.ebay.app.common.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import app.config4.AppConfig;
import app.login.LoginManager;
import app.events.ActivityStoppedEvent;
import app.events.LowMemoryEvent;
import app.events.NewIntentEvent;
import debug.DebugLogger;
import errors.ErrorReport;
import helpers.ErrorLog;
import logging.Logger;
import auth.LoginRequiredActivities;

import com.ebay.app.R;
import com.ebay.app.common.debug.SlackLoggerFactory;
import com.ebay.app.common.fragments.dialogs.NetworkFailureDialogFragment;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.ProgressDisplay;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.common.utils.WindowInsetsTracker;
import com.ebay.app.permissions.PermissionsChecker;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AppBaseActivity extends AppCompatActivity implements ProgressDisplay {

    /**
     * Intent extra key under which getArguments expects the Bundle of screen arguments.
     */
    protected static final String ARGS = "args";

    /**
     * Set while the network-failure dialog is up so startNetworkFailureDialog shows only one;
     * cleared by onRetryDialogDismiss and carried across recreation by onSaveInstanceState and
     * onCreate.
     */
    private boolean showingSystemDialog = false;
    /**
     * Updated by onResume and onPause so isActivityResumed can tell callers whether the screen is
     * in the foreground.
     */
    private boolean isResumed = false;
    protected Snackbar mSnackbar;
    /**
     * Created in onCreate, so addRxDisposable must not be called before that; emptied in bulk by
     * unsubscribeFromRxRequests.
     */
    private List<Disposable> mDisposables;

    /**
     * Bound to the thread running onCreate, the main thread; showSnackBar clears its whole queue
     * before each post.
     */
    protected Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowInsetsTracker.getInstance().attach(this);
        // Restores the guard so a dialog restored by the fragment manager after recreation is not
        // joined by a second one.
        if (savedInstanceState != null) {
            showingSystemDialog = savedInstanceState.getBoolean("showingSystemDialog");
        }

        mHandler = new Handler();
        mDisposables = new ArrayList<>();

        Logger.log(this.getClass().getSimpleName(), "Activity " + this.getClass().getSimpleName() + " is created");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every subscription added through addRxDisposable so their callbacks do not
        // reach a destroyed activity.
        unsubscribeFromRxRequests();
        Logger.log(this.getClass().getSimpleName(), "Activity " + this.getClass().getSimpleName() + " is destroyed");
    }

    protected void unsubscribeFromRxRequests() {
        if (mDisposables != null && mDisposables.size() > 0) {
            // The CompositeDisposable disposes all entries in one call; the list is then cleared
            // so a second call does nothing and later additions start fresh.
            new CompositeDisposable(mDisposables).dispose();
            mDisposables.clear();
        }
    }

    protected void addRxDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    private boolean activityRequiresLogin(Intent intent) {
        // True only when the intent names an explicit component whose class name is in the
        // login-required list; an intent with no component never counts.
        return ((intent != null) && (intent.getComponent() != null) && (LoginRequiredActivities.getClassNames().contains(intent.getComponent().getClassName())));
    }

    protected void conditionallyRedirectToLoginActivity(Intent intent) {
       // Rewrites the intent in place: the original target's class name goes into the "activity"
       // extra and the component becomes the configured login activity. A logged-in user or an
       // unlisted target leaves the intent unchanged.
       if (!LoginManager.getInstance().isLoggedIn() && activityRequiresLogin(intent)) {
            intent.putExtra("activity", intent.getComponent().getClassName());
            intent.setClass(AppBaseActivity.this, AppConfig.getInstance().getLoginActivityClass());
        }
    }

    public void startActivityWithAnimations(Intent intent, int enter, int exit) {
        conditionallyRedirectToLoginActivity(intent);
        // Passes the enter and exit animation resources as activity options, whereas startActivity
        // turns transitions off.
        ContextCompat.startActivity(this, intent, ActivityOptionsCompat.makeCustomAnimation(this, enter, exit).toBundle());
    }

    @Override
    public void startActivity(Intent intent) {
        // Starts made through startActivity, including calls from subclasses, pass the login check
        // first, and the transition is then disabled with zero animations.
        conditionallyRedirectToLoginActivity(intent);
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so closing the screen also runs with no transition.
        overridePendingTransition(0, 0);
    }

    protected Bundle getArguments() {
        // Returns null when the launching intent holds no Bundle under ARGS.
        return getIntent().getBundleExtra(ARGS);
    }

    public Drawable getDrawableRes(int id) {
        return ContextCompat.getDrawable(this, id);
    }

    public int getColorRes(int id) {
        return ContextCompat.getColor(this, id);
    }

    public String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request codes that PermissionsChecker recognises are handled there; any other code falls
        // through to the framework handling.
        if (PermissionsChecker.getInstance().isValidOrdinal(requestCode)) {
            PermissionsChecker.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void goToLocationSettings() {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Starting an intent that no activity resolves would throw, so the settings screen is
        // opened only if one resolves; otherwise the failure is just logged.
        if (locationIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(locationIntent);
        } else {
            ErrorLog.log(getClass().getSimpleName(), "unable to start location settings");
        }
    }

    public void goToSystemSettings() {
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI makes the app-details settings page open for this app's package.
        intent.setData(Uri.parse("package:" + AppInstance2.getInstance().getPackageName()));

        this.startActivity(intent);
    }

    protected boolean isLoadedFromDeeplink() {
        Intent intent = getIntent();
        // The presence of the extra, not its value, marks a deeplink launch.
        return intent != null && intent.hasExtra("EcgDeeplinkPathForGa");
    }

    protected void buildIntentWithDeeplinkPath(Intent copyToIntent) {
        Intent copyFromIntent = getIntent();
        String deeplinkPath = null;
        if (copyFromIntent != null) {
            deeplinkPath = getIntent().getStringExtra("EcgDeeplinkPathForGa");
        }
        // Copies the path only when it is present and non-empty, so the next screen can carry it
        // on.
        if (!TextUtils.isEmpty(deeplinkPath)) {
            copyToIntent.putExtra("EcgDeeplinkPathForGa", deeplinkPath);
        }
    }

    /**
     * Removes the deeplink path extra from the intent that launched this activity.
     */
    protected void clearDeeplinkPath() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("EcgDeeplinkPathForGa")) {
            // Afterwards isLoadedFromDeeplink returns false for this intent.
            intent.removeExtra("EcgDeeplinkPathForGa");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // getIntent is not updated by onNewIntent, so listeners must read the re-delivered intent
        // from the event.
        EventBus.getDefault().post(new NewIntentEvent(intent));
    }

    @Override
    protected void onResume() {
        super.onResume();

        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        isResumed = false;
    }

    public boolean isActivityResumed() {
        return isResumed;
    }

    public void onRetryDialogDismiss() {
        // Resets the guard so the next startNetworkFailureDialog call can show the dialog again.
        showingSystemDialog = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Same key that onCreate reads back.
        savedInstanceState.putBoolean("showingSystemDialog", showingSystemDialog);
    }

    public void exitApp() {
        // Finishes this activity and those below it in the task that share its affinity.
        finishAffinity();
    }

    public void startNetworkFailureDialog() {
        // Uses the concrete class name as the request id and passes no arguments.
        startNetworkFailureDialog(null, getClass().getName());
    }

    public void startNetworkFailureDialog(final Bundle args, final String requestId) {
        // While the flag is set, later calls are ignored until onRetryDialogDismiss clears it.
        if (!showingSystemDialog){
            showingSystemDialog = true;

            NetworkFailureDialogFragment dialogFragment = NetworkFailureDialogFragment.newInstance(
                    getString(R.string.NoNetworkError), args, requestId);

            dialogFragment.show(this, getSupportFragmentManager(), NetworkFailureDialogFragment.class.getName());
        }
    }

    public void showNoNetworkSnackBar() {
        showSnackBar(getString(R.string.NetworkIsNotAvailable));
    }

    public void showSnackBar(final String message) {
        // Drops any pending snackbar, and any other pending message on mHandler, so only the last
        // message shows, one second after the last call; e.g. calls at 0 ms and 500 ms show just
        // the second message at 1500 ms.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Prefers the R.id.content view and falls back to the subclass's getRootView; if
                // both are null, nothing is shown.
                View rootView = getMainContentView();
                if (rootView == null) {
                    rootView = getRootView();
                }
                if (rootView != null) {
                    mSnackbar = UiUtils.makeSnackbar(rootView, message, 0);
                    mSnackbar.show();
                }
            }
        }, 1000);
    }

    public View getMainContentView() {
        int contentId = R.id.content;
        return findViewById(contentId);
    }

    /**
     * Returns the root view used for showing the snack bar when there is no main content view.
     */
    public abstract View getRootView();

    @Override
    public void showProgressBar() {
        // Both variants of showing and hiding map to the same blocking overlay handled by UiUtils.
        showBlockingProgressBar();
    }

    @Override
    public void hideProgressBar() {
        hideBlockingProgressBar();
    }

    @Override
    public void showBlockingProgressBar() {
        UiUtils.toggleBlockingProgress(getWindow(), getLayoutInflater());
    }

    @Override
    public void hideBlockingProgressBar() {
        UiUtils.hideBlockingProgress(getWindow());
    }

    /**
     * Receives error reports and, unless the report was already recorded, records it and posts it
     * to Slack.
     * @param errorReport The error report containing the message and its time
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(final ErrorReport errorReport) {
        String errorMsg = errorReport.getMessage();
        long time = errorReport.getTime();

        // Runs on a background thread. Duplicates are judged by the report time through
        // ErrorLog.isRecent; only a report that is not recent is recorded, logged for debugging
        // and handed to the analytic logger, which sends it only when enabled.
        if (!ErrorLog.isRecent(time)) {
            ErrorLog.record(time, errorMsg);
            DebugLogger.report(errorMsg);
            SlackLoggerFactory.getAnalyticLogger().sendIfEnabled(errorMsg);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Other components react to memory pressure through LowMemoryEvent instead of overriding
        // this callback.
        EventBus.getDefault().post(new LowMemoryEvent());
    }

    @Override
    protected void onStop() {
        // Posted sticky and before super.onStop, so a subscriber that registers later still
        // receives the last stopped activity's class name.
        EventBus.getDefault().postSticky(new ActivityStoppedEvent(getClass().getName()));

        super.onStop();
    }

    public void goToParentActivity() {
        // if there are fragments in the back stack, pop them
        if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Pops the top fragment entry through the normal back handling instead of leaving the
            // activity.
            onBackPressed();
            return;
        }

        // go to the hierarchical parent activity
        Intent parentIntent = getSupportParentActivityIntent();
        // shouldUpRecreateTask is true when this activity runs in a task other than its parent's,
        // for example after being opened from outside the app, so a new task holding the parent
        // stack has to be built.
        boolean useSupportV4NavigateUpTo = parentIntent != null && NavUtils.shouldUpRecreateTask(this, parentIntent);

        // recreate the task when navigating up requires it
        if (useSupportV4NavigateUpTo) {
            // The TaskStackBuilder creates a new task/back stack, populated with the parent stack
            // and then starts the parent activity on top of it
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(parentIntent)
                    .startActivities();

            // Transition disabled, then this activity closes because the rebuilt stack replaces
            // it.
            overridePendingTransition(0, 0);
            finish();

        } else if (parentIntent != null) {
            // As the task root there is nothing below it to go up to, so the parent stack is
            // rebuilt the same way.
            if (isTaskRoot()) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(parentIntent)
                        .startActivities();

                overridePendingTransition(0, 0);
                finish();
            } else {
                // navigateUpTo brings the parent forward and finishes this activity.
                NavUtils.navigateUpTo(this, parentIntent);

                overridePendingTransition(0, 0);
            }
        } else {
            // we don't have any activity to return to, return to the parent
            // application by performing a back action
            onBackPressed();
        }
    }

}
