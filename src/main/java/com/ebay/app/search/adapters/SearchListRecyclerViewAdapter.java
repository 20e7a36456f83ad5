/*
 * Feeds a RecyclerView from its own list of items and can add a loading row after the last item
 * while more items are available. The list is filled from a copy of the caller's data. Add,
 * remove, clear and update each send the exact position-based change notice. Binding the row five
 * from the end asks the attached Refreshable to load more, which pages the list. Rows past the end
 * of the item list are bound with null.
 */
package com.ebay.app.search.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.Refreshable;
import com.ebay.app.search.savedSearch.fragments.SearchListFragment;

import java.util.ArrayList;
import java.util.List;

import search.holders.ItemViewHolder;
import search.holders.NoOpItemViewHolder;

public class SearchListRecyclerViewAdapter<SearchItemType> extends BaseRecyclerViewAdapter<ItemViewHolder<SearchItemType>, SearchItemType> {
    private List<SearchItemType> items;
    private Refreshable refreshable;

    protected Context context;
    protected AdapterFactory adapterFactory;


    @Override
    public void setMoreItemsAvailable(boolean moreItemsAvailable) {
        // Only a real change is notified; the footer row sits at index items.size(), so with 10
        // items it is inserted or removed at position 10.
        if (mMoreItemsAvailable != moreItemsAvailable) {
            mMoreItemsAvailable = moreItemsAvailable;
            if (moreItemsAvailable) {
                notifyItemInserted(items.size());
            } else {
                notifyItemRemoved(items.size());
            }
        }
    }

    public static enum DisplayType {
        SEARCH_LIST_ROW, LOADING_INDICATOR;
    }

    public SearchListRecyclerViewAdapter(Activity activity, SearchListFragment adRepo, List<SearchItemType> data, ActivationMode viewMode) {
        this((Context) activity, (AdapterFactory) adRepo, data, viewMode);
    }

    public SearchListRecyclerViewAdapter(Context context, AdapterFactory adapterFactory, List<SearchItemType> data, ActivationMode viewMode) {
        super(viewMode);
        // Null data is rejected here so that setData and every later list operation can assume a
        // list.
        if (data == null) {
            throw new IllegalArgumentException("List<SearchItemType> must not be null");
        }

        this.context = context;
        this.adapterFactory = adapterFactory;
        setData(data);
    }

    public void add(int index, SearchItemType item) {
        this.items.add(index, item);
        notifyItemInserted(index);
    }

    public void addAll(final List<SearchItemType> adList) {
        // The old size is the first new position: with 10 items and 3 added, positions 10 to 12
        // are reported as inserted.
        int oldIndex = items.size();
        for (SearchItemType ad : adList) {
            items.add(ad);
        }
        notifyItemRangeInserted(oldIndex, adList.size());
    }

    public SearchItemType getItem(int position) {
        // Returns null for any position outside the real items, including the loading row.
        return position >= 0 && position < getActualItemCount() ? items.get(position) : null;
    }

    @Override
    protected List<SearchItemType> getDataList() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position becomes the loading row, and only while canLoadMore is true.
        if (canLoadMore() && position == getItemCount() - 1) {
            return DisplayType.LOADING_INDICATOR.ordinal();
        } else {
            return DisplayType.SEARCH_LIST_ROW.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder<SearchItemType> viewHolder, int position) {
        // The refresh fires only when the position bound is exactly getItemCount() minus 5; with
        // 25 rows it fires when position 20 is bound.
        if ((refreshable != null) && (position == (getItemCount() - 5))) {
            refreshable.refresh();
        }
        if (position < items.size()) {
            viewHolder.bindItem(items.get(position));
        } else {
            viewHolder.bindItem(null);
        }
    }

    @Override
    public ItemViewHolder<SearchItemType> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_more_footer, viewGroup, false);
        return new NoOpItemViewHolder<SearchItemType>(view);
    }

    public void remove(SearchItemType item) {
        // The index is read before removal because it cannot be found afterwards; an item not in
        // the list makes remove return false, so no notice is sent.
        int oldIndex = items.indexOf(item);
        if (this.items.remove(item)) {
            notifyItemRemoved(oldIndex);
        }
    }

    public void clear() {
        // The size is saved before clearing, so the removed range covers every former row.
        int size = this.items.size();
        this.items.clear();
        notifyItemRangeRemoved(0, size);
    }

    public void setRefreshable(Refreshable focusable) {
        this.refreshable = focusable;
    }

    /**
     * Updates the state of any ads in the list already, but doesn't add any new ones.
     */
    public void updateItems(List<SearchItemType> newItems) {
        // Items are matched by equals through indexOf; a matched item replaces the old entry at
        // the same index, and items not already in the list are skipped.
        for (SearchItemType item : newItems) {
            int oldIndex = items.indexOf(item);
            if (oldIndex >= 0) {
                items.set(oldIndex, item);
                notifyItemChanged(oldIndex);
            }
        }
    }

    protected void setData(List<SearchItemType> data) {
        // The adapter keeps its own list and copies each element, so later changes to the caller's
        // list do not reach the adapter.
        if (items == null) {
            items = new ArrayList<SearchItemType>();
        } else if (items.size() > 0) {
            items.clear();
        }

        for (SearchItemType object : data) {
            items.add(object);
        }

        // A full data-set notice is used because the whole contents may have changed.
        notifyDataSetChanged();
    }
}
