/*
 * Asks the user whether to take a picture with the camera or pick one from the gallery, and
 * reports the choice to an ImageSourceListener. The constructor registers the cancel and dismiss
 * handlers. onCreate then inflates the layout, wires up both choices, sets the title, and hides
 * the camera choice unless the app runs in standalone mode. Picking a source reports it and then
 * dismisses the dialog.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.utils.LocationIdsUtils;

/**
 * Shown to the user when he is trying to pick a picture.
 * The user is asked if he wants to use the camera or a picture on the gallery.
 */
public class SelectImageSourceDialog extends Dialog {

    private String title;
    private TextView cameraSourceView;
    private View sourceDividerView;
    private ImageSourceListener listener;

    public SelectImageSourceDialog(Context context,
                                   String title,
                                   ImageSourceListener listener) {
        super(context, R.style.ClassifiedsDialogStyle);
        this.listener = listener;
        this.title = title;
        setupListeners();
    }

    /**
     * Hides the camera source choice and its divider.
     */
    private void hideSourceViews() {
        // Only the camera choice and its divider are hidden; the gallery choice always stays
        // visible.
        cameraSourceView.setVisibility(View.GONE);
        sourceDividerView.setVisibility(View.GONE);
    }

    private void onCameraClicked(View view) {
        // The listener hears the selection first. dismiss() then fires the dismiss listener, so
        // onDialogDismissed follows every selection.
        listener.onImageSourceSelected(ImageSource.CAMERA);
        dismiss();
    }

    private void onGalleryClicked(View view) {
        listener.onImageSourceSelected(ImageSource.GALLERY);
        dismiss();
    }

    private void onCancelled(DialogInterface dialogInterface) {
        listener.onDialogDismissed();
    }

    private void onDismissed(DialogInterface dialogInterface) {
        listener.onDialogDismissed();
    }

    private void setupListeners() {
        // Registered from the constructor, so both handlers are in place before the dialog is
        // first shown.
        setOnCancelListener((dialog) -> SelectImageSourceDialog.this.onCancelled(dialog));
        setOnDismissListener((dialog) -> SelectImageSourceDialog.this.onDismissed(dialog));
    }

    private void setupTitle() {
        // Needs setContentView to have run; before that the lookup finds no view.
        TextView titleTextView = findViewById(R.id.select_image_source_dialog_title);
        titleTextView.setText(title);
    }

    private void updateSourceVisibility() {
        boolean applicationIsInStandaloneMode = LocationIdsUtils.isStandaloneMode(getContext());
        // Outside standalone mode the dialog offers the gallery only.
        if (!applicationIsInStandaloneMode) {
            hideSourceViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_image_source_dialog);

        TextView galleryView = (TextView) findViewById(R.id.gallery_source);
        sourceDividerView = findViewById(R.id.image_source_divider);
        (cameraSourceView = (TextView) findViewById(R.id.camera_source)).setOnClickListener((view) -> SelectImageSourceDialog.this.onCameraClicked(view));
        galleryView.setOnClickListener((view) -> SelectImageSourceDialog.this.onGalleryClicked(view));
        setupTitle();
        // Must come after the camera and divider views are assigned above, since hideSourceViews
        // uses both fields.
        updateSourceVisibility();
    }

    /**
     * onImageSourceSelected gets the chosen source; onDialogDismissed is called whenever the
     * dialog is cancelled or dismissed.
     */
    public interface ImageSourceListener {
        void onImageSourceSelected(ImageSource imageSource);
        void onDialogDismissed();
    }

    public static enum ImageSource {
        CAMERA,
        GALLERY,
    }
}
