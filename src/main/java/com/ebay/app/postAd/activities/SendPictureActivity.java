package com.ebay.app.postAd.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.ebay.app.common.activities.DeepLinkActivity;

import java.util.ArrayList;

/**
 * Class that handles placing a picture onto the post ad flow.
 */
public class SendPictureActivity extends DeepLinkActivity {

    /**
     * Add the shared intents to the extras.
     * @param intent intent to get the extras from
     */
    private void addShareExtras(Intent intent) {
        // Only ACTION_SEND and ACTION_SEND_MULTIPLE fill the bundle. Any other action still gets
        // an empty "args" bundle and the routing extras below.
        Bundle bundle = new Bundle();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            // Handle sending a single image
            bundle.putString(Intent.ACTION_SEND, Intent.ACTION_SEND);
            Parcelable imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            // Stored as read. A share that has no stream puts null under EXTRA_STREAM.
            bundle.putParcelable(Intent.EXTRA_STREAM, imageUri);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            // Handle sending multiple images
            bundle.putString(Intent.ACTION_SEND_MULTIPLE, Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            bundle.putParcelableArrayList(Intent.EXTRA_STREAM, imageUris);
        }
        intent.putExtra("args", bundle);
        // The target screen is passed by class name, so renaming PostActivity changes this value.
        intent.putExtra("activity", PostActivity.class.getName());
        intent.putExtra("com.ebay.app.DeepLink", true);
    }

    /**
     * Prepare an intent to be ready to post.
     * @param intent intent that needs to have extras populated.
     */
    @Override
    protected void prepareIntent(Intent intent) {
        addShareExtras(intent);
    }
}
