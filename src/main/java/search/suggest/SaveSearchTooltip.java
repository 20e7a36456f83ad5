package search.suggest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.search.models.SearchParameters;
import com.velderex.analytics.AnalyticsBuilder;

/**
 * Decides when the "save this search" prompt is offered on search results and remembers the
 * user's answer: offered for keyword or category searches, at most a few times, never again once
 * the user saved a search from it or declined it.
 */
public class SaveSearchTooltip {

    private static final String PREFS = "SaveSearchTooltip";
    private static final String SHOWN_COUNT = "shownCount";
    private static final String ANSWERED = "answered";
    private static final int MAX_SHOWN = 3;

    private final SharedPreferences prefs;

    public SaveSearchTooltip() {
        prefs = AppInstance2.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True when the search is worth saving and the prompt has not been answered or shown too often. */
    public boolean shouldShow(SearchParameters searchParameters) {
        if (searchParameters == null || prefs.getBoolean(ANSWERED, false)) {
            return false;
        }
        boolean hasQuery = !TextUtils.isEmpty(searchParameters.getKeyword())
                || !TextUtils.isEmpty(searchParameters.getCategoryId());
        return hasQuery && getShownCount() < MAX_SHOWN;
    }

    /** Counts one showing of the prompt. */
    public void show() {
        prefs.edit().putInt(SHOWN_COUNT, getShownCount() + 1).apply();
    }

    public void onSaveClicked() {
        prefs.edit().putBoolean(ANSWERED, true).apply();
    }

    public void onNoThanksClicked() {
        prefs.edit().putBoolean(ANSWERED, true).apply();
    }

    /** Adds how often the prompt was shown to an analytics event. */
    public AnalyticsBuilder applyDimensions(AnalyticsBuilder builder) {
        return builder.setParam("save_search_prompt_count", Integer.toString(getShownCount()));
    }

    private int getShownCount() {
        return prefs.getInt(SHOWN_COUNT, 0);
    }
}
