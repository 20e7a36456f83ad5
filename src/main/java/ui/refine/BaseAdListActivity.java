package ui.refine;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

/**
 * Base of the search result list screens: a refinable list whose app bar shows the searched keyword.
 * Subclasses get {@link #onPostInit()} once the screen is set up.
 */
public class BaseAdListActivity extends BaseRefineActivity {

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPostInit();
    }

    /** Called once the screen (layout, app bar and list) is set up. */
    protected void onPostInit() {
    }

    /** Shows the keyword the list now searches for (e.g. after the server redirected the search). */
    public void updateKeyword(String keyword) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !TextUtils.isEmpty(keyword)) {
            actionBar.setTitle(keyword);
        }
    }
}
