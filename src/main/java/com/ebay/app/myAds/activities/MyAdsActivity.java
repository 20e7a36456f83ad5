/*
 * Routes an entry into My Ads. A signed-in user (non-empty id from LoginManager) gets the tabbed
 * My Ads screen and, when the launching intent carries an "editAdIdKey" extra, that ad's edit form
 * once the user's ads load. A signed-out user is sent to the configured login activity with this
 * class's name in the "activity" extra.
 */
package com.ebay.app.myAds.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import app.config4.AppConfig;
import app.login.LoginManager;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.domain.myads.ui.priralio.MyAdsTabbedActivity;
import com.ebay.app.postAd.activities.EditAdActivity;
import repository.AdRepository2;

public class MyAdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String userId = LoginManager.getInstance().getUserId();

        if (!userId.isEmpty()) {
            MyAdsTabbedActivity.launch(this, userId);
            openEditForm(getIntent().getStringExtra("editAdIdKey"));
        } else {
            Intent loginIntent = new Intent(this, AppConfig.getInstance().getLoginActivityClass2());
            loginIntent.putExtra("activity", MyAdsActivity.class.getName());
            startActivity(loginIntent);
        }
        // Runs on both paths, so this activity only dispatches and never stays on screen.
        finish();
    }

    /**
     * Edit links name the ad under EditAdActivity's key; its edit form opens over My Ads once the user's ads, which
     * EditAdActivity edits from, are loaded.
     */
    private void openEditForm(String adId) {
        if (adId == null) {
            return;
        }
        AdRepository2 userAds = AdRepository2.getInstance();
        userAds.addAdUpdatedListener(new AdRepository2.AdRepositoryListener.AdRepositoryListenerAdapter() {
            @Override
            public void onDeliverAdsList(List<Ad> ads, boolean refreshed) {
                // Removed first so that later deliveries, such as refreshes, don't open the edit
                // form again.
                userAds.removeAdUpdatedListener(this);
                // The delivery can arrive after this activity has finished, so the application
                // context is used. Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                getApplicationContext().startActivity(EditAdActivity.createIntent(adId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        // Registration comes before this request so that a delivery triggered by the call reaches
        // the listener.
        userAds.getAds(true, false);
    }
}
