package com.ebay.app.common.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.config4.AppConfig;

/**
 * Host activity that fragments and dialogs (BaseFragment, BaseDialogFragment) reach through
 * getActivity() or its parent to open other screens, the login screen and to refresh the title.
 */
public abstract class MetaActivity extends AppCompatActivity {

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * A null class opens the app's login screen. message goes into the intent as "message" and
     * extras are added as they are; a code of 0 or more starts for a result with that code.
     */
    public void gotoLoginActivity(Class<?> cls, String message, int code, Bundle extras) {
        Intent intent = new Intent(this, cls != null ? cls : AppConfig.getInstance().getLoginActivityClass2());
        if (message != null) {
            intent.putExtra("message", message);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (code >= 0) {
            startActivityForResult(intent, code);
        } else {
            startActivity(intent);
        }
    }

    public void updateActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitle());
        }
    }
}
