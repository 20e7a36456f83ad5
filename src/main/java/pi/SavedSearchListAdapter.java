/*
 * Adapts a list of saved searches for a search list fragment. It inflates its own row layout for
 * the row view type and passes every other view type to the parent adapter. Row holders are built
 * through an overridable factory method, which hands them the fragment and this adapter.
 */
package pi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter;
import com.ebay.app.search.savedSearch.fragments.SearchListFragment;
import com.ebay.app.search.savedSearch.models.SavedSearch;

import java.util.List;

import app.search.alerts.SavedSearchItemViewHolder;
import app.search.alerts.SearchViewHolder;
import search.holders.ItemViewHolder;

public class SavedSearchListAdapter extends SearchListRecyclerViewAdapter<SavedSearch> {
    private final SearchListFragment fragment;

    public SavedSearchListAdapter(SearchListFragment fragment, List<SavedSearch> data, BaseRecyclerViewAdapter.ActivationMode mode) {
        // The activity comes from the fragment, and getActivity returns null while the fragment is
        // not attached.
        this(fragment.getActivity(), fragment, data, mode);
    }

    public SavedSearchListAdapter(Activity activity, SearchListFragment fragment, List<SavedSearch> data, BaseRecyclerViewAdapter.ActivationMode mode) {
        super(activity, fragment, data, mode);
        this.fragment = fragment;
    }

    @Override
    public ItemViewHolder<SavedSearch> onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type is used as a DisplayType ordinal, so a value outside that range throws
        // ArrayIndexOutOfBoundsException.
        DisplayType displayType = DisplayType.values()[viewType];
        if (displayType == DisplayType.SEARCH_LIST_ROW) {
            // The row is inflated with attachToRoot false because the RecyclerView adds the view
            // itself.
            View view = LayoutInflater.from(context).inflate(R.layout.saved_search_list_row, parent, false);
            return createRowViewHolder(view);
        }

        return super.onCreateViewHolder(parent, viewType);
    }

    @NonNull
    protected SearchViewHolder createRowViewHolder(final View view) {
        return new SavedSearchItemViewHolder(view, fragment, this);
    }
}
