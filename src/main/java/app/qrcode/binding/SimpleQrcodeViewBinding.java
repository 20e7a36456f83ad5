/*
 * Holds typed references to the views of the simple_qrcode_view layout: a copy button, the logo
 * and QR images, a progress indicator, and four text views, including one for the code. bind
 * checks the eight ids one after another and stops at the first that has no matching child,
 * reporting that id in a NullPointerException; if none are missing, it builds the binding from all
 * eight. inflate adds the layout to the parent and binds against it, so every lookup searches the
 * parent's subtree.
 */
package app.qrcode.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.adyen.checkout.qrcode.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.viewbinding.ViewBindings;

/**
 * This class contains references to all the Views with IDs in simple_qrcode_view.xml
 */
public final class SimpleQrcodeViewBinding {
    /**
     * The root handed to bind; with inflate it is the parent group, not the layout's own top view.
     */
    @NonNull private final View rootView;

    @NonNull public final MaterialButton copyButton;

    @NonNull public final ImageView logoImage;

    @NonNull public final ImageView qrcodeImage;

    @NonNull public final LinearProgressIndicator progressIndicator;

    @NonNull public final TextView timerText;

    @NonNull public final TextView topLabelText;

    @NonNull public final TextView amountText;

    @NonNull public final TextView codeText;

    private SimpleQrcodeViewBinding(@NonNull View rootView, @NonNull MaterialButton copyButton,
            @NonNull ImageView logoImage, @NonNull ImageView qrcodeImage,
            @NonNull LinearProgressIndicator progressIndicator, @NonNull TextView timerText,
            @NonNull TextView topLabelText, @NonNull TextView amountText,
            @NonNull TextView codeText) {
        this.rootView = rootView;
        this.copyButton = copyButton;
        this.logoImage = logoImage;
        this.qrcodeImage = qrcodeImage;
        this.progressIndicator = progressIndicator;
        this.timerText = timerText;
        this.topLabelText = topLabelText;
        this.amountText = amountText;
        this.codeText = codeText;
    }

    @NonNull
    public static SimpleQrcodeViewBinding bind(@NonNull View rootView) {
        int id;
        // The label lets any failed lookup jump straight to the error report while each found view
        // stays local to the block.
        missingId:
        {
            // Lookups run in this order, so when several ids are missing, only the first one in
            // the sequence is reported.
            id = R.id.copyButton;
            MaterialButton copyButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (copyButton == null) {
                break missingId;
            }

            id = R.id.imageView_logo;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.imageView_qrcode;
            ImageView qrcodeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (qrcodeImage == null) {
                break missingId;
            }

            id = R.id.progress_indicator;
            LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.textView_timer;
            TextView timerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timerText == null) {
                break missingId;
            }

            id = R.id.textView_top_label;
            TextView topLabelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (topLabelText == null) {
                break missingId;
            }

            id = R.id.textview_amount;
            TextView amountText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }

            // Checked last: if the first seven views exist but textview_code does not, the
            // exception names textview_code.
            id = R.id.textview_code;
            TextView codeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (codeText == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null views.
            return new SimpleQrcodeViewBinding(rootView, copyButton, logoImage, qrcodeImage,
                    progressIndicator, timerText, topLabelText, amountText, codeText);
        }
        // The resource name turns the numeric id into a readable "package:id/name" string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SimpleQrcodeViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Fails fast with a named exception before inflating anything.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to the parent and returns the parent, so bind searches
        // there and not in a detached view.
        inflater.inflate(R.layout.simple_qrcode_view, parent);
        return bind(parent);
    }

}
