/*
 * Wraps ClassifiedsAlertDialog.DialogBuilder for two shapes: a dialog with positive and neutral
 * buttons, and one with a single positive button plus an extras bundle. Listeners are passed as
 * ClickCallback classes rather than instances.
 */
package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;

/* Simple helper class to help build common dialogs */

public class DialogFactory {
    public ClassifiedsAlertDialog buildDialog(String tag, String title, String message, String posButtonText, Class<? extends BaseDialogFragment.ClickCallback> positiveCallback, String neuButtonText, Class<? extends BaseDialogFragment.ClickCallback> neutralCallback) {
        return new ClassifiedsAlertDialog.DialogBuilder(tag)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(posButtonText)
                .setPositiveListener(positiveCallback)
                .setNeutralButton(neuButtonText)
                .setNeutralListener(neutralCallback)
                .build();
    }


    /**
     * The extras bundle becomes the builder's callback object; this variant sets no neutral
     * button.
     */
    public ClassifiedsAlertDialog buildDialogWithBundle(String tag, String title, String message, String posButtonText, Class<? extends BaseDialogFragment.ClickCallback> positiveCallback, Bundle extras) {
        return new ClassifiedsAlertDialog.DialogBuilder(tag)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(posButtonText)
                .setPositiveListener(positiveCallback)
                .setCallbackObject(extras)
                .build();
    }
}
