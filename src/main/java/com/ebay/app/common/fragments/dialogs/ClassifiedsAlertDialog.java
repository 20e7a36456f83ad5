package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment.ClickCallback;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment.KeyEventCallback;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment.ResultCallback2;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment.ViewResultCallback;

import events.ButtonClickedEvent;
import events.ChatTheme;
import events.CustomLayoutInflatedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog whose whole configuration travels in the fragment arguments. Listeners are stored as
 * class names and looked up again on every event. Each event goes both to the matching listener,
 * if one is found, and to the default EventBus.
 */
public class ClassifiedsAlertDialog extends ScrollDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * These fields are filled only in onCreateView. Until then the listener names are null and the
     * dismiss flags are false.
     */
    private String dialogName = null;
    private String customLayoutListener = null;
    private String positiveListener = null;
    private String negativeListener = null;
    private String neutralListener = null;
    private boolean cancelable = false;
    private String cancelListener = null;
    private String keyListener = null;
    private Bundle callbackObject = null;
    private boolean dismissPositive;
    private boolean dismissNegative;
    private boolean dismissNeutral;
    private boolean preventDismissOnBack;

    /**
     * Allow creating a dialog from this class.
     *
     * @param name             the dialog name
     * @param title            the title
     * @param message          the message
     * @param positiveButton   the button text
     * @param positiveListener the button callback
     * @param negativeButton   the button text
     * @param negativeListener the button callback
     * @param neutralButton    the button text
     * @param neutralListener  the button callback
     * @param cancelable       whether or not the dialog is cancelable
     * @param cancelListener   the listener to call if the dialog is cancelable and canceled
     * @param customLayout     the custom layout
     * @param keyListener      the listener to call when the dialogs keys are pressed
     * @param callbackObject   a bundle to be returned in the callbacks
     * @param dismissNegative  dismiss on negative button click
     * @param dismissNeutral   dismiss on neutral button click
     * @param dismissPositive  dismiss on positive button click
     * @param preventDismissOnBack  prevent the dismiss of the dialog when pressing the back button
     * @return the formatted ClassifiedsAlertDialog
     */
    static ClassifiedsAlertDialog create(String name,
                                         String title,
                                         String message,
                                         String positiveButton,
                                         Class<? extends ClickCallback> positiveListener,
                                         String negativeButton,
                                         Class<? extends ClickCallback> negativeListener,
                                         String neutralButton,
                                         Class<? extends ClickCallback> neutralListener,
                                         boolean cancelable,
                                         Class<? extends ResultCallback2> cancelListener,
                                         int customLayout,
                                         Class<? extends ViewResultCallback> customLayoutListener,
                                         Class<? extends KeyEventCallback> keyListener,
                                         Bundle callbackObject,
                                         boolean dismissPositive,
                                         boolean dismissNeutral,
                                         boolean dismissNegative,
                                         boolean preventDismissOnBack) {

        // The arguments are positional. The dismiss flags go positive, neutral, negative here and
        // in buildInstance, whatever order the docs list them in.
        ClassifiedsAlertDialog dialog = buildInstance(name, title, message, positiveButton, positiveListener,
                negativeButton, negativeListener, neutralButton, neutralListener, cancelable, cancelListener,
                customLayout, customLayoutListener, keyListener, callbackObject, dismissPositive, dismissNeutral, dismissNegative, preventDismissOnBack);

        return dialog;
    }

    /**
     * Used to look up a listener for a button press.
     *
     * @param listenerName the class name
     * @return the listener
     */
    private ClickCallback findButtonListener(String listenerName) {
        // Callers treat a null result as "no listener registered" and skip the call.
        return findListener(listenerName, ClickCallback.class);
    }

    /**
     * Used to look up a listener for a cancelable event.
     *
     * @param listenerName the class name
     * @return the listener
     */
    private ResultCallback2 findCancelListener(String listenerName) {
        return findListener(listenerName, ResultCallback2.class);
    }

    /**
     * Used to look up a listener for a custom layout inflation.
     *
     * @param listenerName the class name
     * @return the listener
     */
    private ViewResultCallback findCustomLayoutListener(String listenerName) {
        return findListener(listenerName, ViewResultCallback.class);
    }

    /**
     * Used to look up a listener for a key events.
     *
     * @param listenerName the class name
     * @return the listener
     */
    private KeyEventCallback findKeyListener(String listenerName) {
        return findListener(listenerName, KeyEventCallback.class);
    }

    /**
     * Notifies that a custom layout has been inflated.
     *
     * @param view the layout view
     */
    private void notifyCustomLayoutInflated(View view) {
        ViewResultCallback listener = findCustomLayoutListener(this.customLayoutListener);
        if (listener != null) listener.onViewResult(dialogName, view, callbackObject);

        // Posted even when no listener class was given or none was found.
        EventBus bus = EventBus.getDefault();
        bus.post(new CustomLayoutInflatedEvent(dialogName, view));
    }

    /**
     * Build an instance of ClassifiedsAlertDialog.
     *
     * @param name             the dialog name
     * @param title            the title
     * @param message          the message
     * @param positiveButton   the button text
     * @param positiveListener the button callback
     * @param negativeButton   the button text
     * @param negativeListener the button callback
     * @param neutralButton    the button text
     * @param neutralListener  the button callback
     * @param cancelable       whether or not the dialog is cancelable
     * @param cancelListener   the listener to call if the dialog is cancelable and canceled
     * @param customLayout     the custom layout
     * @param keyListener      the listener to call when the dialogs keys are pressed
     * @param callbackObject   a bundle to be returned in the callbacks
     * @param dismissNegative  dismiss on negative button click
     * @param dismissNeutral   dismiss on neutral button click
     * @param dismissPositive  dismiss on positive button click
     * @param preventDismissOnBack prevent the dismiss of the dialog when pressing the back button
     * @return the formatted ClassifiedsAlertDialog
     */
    private static ClassifiedsAlertDialog buildInstance(String name,
                                                        String title,
                                                        String message,
                                                        String positiveButton,
                                                        Class<? extends ClickCallback> positiveListener,
                                                        String negativeButton,
                                                        Class<? extends ClickCallback> negativeListener,
                                                        String neutralButton,
                                                        Class<? extends ClickCallback> neutralListener,
                                                        boolean cancelable,
                                                        Class<? extends ResultCallback2> cancelListener,
                                                        int customLayout,
                                                        Class<? extends ViewResultCallback> customLayoutListener,
                                                        Class<? extends KeyEventCallback> keyListener,
                                                        Bundle callbackObject,
                                                        boolean dismissPositive,
                                                        boolean dismissNeutral,
                                                        boolean dismissNegative,
                                                        boolean preventDismissOnBack) {

        // Optional values are written only when set. For absent keys, onCreateView reads null from
        // getString, -1 from getInt("customLayout", -1) and false for cancelable.
        ClassifiedsAlertDialog dialog = new ClassifiedsAlertDialog();
        Bundle args = new Bundle();
        args.putString("dialogName", name);
        args.putString("title", title);
        args.putString("message", message);

        // An absent text leaves the key unset, and onCreateView then hides and disables that
        // button.
        if (positiveButton != null) {
            args.putString("positiveButton", positiveButton);
        }
        if (positiveListener != null) {
            // Only the class name is stored. The listener is looked up again from this name on
            // each event.
            args.putString("positiveListener", positiveListener.getName());
        }
        if (negativeButton != null) {
            args.putString("negativeButton", negativeButton);
        }
        if (negativeListener != null) {
            args.putString("negativeListener", negativeListener.getName());
        }
        if (neutralButton != null) {
            args.putString("neutralButton", neutralButton);
        }
        if (neutralListener != null) {
            args.putString("neutralListener", neutralListener.getName());
        }
        // Only true is ever written. A missing key reads back as false.
        if (cancelable) {
            args.putBoolean("cancelable", cancelable);
        }
        if (cancelListener != null) {
            args.putString("cancelListener", cancelListener.getName());
        }
        // -1 is the "no custom layout" value. onCreateView reads with the same default and then
        // hides the container.
        if (customLayout != -1) {
            args.putInt("customLayout", customLayout);
        }
        if (customLayoutListener != null) {
            args.putString("customLayoutListener", customLayoutListener.getName());
        }
        if (keyListener != null) {
            args.putString("keyListener", keyListener.getName());
        }
        // The dismiss flags are always written. The true defaults in onCreateView apply only to
        // argument bundles built some other way.
        args.putBoolean("dismissPositive", dismissPositive);
        args.putBoolean("dismissNeutral", dismissNeutral);
        args.putBoolean("dismissNegative", dismissNegative);
        args.putBoolean("preventDismissOnBack", preventDismissOnBack);

        // May be null. It is passed to every listener call.
        args.putBundle("callbackObject", callbackObject);
        dialog.setArguments(args);
        // Starts non-cancelable. onCreateView applies the configured cancelable value once the
        // arguments are read.
        dialog.setCancelable(false);
        return dialog;
    }

    //region Dialog Lifecycle
    @Override
    public void onCancel(DialogInterface dialog) {
        //If the dialog was canceled make sure that we notify the listener.
        if (cancelable) {
            // The cancel listener is consulted only when the dialog was built cancelable.
            ResultCallback2 listener = findCancelListener(cancelListener);
            if (listener != null) listener.onResult(dialogName, callbackObject);
        }

        // Posted on every cancel, whether or not a listener ran.
        EventBus bus = EventBus.getDefault();
        bus.post(new ChatTheme(dialogName));

        super.onCancel(dialog);
    }

    /**
     * Button ids follow DialogInterface: -1 is positive, -2 negative, -3 neutral. A view other
     * than the three buttons keeps -1 and gets no listener, but still posts a ButtonClickedEvent
     * with -1.
     */
    @Override
    public void onClick(View v) {

        // Default button ID.
        int buttonId = -1;

        String buttonListener = null;
        if (v.getId() == R.id.dialog_button_positive) {
            buttonListener = positiveListener;
            if(dismissPositive) {
                // The dismiss happens before the listener runs. With the flag false the dialog
                // stays open and the listener has to close it.
                dismiss();
            }
            buttonId = -1;
        } else if (v.getId() == R.id.dialog_button_negative) {
            buttonListener = negativeListener;
            if(dismissNegative) {
                dismiss();
            }
            buttonId = -2;
        } else if (v.getId() == R.id.dialog_button_neutral) {
            buttonListener = neutralListener;
            if(dismissNeutral) {
                dismiss();
            }
            buttonId = -3;
        }

        ClickCallback buttonCallback = findButtonListener(buttonListener);
        if (buttonCallback != null) {
            buttonCallback.onClick(dialogName, buttonId, callbackObject);
        }

        EventBus bus = EventBus.getDefault();
        bus.post(new ButtonClickedEvent(dialogName, buttonId));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, or it has no effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, parent, savedInstanceState);

        // All state is read again from the arguments each time the view is created, which also
        // restores it after the fragment is recreated.
        Bundle args = getArguments();

        dialogName = args.getString("dialogName");
        // A name is required. It identifies the dialog in every callback and event, and
        // showReplacing uses it as the fragment tag.
        if (dialogName == null) {
            throw new RuntimeException("Dialog name can't be empty.");
        }

        int customLayout = args.getInt("customLayout", -1);
        customLayoutListener = args.getString("customLayoutListener");

        String title = args.getString("title");
        String message = args.getString("message");
        String positiveButton = args.getString("positiveButton");
        positiveListener = args.getString("positiveListener");
        String negativeButton = args.getString("negativeButton");
        negativeListener = args.getString("negativeListener");
        String neutralButton = args.getString("neutralButton");
        neutralListener = args.getString("neutralListener");
        cancelable = args.getBoolean("cancelable", false);
        cancelListener = args.getString("cancelListener");
        keyListener = args.getString("keyListener");
        callbackObject = args.getBundle("callbackObject");

        // These true defaults match the builder's defaults.
        dismissPositive = args.getBoolean("dismissPositive", true);
        dismissNeutral = args.getBoolean("dismissNeutral", true);
        dismissNegative = args.getBoolean("dismissNegative", true);
        preventDismissOnBack = args.getBoolean("preventDismissOnBack", false);

        if (title == null) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        }

        if (message == null) {
            this.messageView.setVisibility(View.GONE);
        } else {

            // The message is parsed as HTML. The movement method makes links in it clickable.
            this.messageView.setText(Html.fromHtml(message));
            this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
            this.messageView.setVisibility(View.VISIBLE);
        }

        // A missing button is disabled as well as hidden, so it cannot deliver clicks.
        if (positiveButton == null) {
            this.positiveButton.setVisibility(View.GONE);
            this.positiveButton.setEnabled(false);
        } else {
            this.positiveButton.setVisibility(View.VISIBLE);
            this.positiveButton.setEnabled(true);
            this.positiveButton.setText(positiveButton);
            this.positiveButton.setOnClickListener(this);
            this.positiveButton.setAllCaps(true);
        }

        if (negativeButton == null) {
            this.negativeButton.setVisibility(View.GONE);
            this.negativeButton.setEnabled(false);
        } else {
            this.negativeButton.setVisibility(View.VISIBLE);
            this.negativeButton.setEnabled(true);
            this.negativeButton.setText(negativeButton);
            this.negativeButton.setOnClickListener(this);
            this.negativeButton.setAllCaps(true);
        }

        if (neutralButton == null) {
            this.neutralButton.setVisibility(View.GONE);
            this.neutralButton.setEnabled(false);
        } else {
            this.neutralButton.setVisibility(View.VISIBLE);
            this.neutralButton.setEnabled(true);
            this.neutralButton.setText(neutralButton);
            this.neutralButton.setOnClickListener(this);
            this.neutralButton.setAllCaps(true);
        }

        // Replaces the false set in buildInstance with the configured value.
        setCancelable(cancelable);

        // Keys are intercepted only when a key listener was configured. Without one,
        // preventDismissOnBack has no effect.
        if (keyListener != null) {
            getDialog().setOnKeyListener(this);
        }

        // -1 is the "no layout" value written by buildInstance.
        if (customLayout == -1) {
            this.container.findViewById(R.id.dialog_container).setVisibility(View.GONE);
        } else {
            // Inflated with no parent. The layout params are supplied when the view is added
            // below.
            View custom = inflater.inflate(customLayout, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            // Listeners see the custom view before it is attached to the container.
            notifyCustomLayoutInflated(custom);
            container.setVisibility(View.VISIBLE);
            container.addView(custom, params);
        }

        return view;
    }

    /**
     * With a key listener set, BACK dismisses the dialog unless preventDismissOnBack is true, and
     * the listener still receives the key afterwards. The listener's return value decides whether
     * the key is consumed.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyListener != null) {

            if(keyCode == KeyEvent.KEYCODE_BACK && !preventDismissOnBack){
                dialog.dismiss();
            }
            KeyEventCallback keyCallback = findKeyListener(keyListener);
            if (keyCallback != null) {
                return keyCallback.onKeyEvent(dialogName, keyCode, event, callbackObject);
            }
        }
        // Returning false leaves the key to the dialog's default handling.
        return false;
    }

    /**
     * Replacing dialog with same dialogName.
     * This method displays a dialog after dismissing previous dialog with the same name.
     * If no dialog need to be dismissed, it works the same as show method of DialogFragment
     *
     * @param activity current activity
     * @param fm       the fragmentManager which handles current fragment role
     */
    public void showReplacing(Activity activity, FragmentManager fm) {
        // With a null FragmentManager nothing is shown.
        if (fm != null) {
            String dialogName = getArguments().getString("dialogName");
            // The dialog name doubles as the fragment tag, so an earlier ClassifiedsAlertDialog
            // with the same name is dismissed first.
            Fragment newFragment = fm.findFragmentByTag(dialogName);
            if (newFragment != null && newFragment instanceof ClassifiedsAlertDialog) {
                ((ClassifiedsAlertDialog) newFragment).dismiss();
            }
            show(activity, fm, dialogName);
        }
    }

    /**
     * Shows the dialog with its dialog name as the fragment tag, without dismissing an earlier
     * dialog of that name (see showReplacing).
     */
    public void show(Activity activity, FragmentManager fm) {
        show(activity, fm, getArguments().getString("dialogName"));
    }
    //endregion

    /**
     * Builds a new ClassifiedsAlertDialog, in the manner of an AlertDialog builder.
     */
    public static class DialogBuilder {

        /**
         * A null name still builds, but onCreateView then throws.
         */
        private String dialogName;

        private String title = null;
        private String message = null;
        private Class<? extends ClickCallback> positiveListener = null;
        /**
         * -1 means no custom layout.
         */
        private int customLayout = -1;
        private Class<? extends ViewResultCallback> customLayoutListener = null;
        private Bundle callbackObject = null;
        private boolean cancelable = false;
        private Class<? extends ResultCallback2> cancelListener = null;
        private String positiveButton = null;
        private String negativeButton = null;
        private Class<? extends ClickCallback> negativeListener = null;
        private String neutralButton = null;
        private Class<? extends ClickCallback> neutralListener = null;
        private Class<? extends KeyEventCallback> keyListener = null;

        /**
         * Every button dismisses the dialog unless its flag is turned off.
         */
        private boolean dismissNegative = true;
        private boolean dismissPositive = true;
        private boolean dismissNeutral = true;
        private boolean preventDismissOnBack = false;

        public DialogBuilder(String dialogName) {
            this.dialogName = dialogName;
        }


        public ClassifiedsAlertDialog build() {
            ClassifiedsAlertDialog dialog = create(dialogName, title, message, positiveButton, positiveListener,
                    negativeButton, negativeListener, neutralButton, neutralListener, cancelable, cancelListener,
                    customLayout, customLayoutListener, keyListener, callbackObject, dismissPositive, dismissNeutral, dismissNegative, preventDismissOnBack);
            return dialog;
        }


        /**
         * Takes effect only together with setKeyListener, because onKey is registered only then.
         */
        public DialogBuilder setPreventDismissOnBack(boolean preventDismissOnBack) {
            this.preventDismissOnBack = preventDismissOnBack;
            return this;
        }

        public DialogBuilder setCallbackObject(Bundle callbackObject) {
            this.callbackObject = callbackObject;
            return this;
        }

        /**
         * Also decides whether onCancel calls the cancel listener.
         */
        public DialogBuilder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCustomLayout(int customLayout) {
            this.customLayout = customLayout;
            return this;
        }

        public DialogBuilder setCustomLayoutListener(Class<? extends ViewResultCallback> customLayoutListener) {
            this.customLayoutListener = customLayoutListener;
            return this;
        }

        public DialogBuilder setDismissNegative(boolean dismissNegative) {
            this.dismissNegative = dismissNegative;
            return this;
        }

        public DialogBuilder setKeyListener(Class<? extends KeyEventCallback> keyListener) {
            this.keyListener = keyListener;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setNegativeButton(String negativeButton) {
            this.negativeButton = negativeButton;
            return this;
        }

        public DialogBuilder setNegativeListener(Class<? extends ClickCallback> negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public DialogBuilder setNeutralButton(String neutralButton) {
            this.neutralButton = neutralButton;
            return this;
        }

        public DialogBuilder setNeutralListener(Class<? extends ClickCallback> neutralListener) {
            this.neutralListener = neutralListener;
            return this;
        }

        public DialogBuilder setPositiveButton(String positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public DialogBuilder setPositiveListener(Class<? extends ClickCallback> positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
