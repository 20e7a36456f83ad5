package com.ebay.app.common.adapters;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters. The rows are the items of {@link #getDataList()}, followed by
 * one loading row while more items can be loaded. Rows can be activated (checked) according to the
 * {@link ActivationMode}: not at all, one at a time, or several at once.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public enum ActivationMode {
        NONE,
        SINGLE,
        MULTIPLE
    }

    /** Receives taps and long presses on the rows. */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongPressed(int position);
    }

    /** A host that builds an adapter for its list and receives its clicks. */
    public interface AdapterFactory extends ItemClickListener {
    }

    private ActivationMode mActivationMode;
    private final SparseBooleanArray mActivatedPositions = new SparseBooleanArray();
    protected boolean mMoreItemsAvailable;

    protected BaseRecyclerViewAdapter(ActivationMode activationMode) {
        mActivationMode = activationMode == null ? ActivationMode.NONE : activationMode;
    }

    /** The items shown, in row order. */
    protected abstract List<T> getDataList();

    public ActivationMode getActivationMode() {
        return mActivationMode;
    }

    public void setActivationMode(ActivationMode activationMode) {
        mActivationMode = activationMode == null ? ActivationMode.NONE : activationMode;
    }

    /** The number of item rows, without the loading row. */
    public int getActualItemCount() {
        List<T> data = getDataList();
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemCount() {
        return getActualItemCount() + (canLoadMore() ? 1 : 0);
    }

    /** True while more items can be loaded, that is while the loading row is shown. */
    public boolean canLoadMore() {
        return mMoreItemsAvailable;
    }

    public void setMoreItemsAvailable(boolean moreItemsAvailable) {
        if (mMoreItemsAvailable != moreItemsAvailable) {
            mMoreItemsAvailable = moreItemsAvailable;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setActivated(isActivated(position));
    }

    public boolean isActivated(int position) {
        return mActivatedPositions.get(position, false);
    }

    /**
     * Activates or deactivates a row. Nothing changes in mode NONE; in mode SINGLE activating a
     * row deactivates the others.
     */
    public void setActivated(int position, boolean activated) {
        if (mActivationMode == ActivationMode.NONE || position < 0 || position >= getActualItemCount()) {
            return;
        }
        if (activated && mActivationMode == ActivationMode.SINGLE) {
            clearActivations();
        }
        if (activated) {
            mActivatedPositions.put(position, true);
        } else {
            mActivatedPositions.delete(position);
        }
        notifyItemChanged(position);
    }

    public void toggleActivation(int position) {
        setActivated(position, !isActivated(position));
    }

    public int getActivatedItemCount() {
        return mActivatedPositions.size();
    }

    /** The activated items, in row order. */
    public List<T> getActivatedItems() {
        List<T> items = new ArrayList<>();
        List<T> data = getDataList();
        for (int i = 0; i < mActivatedPositions.size(); i++) {
            int position = mActivatedPositions.keyAt(i);
            if (data != null && position < data.size()) {
                items.add(data.get(position));
            }
        }
        return items;
    }

    public void clearActivations() {
        if (mActivatedPositions.size() > 0) {
            mActivatedPositions.clear();
            notifyDataSetChanged();
        }
    }
}
