/*
 * Gates dialog fragment transactions on the host activity's lifecycle: showing and dismissing go
 * through only when the activity is at least RESUMED, otherwise the attempt is logged with a stack
 * dump and skipped. The two inherited show overloads throw, so callers must use the three-argument
 * show that takes the activity to check. forceDismiss bypasses the gate. Helpers find a callback
 * target (a tagged fragment or the activity) and the hosting MetaActivity, and run work on the UI
 * thread only while the fragment is added.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.ebay.app.common.activities.MetaActivity;
import com.ebay.app.common.utils.AppFormatUtils;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Returns false for a null activity, because the cast passes and the null check fails. It also
     * returns false for an activity that is not a ComponentActivity, because the
     * ClassCastException is caught and logged.
     */
    private boolean isActivityResumed(Activity activity) {
        try {
            ComponentActivity act = (ComponentActivity) activity;
            if (act != null) {
                return act.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
            }
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Error getting resumed state of the activity", e);
        }
        return false;
    }

    @Override
    public void dismiss() {
        // When the host is paused or stopped the dismissal is dropped and the dialog stays open;
        // forceDismiss closes it regardless.
        if (!isActivityResumed(getActivity())) {
            Log.e(getClass().getSimpleName(), "dismiss: preventing fragment transaction");
            AppFormatUtils.dumpStackTrace(getClass().getSimpleName());

        } else {
            super.dismiss();
        }
    }

    /**
     * This looks up whether we have a valid callback to report back to.
     * When we have a tag, we'll do a lookup that can yield null.
     * When that yields nothing, we grab the calling activity if it implements the listener type.
     */
    protected <T> T findListener(String tag, Class<T> listener) {
        Object result = null;
        Fragment parent = null;
        // getParentFragmentManager throws when the fragment is not attached; that is swallowed and
        // treated as no fragment found.
        if (tag != null) {
            try {
                parent = getParentFragmentManager().findFragmentByTag(tag);
            } catch (Exception e) {
            }
        }

        // Falls back to the activity only when no fragment was found and the activity's class
        // implements the listener type. Otherwise the result is the fragment, or null when neither
        // applies.
        if (parent == null && listener.isAssignableFrom(getActivity().getClass())) {
            try {
                result = getActivity();
            } catch (Exception e) {
            }
        } else {
            result = parent;
        }
        // The cast is unchecked, so a tagged fragment is returned without verifying here that it
        // implements the listener type.
        return (T) result;
    }

    public void forceDismiss() {
        super.dismiss();
    }

    protected MetaActivity getMetaActivity() {
        if (getActivity() != null && getActivity() instanceof MetaActivity) {
            return (MetaActivity) getActivity();
        }
        // Covers an activity hosted inside a MetaActivity parent.
        if (getActivity() != null && getActivity().getParent() != null && getActivity().getParent() instanceof MetaActivity) {
            return (MetaActivity) getActivity().getParent();
        }
        return null;
    }

    public void gotoLoginActivityForResult(Class<?> dialogClass, String callerTag, int callerFragmentId, Bundle callbackObject) {
        if (getMetaActivity() == null) {
            Log.e(getClass().getSimpleName(), "no meta activity");
        } else {
            getMetaActivity().gotoLoginActivity(dialogClass, callerTag, callerFragmentId, callbackObject);
        }
    }

    public void runOnUiThread(final Runnable runnable) {
        if (isAdded()) {
            final BaseDialogFragment fragment = this;
            // isAdded is checked again inside the posted runnable because the fragment may detach
            // between posting and running; in that case the work is dropped.
            getActivity().runOnUiThread(() -> {
                if (fragment.isAdded()) {
                    runnable.run();
                }
            });
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        throw new UnsupportedOperationException("Don't use this method; use the one that includes the parent " +
                "activity as an argument");
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        throw new UnsupportedOperationException("Don't use this method; use the one that includes the parent activity" +
                " as an argument");
    }

    /**
     * A null activity shows nothing without logging; a non-resumed one logs and dumps the stack
     * instead of committing.
     */
    public void show(Activity activity, FragmentManager manager, String tag) {
        if (activity == null) {
            return;
        }

        if (isActivityResumed(activity)) {
            super.show(manager, tag);
        } else {
            Log.e(getClass().getSimpleName(), "show: preventing fragment transaction");
            AppFormatUtils.dumpStackTrace(getClass().getSimpleName());
        }
    }

    public interface ClickCallback {
        void onClick(String which, int buttonId, Bundle data);
    }

    public interface KeyEventCallback {
        boolean onKeyEvent(String which, int keyCode, KeyEvent event, Bundle callbackObject);
    }

    public interface ResultCallback2 {
        void onResult(String which, Bundle data);
    }

    public interface ViewResultCallback {
        void onViewResult(String which, View view, Bundle data);
    }
}
