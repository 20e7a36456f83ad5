/*
 * Base fragment that sends back-stack changes to a host, keeps progress-bar visibility in step
 * with the lifecycle, and shows error snackbars and dialogs. onAttach looks at the attaching
 * context: if it is a ProgressDisplay it becomes the progress display, and if it is a
 * HostInterface it becomes the stack host. The two progress flags are saved in onSaveInstanceState
 * and read back in onCreate. onPause hides both bars but leaves the flags alone, so onResume shows
 * them again. Navigation, login and title updates go to a MetaActivity found through
 * getMetaActivity; when none is found the call only logs.
 */
package com.ebay.app.common.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.AppBaseActivity;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.activities.MetaActivity;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.DialogFactory;
import com.ebay.app.common.fragments.dialogs.NetworkFailureDialogFragment;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.ProgressDisplay;
import com.ebay.app.common.utils.ToastHelper;
import com.ebay.app.common.utils.WindowInsetsTracker;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import app.config4.AppConfig;
import logging.Logger;
import app.ads.api.ApiError;
import app.quaveria.flow.PurchaseFlow;

/**
 * Both dialog callbacks are implemented with empty bodies, so a subclass overrides only the one it
 * needs.
 */
public class BaseFragment extends Fragment implements NetworkFailureDialogFragment.NetworkFailureListener, BaseDialogFragment.ClickCallback {
    protected static final String ARGS = "args";
    public static final int SNACKBAR_LONG_DELAY = 3500;
    protected Context mContext;
    /**
     * Records the wanted visibility, not what is on screen, so it can be saved, restored and
     * applied again in onResume.
     */
    protected boolean mProgressBarVisible = false;
    protected boolean mBlockingProgressBarVisible = false;
    protected HostInterface mHostInterface;
    protected ProgressDisplay mProgressBarInterface;
    /**
     * When false, onResume does not touch the drawer lock at all.
     */
    protected boolean mSupportsNavigation = true;
    /**
     * Chooses between locking and unlocking the left drawer in onResume; it is saved with the
     * instance state.
     */
    protected boolean mSuppressNavigation = false;
    /**
     * Taken from the default locale when the fragment is built, then replaced by the saved value
     * on re-creation.
     */
    protected String mCurrentLocale = Locale.getDefault().toString();
    protected Snackbar mSnackbar;
    /**
     * Created in onCreate and used only to delay the error snackbar.
     */
    protected Handler mHandler;
    /**
     * Built lazily by getPaymentStrategy and then kept for the life of the fragment.
     */
    private PurchaseFlow mPaymentStrategy;

    public void pushToStack(BaseFragment fragment) {
        pushToStack(fragment, false);
    }

    /**
     * The transaction runs only while the hosting activity is resumed, unless suppressErrors is
     * true. Otherwise it is dropped and a stack trace is logged. A null host drops it silently in
     * both cases.
     */
    public void pushToStack(BaseFragment fragment, boolean suppressErrors) {
        if (isActivityResumed() || suppressErrors) {
            if (mHostInterface != null) {
                mHostInterface.pushToStack(fragment);
            }
        } else {
            Log.e(this.getClass().getSimpleName(), "pushToStack: preventing fragment transaction");
            AppFormatUtils.dumpStackTrace(this.getClass().getSimpleName());
        }
    }

    /**
     * Guarded the same way as pushToStack but has no override flag, so popping while paused is
     * always dropped.
     */
    public void popStack() {
        if (isActivityResumed()) {
            if (mHostInterface != null) {
                mHostInterface.popStack();
            }
        } else {
            Log.e(this.getClass().getSimpleName(), "popStack: preventing fragment transaction");
            AppFormatUtils.dumpStackTrace(this.getClass().getSimpleName());
        }
    }

    public void clearStack() {
        if (isActivityResumed()) {
            if (mHostInterface != null) {
                mHostInterface.clearStack();
            }
        } else {
            Log.e(this.getClass().getSimpleName(), "clearStack: preventing fragment transaction");
            AppFormatUtils.dumpStackTrace(this.getClass().getSimpleName());
        }
    }

    public void clearStackToFragment(String tag) {
        if (isActivityResumed()) {
            if (mHostInterface != null) {
                mHostInterface.clearStackToFragment(tag);
            }
        } else {
            Log.e(this.getClass().getSimpleName(), "clearStackToFragment: preventing fragment transaction");
            AppFormatUtils.dumpStackTrace(this.getClass().getSimpleName());
        }
    }

    public HostInterface getHostInterface() {
        return mHostInterface;
    }

    /**
     * Applies both stored flags to the display. onResume calls it to undo the unconditional hide
     * done in onPause. It does nothing when no display is attached.
     */
    protected void resumeProgressBarStates() {
        if (mProgressBarInterface != null) {
            if (mProgressBarVisible) {
                mProgressBarInterface.showProgressBar();
            } else {
                mProgressBarInterface.hideProgressBar();
            }
            if (mBlockingProgressBarVisible) {
                mProgressBarInterface.showBlockingProgressBar();
            } else {
                mProgressBarInterface.hideBlockingProgressBar();
            }
        }
    }

    /**
     * Uses the hosting activity when it is a MetaActivity, and otherwise that activity's parent.
     * Returns null when neither is one or the fragment is detached.
     */
    private MetaActivity getMetaActivity() {
        MetaActivity activity = null;
        if (getActivity() != null && getActivity() instanceof MetaActivity) {
            activity = (MetaActivity) getActivity();
        } else if (getActivity() != null && getActivity().getParent() != null && getActivity().getParent() instanceof MetaActivity) {
            activity = (MetaActivity) getActivity().getParent();
        }
        return activity;
    }

    public void gotoActivity(Class<?> cls) {
        MetaActivity metaActivity = getMetaActivity();
        if (metaActivity == null) {
            Log.e(this.getClass().getSimpleName(), "no meta activity");
            return;
        }
        getMetaActivity().gotoActivity(cls);
    }

    public void gotoLoginActivity(Class<?> cls, Bundle extras) {
        // -1 stands for "no request code" in these overloads.
        gotoLoginActivity(cls, null, -1, extras);
    }

    public void gotoLoginActivity(Class<?> cls) {
        gotoLoginActivity(cls, null, -1, null);
    }

    public void gotoLoginActivity(Class<?> cls, String message) {
        gotoLoginActivity(cls, message, -1, null);
    }

    /**
     * Checks for a MetaActivity here, and gotoLoginActivityForResult checks again before the call
     * reaches MetaActivity.gotoLoginActivity.
     */
    public void gotoLoginActivity(Class<?> cls, String message, int code, Bundle extras) {
        MetaActivity metaActivity = getMetaActivity();
        if (metaActivity == null) {
            Log.e(this.getClass().getSimpleName(), "no meta activity");
            return;
        }
        gotoLoginActivityForResult(cls, message, code, extras);
    }

    public void gotoLoginActivityForResult(Class<?> cls, String message, int code, Bundle extras) {
        MetaActivity metaActivity = getMetaActivity();
        if (metaActivity == null) {
            Log.e(this.getClass().getSimpleName(), "no meta activity");
            return;
        }
        getMetaActivity().gotoLoginActivity(cls, message, code, extras);
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (getActivity() != null) {
            getActivity().startActivity(intent);
        }
    }

    public void setResult(int resultCode, Intent intent) {
        if (getActivity() != null) {
            getActivity().setResult(resultCode, intent);
        }
    }

    protected void invalidateOptionsMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * A detached fragment yields null without an exception, because casting null always succeeds.
     * Only a host of the wrong type reaches the catch.
     */
    public DrawerActivity getDrawerActivity() {
        try {
            return (DrawerActivity) getActivity();
        } catch (ClassCastException exception) {
            Log.e(this.getClass().getSimpleName(), "getDrawerActivity failure, not a DrawerActivity", exception);
            return null;
        }
    }

    public AppBaseActivity getBaseActivity() {
        try {
            return (AppBaseActivity) getActivity();
        } catch (ClassCastException exception) {
            Log.e(this.getClass().getSimpleName(), "getBaseActivity failure, not a BaseActivity", exception);
            return null;
        }
    }

    /**
     * Returns false when detached, when the host is not an AppBaseActivity, or when that activity
     * reports it is not resumed. Every stack operation above depends on this check.
     */
    public boolean isActivityResumed() {
        try {
            AppBaseActivity activity = (AppBaseActivity) getActivity();
            return ((activity != null) && (activity.isActivityResumed()));
        } catch (ClassCastException exception) {
            Log.e(this.getClass().getSimpleName(), "not a BaseActivity", exception);
            return false;
        }
    }

    public void updateActionBarTitle() {
        MetaActivity metaActivity = getMetaActivity();
        if (metaActivity == null) {
            Log.e(this.getClass().getSimpleName(), "no meta activity");
            return;
        }
        getMetaActivity().updateActionBarTitle();
    }

    /**
     * Does nothing while the fragment is not visible. In that case the flag stays false as well,
     * so onResume will not bring the bar back later.
     */
    public void showProgressBar() {
        if (this.isVisible()) {
            if (mProgressBarInterface != null) {
                mProgressBarVisible = true;
                mProgressBarInterface.showProgressBar();
            }
        }
    }

    /**
     * Hiding the normal bar also hides the blocking bar if it is flagged visible, so one call
     * clears both.
     */
    public void hideProgressBar() {
        if (mProgressBarInterface != null) {
            mProgressBarVisible = false;
            mProgressBarInterface.hideProgressBar();
            if (isBlockingProgressBarVisible()) {
                hideBlockingProgressBar();
            }
        }
    }

    public boolean isProgressBarVisible() {
        return this.mProgressBarVisible;
    }

    public void showBlockingProgressBar() {
        if (mProgressBarInterface != null) {
            mBlockingProgressBarVisible = true;
            mProgressBarInterface.showBlockingProgressBar();
        }
    }

    public void hideBlockingProgressBar() {
        if (mProgressBarInterface != null) {
            mBlockingProgressBarVisible = false;
            mProgressBarInterface.hideBlockingProgressBar();
        }
    }

    public boolean isBlockingProgressBarVisible() {
        return this.mBlockingProgressBarVisible;
    }

    public void showErrorSnackBar(int stringId) {
        if (isAdded()) {
            showErrorSnackBar(getString(stringId));
        }
    }

    /**
     * Hides the keyboard, then clears every pending callback on mHandler, so an earlier snackbar
     * still waiting is dropped. The snackbar appears 1000 ms later, and only if the fragment is
     * still added and has a view. For example, two calls 300 ms apart show only the second text,
     * at about 1300 ms after the first call.
     */
    public void showErrorSnackBar(String errorText) {
        ToastHelper.hideKeyboard(getBaseActivity());
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            View rootView = getView();
            if (rootView != null) {
                if (isAdded()) {
                    mSnackbar = ToastHelper.makeSnackbar(rootView, errorText, Snackbar.LENGTH_LONG);
                    mSnackbar.show();
                }
            }
        }, 1000);
    }

    public void showNoNetworkSnackBar() {
        showErrorSnackBar(R.string.NetworkIsNotAvailable);
    }

    /**
     * Default of null; subclasses return their own title.
     */
    public String getActionBarTitle() {
        return null;
    }

    /**
     * Removes the "EcgDeeplinkPathForGa" extra from the hosting activity's intent if it is
     * present. Does nothing when detached or when there is no intent.
     */
    protected void clearDeeplinkPath() {
        Activity activity = getActivity();
        Intent intent = (activity != null) ? activity.getIntent() : null;
        if (intent != null && intent.hasExtra("EcgDeeplinkPathForGa")) {
            intent.removeExtra("EcgDeeplinkPathForGa");
        }
    }

    /**
     * Picks up the progress display and the stack host by checking which interfaces the context
     * implements. A context that implements neither leaves them as they were.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.e("Fragment " + getClass().getSimpleName() + " is attached to " + context.getClass().getSimpleName());
        mContext = context;
        if (context instanceof ProgressDisplay) {
            mProgressBarInterface = (ProgressDisplay) context;
        }
        if (context instanceof HostInterface) {
            setHostInterface((HostInterface) context);
        }
    }

    /**
     * Only the progress display is cleared here. mContext is cleared in onDestroy, and the host
     * interface is kept.
     */
    @Override
    public void onDetach() {
        Logger.e("Fragment " + getClass().getSimpleName() + " is detached");
        super.onDetach();
        mProgressBarInterface = null;
    }

    @Override
    public void onDestroy() {
        Logger.e("Fragment " + getClass().getSimpleName() + " is destroyed");
        super.onDestroy();
        mContext = null;
    }

    /**
     * Options menu participation is turned on for every subclass. The saved keys must match the
     * ones written in onSaveInstanceState, or the restored values fall back to false or null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("Fragment " + getClass().getSimpleName() + " is created");
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            mProgressBarVisible = savedInstanceState.getBoolean("progressBarVisible");
            mBlockingProgressBarVisible = savedInstanceState.getBoolean("blockingProgressBarVisible");
            mCurrentLocale = savedInstanceState.getString("currentLocale");
            mSuppressNavigation = savedInstanceState.getBoolean("suppressNavigation");
        }

        // A new Handler on each creation, bound to the looper of the thread running onCreate.
        mHandler = new Handler();
    }

    @Override
    public void onClick(String dialogId, int buttonCode, Bundle optionalData) {
    }

    @Override
    public void onNetworkFailureDialogClick(Bundle optionalData) {
    }

    /**
     * Progress state is applied before the drawer lock. The drawer cast is protected by the
     * instanceof check just above it.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeProgressBarStates();
        if (mSupportsNavigation && getActivity() instanceof DrawerActivity) {
            if (mSuppressNavigation) {
                ((DrawerActivity) getActivity()).lockLeftDrawer();
            } else {
                ((DrawerActivity) getActivity()).unlockLeftDrawer();
            }
        }
    }

    /**
     * Clears what is on screen but keeps the flags, so resumeProgressBarStates can bring the bars
     * back.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mProgressBarInterface != null) {
            mProgressBarInterface.hideProgressBar();
            mProgressBarInterface.hideBlockingProgressBar();
        }
    }

    /**
     * These keys are read back in onCreate; renaming one here breaks the restore.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("progressBarVisible", mProgressBarVisible);
        outState.putBoolean("blockingProgressBarVisible", mBlockingProgressBarVisible);
        outState.putString("currentLocale", mCurrentLocale);
        outState.putBoolean("suppressNavigation", mSuppressNavigation);
    }

    public void setHostInterface(HostInterface hostInterface) {
        mHostInterface = hostInterface;
    }

    public void startNetworkFailureDialog() {
        startNetworkFailureDialog(null);
    }

    /**
     * Does nothing when detached. Passes this fragment's class name to the activity along with the
     * optional data.
     */
    public void startNetworkFailureDialog(Bundle data) {
        if (getActivity() != null) {
            ((AppBaseActivity) getActivity()).startNetworkFailureDialog(data, getClass().getName());
        }
    }

    /**
     * Resolved through the context from AppInstance2.getInstance(), not through this fragment's
     * own context.
     */
    public int getColor(int resourceId) {
        return ContextCompat.getColor(AppInstance2.getInstance(), resourceId);
    }

    public Drawable getDrawable(int resourceId) {
        return ContextCompat.getDrawable(AppInstance2.getInstance(), resourceId);
    }

    /**
     * Session-timeout and security errors go to login with a timeout message. Network failures
     * open the retry dialog. Any other code is written under "errorCode" as its enum ordinal, into
     * the caller's bundle or a new one if that is null, and then shown in an error dialog.
     */
    protected void handleNetworkError(ApiError error, Bundle optionalData) {
        if (error.getErrorCode() == ApiErrorCode.SESSION_TIMEOUT_ERROR || error.getErrorCode() == ApiErrorCode.SECURITY_ERROR) {
            gotoLoginActivity(null, getString(R.string.SessionTimeoutMessage));
        }
        else if (error.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            startNetworkFailureDialog();
        }
        else {
            if (optionalData == null) {
                optionalData = new Bundle();
            }

            optionalData.putInt("errorCode", error.getErrorCode().ordinal());
            showErrorDialog(error, null, null, optionalData);
        }
    }

    protected void showErrorDialog(ApiError error, String dialogId, String message, Bundle optionalData) {
        showErrorDialog(error, dialogId, message, optionalData, new DialogFactory());
    }

    /**
     * The text is chosen in this order: a non-empty message, then the error's own message when an
     * error is given, then the generic communication message formatted with the brand name. For
     * example, error present and message "" uses error.getErrorMessage(); if that is null or
     * empty, the generic text is used. An empty dialogId becomes "errorDialog".
     */
    protected void showErrorDialog(ApiError error, String dialogId, String message, Bundle optionalData, DialogFactory dialogFactory) {
        String errorMessage;
        if (dialogId == null || dialogId.length() == 0) {
            dialogId = "errorDialog";
        }

        if (error != null && (message == null || message.length() == 0)) {
            errorMessage = error.getErrorMessage();
        } else {
            errorMessage = message;
        }

        if (errorMessage == null || errorMessage.isEmpty()) {
            errorMessage = String.format(getString(R.string.CommunicationErrorMessage), getString(R.string.brand_name));
        }

        dialogFactory.buildDialogWithBundle(
                dialogId,
                getString(R.string.Error),
                errorMessage,
                getString(R.string.OK),
                this.getClass(),
                optionalData).show(getActivity(), getFragmentManager());
    }

    /**
     * Builds a two-button dialog with a title, a positive and a neutral label, and this fragment's
     * class given as both class arguments.
     */
    protected void showErrorDialogWithPositiveAndNeutral(String dialogId,
                                                         String title,
                                                         String positiveButton,
                                                         String neutralButton,
                                                         String message) {
        new DialogFactory().buildDialog(
                dialogId,
                title,
                positiveButton,
                neutralButton,
                this.getClass(),
                message,
                this.getClass())
                .show(getActivity(), getFragmentManager());
    }

    /**
     * Creates the flow from AppConfig on first use, casting the hosting activity to
     * DrawerActivity, and returns the cached instance after that.
     */
    protected PurchaseFlow getPaymentStrategy() {
        if (mPaymentStrategy == null) {
            mPaymentStrategy = AppConfig.getInstance().createAgentForDrawer((DrawerActivity) getActivity());
        }
        return mPaymentStrategy;
    }

    /**
     * Returns 0 when the fragment is not added or there is no base activity. Otherwise it returns
     * the tracker's top inset for the current configuration.
     */
    protected int getStatusBarHeight() {
        return isAdded() && getBaseActivity() != null
                ? WindowInsetsTracker.getInstance().getTopInset(getBaseActivity().getResources().getConfiguration())
                : 0;
    }

    /**
     * Same guard as getStatusBarHeight, but returns the tracker's total inset.
     */
    protected int getStatusBarPlusToolbarHeight() {
        return isAdded() && getBaseActivity() != null
                ? WindowInsetsTracker.getInstance().getTotalInset(getBaseActivity().getResources().getConfiguration())
                : 0;
    }

    /**
     * Set up automatically when the attaching context implements it, or assigned through
     * setHostInterface. Every stack method in this class calls through it.
     */
    public interface HostInterface {
        void pushToStack(Fragment fragment);

        void popStack();

        void clearStack();

        void clearStackToFragment(String fragmentTag);
    }

    /**
     * Skips the post when the fragment is not added. isAdded is checked again inside the posted
     * block, because the fragment can be detached before the block runs.
     */
    public void runOnUiThread(final Runnable runnable) {
        Activity activity = getActivity();
        if (isAdded() && activity != null) {
            final BaseFragment fragment = this;
            activity.runOnUiThread(() -> {
                if (fragment.isAdded()) {
                    runnable.run();
                }
            });
        }
    }
}
