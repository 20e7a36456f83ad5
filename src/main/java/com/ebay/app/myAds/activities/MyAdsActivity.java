package com.ebay.app.myAds.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.config4.AppConfig;
import app.login.LoginManager;

import com.ebay.app.domain.myads.ui.priralio.MyAdsTabbedActivity;

public class MyAdsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String userId = LoginManager.getInstance().getUserId();

        // An empty user id means no one is signed in. The login screen gets this class name under
        // the "activity" extra.
        if (!userId.isEmpty()) {
            MyAdsTabbedActivity.launch(this, userId);
        } else {
            Intent loginIntent = new Intent(this, AppConfig.getInstance().getLoginActivityClass2());
            loginIntent.putExtra("activity", MyAdsActivity.class.getName());
            startActivity(loginIntent);
        }
        // This activity only routes, so it finishes in both branches and never stays on the back
        // stack.
        finish();
    }
}
