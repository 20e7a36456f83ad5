package search.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract view holder that binds a search item.
 * @param <SearchItemType> type of the bound item
 */
public abstract class ItemViewHolder<SearchItemType> extends RecyclerView.ViewHolder {
    public ItemViewHolder(View v) { super(v); }
    /**
     * Called on each bind to show the given item in this holder's view.
     */
    abstract public void bindItem(SearchItemType item);
}
