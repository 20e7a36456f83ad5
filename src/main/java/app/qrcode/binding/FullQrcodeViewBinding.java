/*
 * Holds typed references to the views of the full_qrcode_view layout. bind looks up each required
 * child by id, in a fixed order, inside a labeled block. The first lookup that returns null breaks
 * out of the block, and the id left in the variable names the missing view in the thrown
 * exception. inflate adds the layout to the given parent and then binds against that parent, so
 * the parent becomes rootView.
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
 * This class contains references to all the Views with IDs in full_qrcode_view.xml
 */
public final class FullQrcodeViewBinding {
    /**
     * The view passed to bind; it is kept but never exposed.
     */
    @NonNull private final View rootView;

    @NonNull public final MaterialButton saveButton;

    @NonNull public final ImageView logoImage;

    @NonNull public final ImageView qrcodeImage;

    @NonNull public final LinearProgressIndicator progressIndicator;

    @NonNull public final TextView timerText;

    @NonNull public final TextView topLabelText;

    @NonNull public final TextView amountText;

    private FullQrcodeViewBinding(@NonNull View rootView, @NonNull MaterialButton saveButton,
            @NonNull ImageView logoImage, @NonNull ImageView qrcodeImage,
            @NonNull LinearProgressIndicator progressIndicator, @NonNull TextView timerText,
            @NonNull TextView topLabelText, @NonNull TextView amountText) {
        this.rootView = rootView;
        this.saveButton = saveButton;
        this.logoImage = logoImage;
        this.qrcodeImage = qrcodeImage;
        this.progressIndicator = progressIndicator;
        this.timerText = timerText;
        this.topLabelText = topLabelText;
        this.amountText = amountText;
    }

    @NonNull
    public static FullQrcodeViewBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup succeeding returns from inside this block, so the code after it runs only
        // after a break.
        missingId:
        {
            // The id is stored before each lookup so that, after a break, it names the view that
            // failed.
            id = R.id.button_saveImage;
            // findChildViewById searches the root's descendants but does not match the root view
            // itself.
            MaterialButton saveButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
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

            return new FullQrcodeViewBinding(rootView, saveButton, logoImage, qrcodeImage,
                    progressIndicator, timerText, topLabelText, amountText);
        }
        // getResourceName gives the full "package:id/name" form, so a missing logo reports its
        // imageView_logo entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FullQrcodeViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Kept despite the annotation, since Java callers can still pass null.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, this form of inflate attaches the layout to it, which is why
        // binding runs on parent.
        inflater.inflate(R.layout.full_qrcode_view, parent);
        return bind(parent);
    }

}
