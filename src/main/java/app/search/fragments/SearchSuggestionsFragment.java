/*
 * Hosts a search-suggestions view and keeps a listener registered in the shared suggestions
 * repository from view creation until view destruction. Queries passed to updateSuggestions reach
 * the view only while it exists.
 */
package app.search.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.models.SearchSuggestions;
import com.ebay.app.search.views.SearchSuggestionsView;

import app.search.repository.SearchSuggestionsCallback;
import app.search.repository.SearchSuggestionsRepository;

public class SearchSuggestionsFragment extends BaseFragment {

    private SearchSuggestionsView suggestionsView;
    /**
     * Built in the constructor; on receiving suggestions it removes itself from the repository and
     * does nothing with the result.
     */
    private SearchSuggestionsCallback suggestionsListener;

    public SearchSuggestionsFragment() {
        // Initialise the suggestions listener
        suggestionsListener = new SearchSuggestionsCallback.NoOpSuggestionsCallback() {
            @Override
            public void onSuggestionsReceived(String query, SearchSuggestions result) {
                // Remove this listener once suggestions arrive
                SearchSuggestionsRepository.getInstance().removeListener(this);
            }
        };
    }

    /**
     * Queries are dropped before onCreateView and after onDestroyView.
     */
    public void updateSuggestions(String query){
        if (suggestionsView!= null) {
            suggestionsView.setSuggestions(query);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        suggestionsView = (SearchSuggestionsView) inflater.inflate(R.layout.search_suggestions_fragment, container, false);

        // Registered again each time the view is created, even after the listener has removed
        // itself.
        SearchSuggestionsRepository.getInstance().addListener(suggestionsListener);

        return suggestionsView;
    }

    @Override
    public void onDestroyView() {
        suggestionsView.clear();
        suggestionsView.release();
        // Nulling the reference makes later updateSuggestions calls no-ops.
        suggestionsView = null;

        // Remove the listener
        SearchSuggestionsRepository.getInstance().removeListener(suggestionsListener);

        super.onDestroyView();
    }
}
