/*
 * Runs the search entry screen, where the text in the search field decides which fragment fills
 * the content area. An empty field shows recent searches, and typed text shows suggestions that
 * update as the text changes. Pressing the keyboard search or Enter key, tapping a suggestion,
 * picking a recent search, or receiving an ACTION_SEARCH intent builds or passes SearchParameters
 * to startSearchAdList, which opens SearchAdListActivity. The suggestionsFragment field is shared
 * state: it is cleared whenever a recent-searches fragment is created and rebuilt lazily on the
 * next non-empty query. On stop, the field is emptied and recent searches are shown again.
 */
package com.ebay.app.search.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.R;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.utils.KeyboardHider;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.views.SearchEditText;
import com.ebay.app.search.views.SearchSuggestionsView;
import com.velderex.analytics.AnalyticsBuilder;

import categories.CategoryRepository;
import locations.LocationRepository;
import search2.RecentSearchesFragment;
import app.search.fragments.SearchSuggestionsFragment;

public class SearchActivity extends DrawerActivity implements TextWatcher,
        KeyboardHider, TextView.OnEditorActionListener, SearchSuggestionsView.SuggestionClickListener,
        RecentSearchesFragment.SearchSelectedListener {

    private SearchEditText searchEditText;

    /**
     * Holds the suggestions fragment between text changes so later keystrokes update it in place;
     * null whenever recent searches are showing.
     */
    private SearchSuggestionsFragment suggestionsFragment;

    /**
     * Set the search text box to hint text and display the most recent searches
     */
    private void replaceWithRecentSearches() {
        // Nothing to reset when the activity is finishing or the field is already empty, so no
        // fragment transaction is made in those cases.
        if (isFinishing() || !hasSearchText()) {
            return;
        }
        // Clears the field through setSearchText so the text watcher does not fire and post a
        // second replacement of the content.
        setSearchText(null);
        BaseFragment fragment = createRecentSearchesFragment();
        FragmentManager manager = getSupportFragmentManager();
        manager.s()
                .q(R.id.content, fragment, fragment.getClass().getName())
                .i();
    }

    @NonNull
    private String getSearchText() {
        // Falls back to an empty string while the field is not yet bound, so hasSearchText and
        // onPrepareOptionsMenu can be called at any time without a null check.
        return searchEditText != null ? searchEditText.getText().toString() : "";
    }

    private BaseFragment createRecentSearchesFragment() {
        // Dropping the reference makes getSuggestionsFragment build a new instance next time,
        // because the old one has been replaced in the content area.
        suggestionsFragment = null;
        return new RecentSearchesFragment();
    }

    private SearchParameters buildSearchParameters(String search) {
        // Every typed or intent search uses the default category, the recent location ids and the
        // stored search distance, and only the keyword varies.
        return new SearchParametersFactory.Builder()
                .setCategoryId(CategoryRepository.getDefaultCategoryId())
                .setLocationIds(LocationRepository.getInstance().getRecentLocationIds())
                .setMaxDistance(new StateUtils().getSearchDistance())
                .setKeyword(search)
                .build();
    }

    private BaseFragment getSuggestionsFragment() {
        if (suggestionsFragment == null) {
            suggestionsFragment = new SearchSuggestionsFragment();
        }
        return suggestionsFragment;
    }

    private boolean hasSearchText() {
        return !getSearchText().isEmpty();
    }

    private void onSearchSubmitted() {
        startSearchAdList(buildSearchParameters(getSearchText()));
        new AnalyticsBuilder().trackEvent("SearchKeyboardEnterClicked");
    }

    /**
     * Packs the parameters into a Bundle under "search-parameters", stored as the "args" extra,
     * and records this class name as "ParentActivity" for the list screen.
     */
    private void startSearchAdList(SearchParameters searchParameters) {
        Bundle bundle = new Bundle();

        // Searches in the default category may be redirected
        SearchParameters adjusted = !searchParameters.getCategoryId().equals(CategoryRepository.getDefaultCategoryId()) ? searchParameters : new SearchParametersFactory.Builder(searchParameters).setAllowSearchRedirect(true).build();


        bundle.putParcelable("search-parameters", adjusted);
        Intent intent = new Intent(this, SearchAdListActivity.class);
        intent.putExtra("args", bundle);
        intent.putExtra("ParentActivity", getClass().getName());
        startActivity(intent);
    }

    /**
     * The watcher is detached around setText so that programmatic text does not run
     * onQueryChanged, then re-attached so that user typing still does.
     */
    private void setSearchText(String text) {
        searchEditText.removeTextChangedListener(this);
        searchEditText.setText(text);
        searchEditText.addTextChangedListener(this);
    }

    private void initSearchEditText() {
        searchEditText = findViewById(R.id.search_edit_text);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setHint(getString(R.string.Search));
        searchEditText.setTextColor(getColorRes(R.color.textPrimaryLightBackground));
        searchEditText.setHintTextColor(getColorRes(R.color.dividerLightBackground));

        // Focus is requested only when the field starts empty, and is posted so it runs after the
        // view is attached and laid out.
        if (!hasSearchText()) {
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    searchEditText.requestFocus();
                }
            });
        }
    }

    protected void clearSearchText() {
        // Unlike setSearchText, this leaves the watcher attached, so clearing runs onQueryChanged
        // with "" and swaps in recent searches.
        searchEditText.setText(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
        onQueryChanged(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected void configureSupportActionBar() {
        // Also stores the toolbar in the inherited mActionBarToolbar field before it is made the
        // support action bar.
        setSupportActionBar(mActionBarToolbar = findViewById(R.id.toolbar_actionbar));

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.s(isHomeAsUpEnabled());
            actionBar.u(isHomeButtonEnabled());
            actionBar.t(isShowTitleEnabled());
            updateActionBarTitle();
        }
    }

    @Override
    public void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        // Does nothing when no view has focus; otherwise hides the soft keyboard for that view's
        // window and then clears its focus.
        if (currentFocus != null) {
            InputMethodManager inputMethodManager
                    = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            currentFocus.clearFocus();
        }
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.search_activity;
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    @Override
    protected Fragment getInitialFragment() {
        // Picks the first fragment from the field's current text: suggestions when there is text,
        // recent searches when it is empty.
        return hasSearchText() ? getSuggestionsFragment() : createRecentSearchesFragment();
    }

    protected boolean handleSearchIntent(Intent intent) {
        // Only ACTION_SEARCH intents are handled, and the return value tells the caller whether
        // the intent was consumed.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            final String query = intent.getStringExtra(SearchManager.QUERY);

            // Shows the query without triggering onQueryChanged, so no suggestions fragment is
            // swapped in before the list screen opens.
            setSearchText(query);

            // The search launch is queued on the view's message queue rather than started inside
            // this call.
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    startSearchAdList(buildSearchParameters(query));
                }
            });

            return true;
        }

        return false;
    }

    /**
     * Both branches invalidate the options menu so onPrepareOptionsMenu re-evaluates the clear
     * button's visibility. The fragment work is posted and checks isActivityResumed when it runs,
     * which skips changes after the activity has paused.
     */
    protected void onQueryChanged(final String text) {
        if (!text.isEmpty()) {
            invalidateOptionsMenu();
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    if (isActivityResumed()) {
                        // Reuses the suggestions fragment when it is already attached; otherwise
                        // it replaces the stack with it and calls the fragment manager before
                        // pushing the text to it.
                        if (suggestionsFragment != null && suggestionsFragment.isAdded()) {
                            suggestionsFragment.updateSuggestions(text);
                        } else {
                            replaceStack(getSuggestionsFragment());
                            getSupportFragmentManager().k0();
                            suggestionsFragment.updateSuggestions(text);
                        }
                    }
                }
            });
        } else {
            invalidateOptionsMenu();
            searchEditText.post(new Runnable() {
                @Override
                public void run() {
                    // Swaps in recent searches only if they are not already in the content
                    // container, so repeated empty edits do not rebuild the fragment.
                    if (isActivityResumed() && !(
                            getSupportFragmentManager().findFragmentById(R.id.content) instanceof RecentSearchesFragment
                    ))
                        replaceStack(createRecentSearchesFragment());
                }
            });
        }
    }

    @Override
    public void onSuggestionClick(SearchParameters searchParameters) {
        new AnalyticsBuilder().trackEvent("SearchSuggestionClicked");
        startSearchAdList(searchParameters);
    }

    @Override
    public void updateSuggestions(String keywords) {
        // Uses plain setText, so the watcher runs onQueryChanged and the suggestions refresh for
        // the chosen keywords.
        searchEditText.setText(keywords);
        new AnalyticsBuilder().trackEvent("SearchSuggestionKeywordUpdateClicked");
    }

    @Override
    public void onSearchSelected(SearchParameters searchParameters) {
        new AnalyticsBuilder().trackEvent("RecentSearchClicked");
        startSearchAdList(searchParameters);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSearchEditText();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_clear, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action submits at once. Enter or IME_NULL submits only on key-up (or at once
        // when no key event is attached), so one press does not search twice, and key-down is
        // still consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchSubmitted();
            return true;
        } else if (actionId == EditorInfo.IME_NULL
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                onSearchSubmitted();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so that later getIntent calls see this search rather than the
        // one that first created the activity.
        setIntent(intent);
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.clear_search) {
            clearSearchText();
            new AnalyticsBuilder().trackEvent("SearchClearClicked");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        MenuItem clearItem = menu.findItem(R.id.clear_search);
        if (clearItem != null)
            clearItem.setVisible(!getSearchText().isEmpty());
        return result;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    protected void onStop() {
        // Resets to recent searches before the superclass stop, so returning to this screen shows
        // an empty field.
        replaceWithRecentSearches();
        super.onStop();
    }
}
