/*
 * Scans a barcode with the camera and returns the first one found as the activity result, then
 * finishes. onCreate wires the views, starts the scanner-bar animation once layout is known, and
 * either builds the camera source or asks for camera permission. startCamera only builds the
 * detector and camera source; startCameraSource, called from onResume, starts them into the
 * preview. cameraSource is the shared state: it stays null until built, and is released and nulled
 * again when starting fails, so a later onResume can rebuild it. Permission outcomes arrive both
 * through onRequestPermissionsResult and through the PermissionsChecker listener callbacks.
 */
package com.ebay.app.barcodereader.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.barcodereader.BarcodeGraphic;
import com.ebay.app.barcodereader.BarcodeTrackerFactory;
import com.ebay.app.barcodereader.listeners.BarcodeDetectedListener;
import com.ebay.app.barcodereader.ui.camera.BarcodeCameraSource;
import com.ebay.app.barcodereader.ui.camera.CameraSourcePreview;
import com.ebay.app.barcodereader.ui.camera.GraphicOverlay;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.postAd.dialogs.VinInfoDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

/**
 * Activity that scans a barcode with the rear camera and returns it as its result.
 */
public final class BarcodeCaptureActivity extends BaseActivity implements BarcodeDetectedListener, PermissionsChecker.PermissionsListener {
    private static final String TAG = "Barcode-reader";

    /**
     * Null until startCamera builds it, and reset to null in startCameraSource when the preview
     * cannot start.
     */
    private BarcodeCameraSource cameraSource;
    private CameraSourcePreview preview;
    private GraphicOverlay<BarcodeGraphic> graphicOverlay;
    private ImageView boundsOverlay;
    private ImageView scannerBar;

    // helper object for detecting pinches.
    private ScaleGestureDetector scaleDetector;

    /**
     * Both flags are read once from the intent extras and reused every time the camera source is
     * rebuilt; missing extras mean false.
     */
    private boolean autoFocus;
    private boolean useFlash;
    /**
     * Kept so onStop can dismiss a permission snackbar that is still showing, including an
     * indefinite one.
     */
    private Snackbar snackbar;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.barcode_capture);

        setupToolbar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getColorRes(R.color.primaryDark));
        }

        preview = (CameraSourcePreview) findViewById(R.id.preview);
        graphicOverlay = (GraphicOverlay<BarcodeGraphic>) findViewById(R.id.graphicOverlay);
        scannerBar = (ImageView) findViewById(R.id.barcodeScannerBar);

        boundsOverlay = (ImageView) findViewById(R.id.barcodeBoundsOverlay);
        // Height and position are only known after layout, so the sweep range is computed in a
        // one-shot layout listener. The bar runs from half a height above the overlay's Y to half
        // a height below it; for Y = 300 and height = 200 that is 200 to 400. Removing the
        // listener stops later layout passes from restarting the animation.
        ViewTreeObserver vto = boundsOverlay.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final float scannerBarHeight = boundsOverlay.getHeight();
                final float scannerBarStartY = boundsOverlay.getY() - scannerBarHeight/2;

                // Remove listener after change calculated
                boundsOverlay.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                animateScannerBar(scannerBarStartY, scannerBarStartY + scannerBarHeight);
            }
        });

        autoFocus = getIntent().getBooleanExtra("AutoFocus", false);
        useFlash = getIntent().getBooleanExtra("UseFlash", false);

        PermissionsChecker.getInstance().addListener(this);

        // Without permission the camera is not built here; it is built later from a permission
        // callback or from onResume.
        if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.CAMERA)) {
            startCamera(autoFocus, useFlash);
        } else {
            PermissionsChecker.requestCameraPermission(this, true);
        }

        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a source that was never built or was discarded after a failed start, as long as
        // permission is now held. When cameraSource is still null, startCameraSource only performs
        // its Play Services check.
        if (PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.CAMERA) && cameraSource == null) {
            startCamera(autoFocus, useFlash);
        }
        startCameraSource();
    }

    /** Sets up the toolbar title and close button for the vin page */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_close_24dp_white);
        // Closing from the toolbar logs the same cancel event as the back key before finishing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AnalyticsTracker().newEvent().category("PostAd").sendEvent("ScanVinCancel");
                finish();
            }
        });
    }

    private void animateScannerBar(float startY, float endY) {
        // Only the Y offset moves, in absolute pixels. Each pass takes 2000 ms, and REVERSE with
        // INFINITE repeats makes the bar sweep down and back up for as long as the view lives.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, startY, Animation.ABSOLUTE, endY);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);

        scannerBar.startAnimation(translateAnimation);
    }

    /**
     * Stops the camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // The preview is only stopped here; it is restarted in onResume and released for good in
        // onDestroy.
        if (preview != null) {
            preview.stop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The listener is added in onCreate, so after this point permission callbacks no longer
        // reach this activity.
        PermissionsChecker.getInstance().removeListener(this);
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    /**
     * Creates the options menu with the VIN info item
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vin_scan_menu, menu);
        return true;
    }

    /**
     * Handles the various actions in the options menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.vin_info:
                showVinInfo();
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }

    /**
     * Displays detailed information about the VIN scanning feature
     */
    public void showVinInfo() {
        new VinInfoDialog(this, R.style.DialogSlideAnim).show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The pinch detector sees every event first; the default handling runs only when the
        // detector did not consume it.
        boolean b = scaleDetector.onTouchEvent(e);
        return b || super.onTouchEvent(e);
    }

    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Zoom is applied once, at the end of the pinch. Because onScale returns false, the
         * detector keeps accumulating the scale, so getScaleFactor here reflects the whole
         * gesture.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (cameraSource != null) {
                cameraSource.zoom(detector.getScaleFactor());
            }
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true is required to receive the rest of the gesture, including onScaleEnd.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }
    }

    /**
     * Prepares the camera source
     *
     * @param autoFocus   if true, the camera will attempt to autofocus
     * @param useFlash    if true, the camera will use flash to illuminate the barcode.
     */
    @SuppressLint("InlinedApi")
    private void startCamera(boolean autoFocus, boolean useFlash) {
        Context context = getApplicationContext();

        // Create a barcode scanner detector that will send detected Barcode info to the
        // graphic overlay
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(context).build();
        BarcodeTrackerFactory barcodeFactory = new BarcodeTrackerFactory(graphicOverlay, this, this);
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(barcodeFactory).build());

        // A non-operational detector only produces warnings. Passing a null receiver returns the
        // current sticky low-storage broadcast, so a non-null result means storage is low. The
        // camera source is still built either way.
        if (!barcodeDetector.isOperational()) {
            Log.w(TAG, "Detector dependencies are not yet available.");

            // Check for low storage.
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, R.string.vin_low_storage_error, Toast.LENGTH_LONG).show();
                Log.w(TAG, getString(R.string.vin_low_storage_error));
            }
        }

        // Creates the camera source.
        BarcodeCameraSource.Builder builder = new BarcodeCameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(0)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15.0f)
                .setFocusMode(autoFocus ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : null)
                .setFlashMode(useFlash ? Camera.Parameters.FLASH_MODE_TORCH : null);

        // The source is built with the requested 1600x1024 preview at 15 fps, and focus and flash
        // modes stay null when their flags are off. It is not started here; startCameraSource does
        // that.
        cameraSource = builder.build();
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.barcode_capture_root_view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preview != null) {
            // Releases the preview's camera resources when the activity is destroyed, after
            // onPause has already stopped it.
            preview.release();
        }
    }

    /*
     * Detect user pressing back button. Not required for dismissive actions like
     * the X button in toolbar.
     * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is logged; the event is still passed to the default handling, which
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AnalyticsTracker().newEvent().category("PostAd").sendEvent("ScanVinCancel");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     */
    @Override
    public void onRequestPermissionsResult(int requestId, String[] permissions,
                                           int[] grantResults) {
        // 2 is the camera permission request
        if (requestId != 2) {
            // Any request other than the camera one is passed to the superclass untouched.
            Log.d(TAG, "Got unexpected permission result: " + requestId);
            super.onRequestPermissionsResult(requestId, permissions, grantResults);
            return;
        }

        // An empty result array, as happens when the request is interrupted, is treated as a
        // denial. On grant the source is only built here; starting it is left to
        // startCameraSource.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - initialize the camera source");
            startCamera(getIntent().getBooleanExtra("AutoFocus", false),
                    getIntent().getBooleanExtra("UseFlash", false));
        } else {
            Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                     " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

            // Without camera permission the screen is useless, so confirming the dialog closes the
            // activity.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.vin_scanning)
                    .setMessage(R.string.vin_no_camera_permission)
                    .setPositiveButton(R.string.OK, listener)
                    .show();
        }
    }


    /**
     * Starts or restarts the camera source, if it exists. If Play Services is not available,
     * shows its error dialog.
     */
    private void startCameraSource() {
        // check that the device has Play Services available
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        // The Play Services error dialog is shown, but execution continues and the camera start
        // below is still attempted.
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001);
            dlg.show();
        }

        if (cameraSource != null) {
            try {
                // On failure the source is released and nulled so a later onResume can build a
                // fresh one.
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Called when a bar code is detected.
     */
    @Override
    public void onBarcodeDetected() {
        // Only the first graphic on the overlay is used. On success the Barcode goes back under
        // the "Barcode" extra with CommonStatusCodes.SUCCESS as the result code. If either lookup
        // is null, this is only logged and scanning continues.
        BarcodeGraphic myGraphic = graphicOverlay.getFirstGraphic();
        if (myGraphic != null) {
            Barcode barcode = myGraphic.getBarcode();
            if (barcode != null) {
                Intent data = new Intent();
                data.putExtra("Barcode", barcode);
                setResult(CommonStatusCodes.SUCCESS, data);
                finish();
            } else {
                Log.d(TAG, "barcode data is null");
            }
        } else {
            Log.d(TAG, "no barcode detected");
        }
    }

    private void showPermissionSnackbar(final boolean goToSettings, int duration) {
        // The rationale text has the brand name formatted into it. With goToSettings the action
        // opens system settings; otherwise it asks for the camera permission again.
        String message = String.format(getString(R.string.vin_camera_permission_rationale),
                getString(R.string.brand_name));
        snackbar = Snackbar
                .make(findViewById(R.id.barcode_capture_root_view), message,
                        duration)
                .setAction(goToSettings ? R.string.Settings : R.string.OK, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (goToSettings) {
                            goToSystemSettings();
                        } else {
                            PermissionsChecker.requestCameraPermission(BarcodeCaptureActivity.this, false);
                        }
                    }
                });
        snackbar.show();
    }

    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType type) {
        // Reached when permission is granted through the shared checker; it builds the camera
        // source just as the direct permission result does.
        if (type == PermissionsChecker.PermissionType.CAMERA) {
            startCamera(autoFocus, useFlash);
        }
    }

    @Override
    public void onPermissionDenied(PermissionsChecker.PermissionType type, boolean alwaysDenied) {
        // Only a permanent denial shows the indefinite snackbar with a Settings action, because
        // asking again cannot succeed.
        if (type == PermissionsChecker.PermissionType.CAMERA && alwaysDenied) {
            showPermissionSnackbar(true, Snackbar.LENGTH_INDEFINITE);
        }
    }

    @Override
    public void onPermissionRefused(PermissionsChecker.PermissionType type) {
        if (type == PermissionsChecker.PermissionType.CAMERA) {
            // A one-time refusal gets a long snackbar whose OK action asks for the permission
            // again.
            showPermissionSnackbar(false, Snackbar.LENGTH_LONG);
        }
    }
}
