/*
 * Shows a non-cancelable network-failure dialog with a single done button. newInstance stores the
 * message, a callback bundle and a listener tag in the arguments, and onCreate reads them back. A
 * click on done hands the callback bundle to a listener and then requests dismissal. The listener
 * is the activity when it implements NetworkFailureListener, otherwise the fragment registered
 * under the listener tag. Each dismissal first notifies the hosting AppBaseActivity through
 * onRetryDialogDismiss.
 */
package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.R;
import com.ebay.app.common.activities.AppBaseActivity;

public class NetworkFailureDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public interface NetworkFailureListener {
        void onNetworkFailureDialogClick(Bundle args);
    }

    private String message;
    private Bundle callbackData;
    private String listenerTag;

    /**
     * Returns null when the activity is not a listener and either no tag was given, no fragment
     * has that tag, or that fragment does not implement the interface.
     */
    private NetworkFailureDialogFragment.NetworkFailureListener getListener() {
        NetworkFailureDialogFragment.NetworkFailureListener listener = null;

        if ((getActivity() instanceof NetworkFailureDialogFragment.NetworkFailureListener)) {
            listener = (NetworkFailureDialogFragment.NetworkFailureListener)getActivity();
        }

        // If the activity is not a listener, fall back to the fragment registered under the
        // listener tag
        if (listenerTag != null && listener == null) {
            FragmentManager fm = getFragmentManager();
            Fragment fragment = null;
            if (fm != null) {
               fragment = fm.findFragmentByTag(listenerTag);
            }

            if (fragment != null && (fragment instanceof NetworkFailureDialogFragment.NetworkFailureListener)) {
                listener = (NetworkFailureDialogFragment.NetworkFailureListener)fragment;
            }
        }

        return listener;
    }

    /**
     * The keys written here must match those read in onCreate; args and listenerTag may be null.
     */
    public static NetworkFailureDialogFragment newInstance(String message, Bundle args, String listenerTag) {
        NetworkFailureDialogFragment dialogFragment = new NetworkFailureDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putBundle("callbackObject", args);
        bundle.putString("listener", listenerTag);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    private void notifyListenerAndDismiss() {
        NetworkFailureDialogFragment.NetworkFailureListener listener = getListener();
        if (listener != null) {
            listener.onNetworkFailureDialogClick(callbackData);
        }
        // Dismissal is requested even when no listener was found.
        dismiss();
    }

    @Override
    public void dismiss() {
        // Notify activity that retry dialog has been dismissed
        ((AppBaseActivity) getActivity()).onRetryDialogDismiss();
        // onRetryDialogDismiss above needs an AppBaseActivity host or the cast throws. It also
        // runs before the base resume check, so it fires even when that check declines the
        // dismissal.
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.done) {
            notifyListenerAndDismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
        // Non-cancelable, so back and outside touches do not close it; the user closes it with the
        // done button.
        setCancelable(false);
        message = getArguments().getString("message");
        callbackData = getArguments().getBundle("callbackObject");
        listenerTag = getArguments().getString("listener");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.network_failure_dialog_fragment, container, false);
        ((TextView)rootView.findViewById(R.id.title)).setText(R.string.NetworkFailureTitle);
        ((TextView)rootView.findViewById(R.id.message)).setText(this.getString(R.string.NetworkFailureTitle));

        // The message view was just given the title string; it is replaced here only when a
        // non-empty message was passed.
        TextView messageTextView = (TextView)rootView.findViewById(R.id.message);
        if(!TextUtils.isEmpty(message)) {
            messageTextView.setText(message);
        }

        Button okButton = (Button)rootView.findViewById(R.id.done);
        okButton.setText(R.string.NetworkFailureOk);
        okButton.setAllCaps(true);
        okButton.setOnClickListener(this);

        View cancelButton = rootView.findViewById(R.id.cancel);
        // The layout's cancel button is hidden, leaving done as the single action.
        cancelButton.setVisibility(View.GONE);
        return rootView;
    }
}
