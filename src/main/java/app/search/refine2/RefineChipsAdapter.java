/*
 * Keeps a list of RefineChip built from the current SearchParameters and SearchMetaData and shows
 * each through a ChipViewHolder. setSearchParameters, or setSearchMetaData with different data,
 * rebuilds the chips with SearchChipBuilder, and refreshChips merges them position by position
 * into the current list with per-item change notifications. Chip interactions and saved-search
 * create and delete events from SavedSearchManager become calls on a single RefineChipsListener,
 * which may be null. The savedSearchActive flag, set from the search origin and from those events,
 * is passed to every holder and decides which callback a refine triggers.
 */
package app.search.refine2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.search.chips.models.RefineChip;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.chips.views.ChipView;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.savedSearch.models.SavedSearch;

import categories.CategoryRepository;
import dalretec.ChipViewHolder;
import app.search.refine3.SearchChipBuilder;
import savedsearch.CreatedListener;
import savedsearch.DeletedListener;
import savedsearch.SavedSearchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to provide Chips from SearchParameters.
 */
public class RefineChipsAdapter extends RecyclerView.Adapter<ChipViewHolder> implements CreatedListener, DeletedListener {
    private RefineChipsListener listener;
    private SearchMetaData searchMetaData;
    private SearchParameters searchParameters;
    /**
     * Read at each bind; set from the search origin, true after a saved search is created and
     * false after one is deleted.
     */
    private Boolean savedSearchActive = false;

    @NonNull
    List<RefineChip> chips = new ArrayList<>();

    /**
     * Whether hidden chips are included when building chips.
     */
    private boolean includeHidden = false;


    /**
     * Registers on creation, so the adapter gets saved-search events even if it is never attached
     * to a list.
     */
    public RefineChipsAdapter() {
        SavedSearchManager.addCreatedListener(this);
        SavedSearchManager.addDeletedListener(this);
    }

    /**
     * The registration follows the list's window: it is dropped when the list leaves its window
     * with its screen, and made again if the list comes back.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                SavedSearchManager.addCreatedListener(RefineChipsAdapter.this);
                SavedSearchManager.addDeletedListener(RefineChipsAdapter.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                SavedSearchManager.removeCreatedListener(RefineChipsAdapter.this);
                SavedSearchManager.removeDeletedListener(RefineChipsAdapter.this);
            }
        });
    }

    /**
     * Only saved-search chips reach onSavedSearchRemoved.
     */
    private void notifySavedSearchRemoved(RefineSourceId sourceId) {
        if (listener != null && sourceId.type == RefineSourceId.Type.SAVED_SEARCH) {
            listener.onSavedSearchRemoved();
        }
    }

    /**
     * The mirror of the check above: clicks on saved-search chips are dropped here, so such a
     * click reaches no listener.
     */
    private void notifyChipRemoved(RefineSourceId sourceId) {
        if (listener != null && sourceId.type != RefineSourceId.Type.SAVED_SEARCH) {
            listener.onChipRemoved(sourceId);
        }
    }

    private void notifyChipReset(RefineSourceId sourceId) {
        if (listener != null) {
            listener.onChipReset(sourceId);
        }
    }

    /**
     * Like notifySavedSearchRemoved it fires only for saved-search chips, but hands the source id
     * to onSavedSearchChipRemoved.
     */
    private void notifySavedSearchChanged(RefineSourceId sourceId) {
        if (listener != null && sourceId.type == RefineSourceId.Type.SAVED_SEARCH) {
            listener.onSavedSearchChipRemoved(sourceId);
        }
    }

    /**
     * Called once at the end of refreshChips when any slot changed.
     */
    private void notifyListenerCleared() {
        if (listener != null) {
            listener.onChipsChanged();
        }
    }

    private void notifyChipsRemoved(List<RefineSourceId> sourceIds) {
        if (listener != null) {
            listener.onChipsRemoved(sourceIds);
        }
    }

    @Override
    public int getItemCount() {
        return chips.size();
    }

    @Override
    public void onSavedSearchCreated(SavedSearch savedSearch, int index) {
        // Sets the flag before rebinding so every holder sees the saved search as active.
        savedSearchActive = true;
        if (listener != null) {
            listener.onSavedSearchCreated2(savedSearch);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onSavedSearchDeleted(SavedSearch savedSearch) {
        // The listener is not called here; only the rebind shows the inactive state.
        savedSearchActive = false;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final ChipViewHolder holder, int position) {
        // The chip is captured at bind time, so the callbacks act on this chip; only removal reads
        // the holder's live position.
        final RefineChip chip = chips.get(position);

        holder.bind(chip, savedSearchActive);

        holder.setInteractionListener(new ChipView.ChipInteractionListener() {
            @Override
            public void onChipClicked(String chipText) {
                notifyChipRemoved(chip.getSourceId());
            }

            @Override
            public void onChipRefined(String chipText) {
                // For a saved-search chip a refine calls onSavedSearchRemoved while a saved search
                // is active and onSavedSearchChipRemoved otherwise; for other chip types both
                // paths do nothing.
                if (savedSearchActive) {
                    notifySavedSearchRemoved(chip.getSourceId());
                } else {
                    notifySavedSearchChanged(chip.getSourceId());
                }
            }

            @Override
            public void onChipRemoved(String chipText) {

                // Fixed chips stay; others are removed at the holder's current position, skipped
                // when the holder is no longer bound and reports NO_POSITION.
                if (!chip.isFixed()) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        chips.remove(position);
                        notifyDataSetChanged();
                    }
                }
                // The reset callback fires on every removal request, fixed chips included.
                notifyChipReset(chip.getSourceId());
            }
        });
    }

    @Override
    public ChipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_chip_holder, parent, false);
        ChipViewHolder holder = new ChipViewHolder(view);
        return holder;
    }

    public void setListener(RefineChipsListener listener) {
        this.listener = listener;
    }

    public void setSearchParameters(SearchParameters searchParameters) {
        this.searchParameters = searchParameters;

        // Recomputed on each call from the origin, replacing any value set by saved-search events;
        // searchParameters must not be null here.
        savedSearchActive = (searchParameters.getSearchOrigin() == SearchOrigin.SAVED_SEARCH);

        refreshChips();
    }

    /**
     * Walks the new chips with i as the shared position: an equal source id at i is replaced only
     * when the chip differs, a different id inserts the new chip at i, and past the old end chips
     * are appended; whatever remains from i on is then removed. For old [A,B,C] and new [A,C]: A
     * matches at 0, C is inserted at 1 giving [A,C,B,C], and the tail B and C at index 2 is
     * removed.
     */
    public void refreshChips() {
        boolean changed = false;
        boolean removedCategoryFound = false;
        int i = 0;

        SearchChipBuilder chipBuilder = new SearchChipBuilder();
        List<RefineChip> newChips = chipBuilder.buildChips(searchParameters, this.searchMetaData, this.includeHidden);

        // A new chip whose value label equals the current category's name sets
        // removedCategoryFound, which gates the onChipsRemoved report below.
        String previousCategoryName = CategoryRepository.getInstance().findCategory(CategoryRepository.getCurrentCategoryId()).getName();

        for(RefineChip newChip : newChips){

            if (!TextUtils.isEmpty(previousCategoryName) && TextUtils.equals(previousCategoryName, newChip.getValueLabel())) {
                removedCategoryFound = true;
            }

            if (chips.size() > i) {
                RefineChip chip = chips.get(i);

                if (chip.getSourceId().equals(newChip.getSourceId())) {
                    if(!chip.equals(newChip)){
                        chips.remove(i);
                        chips.add(i, newChip);
                        notifyItemChanged(i);
                        changed = true;
                    }
                } else {
                    chips.add(i, newChip);
                    notifyItemInserted(i);
                    changed = true;
                }
                i++;
            } else {
                chips.add(newChip);
                notifyItemInserted(i);
                i++;
                changed = true;
            }
        }

        List<RefineSourceId> removedChips = new ArrayList<>();
        // Removal always happens at i, so the same index is notified each time as the tail
        // shrinks.
        while (chips.size() > i) {
            RefineChip chip = chips.remove(i);
            // A chip whose source id is still among the new chips was only pushed back by an
            // insert, like C in the example above, so only ids truly gone, like B, are reported.
            if (chip != null && !containsSourceId(newChips, chip.getSourceId())) {
                removedChips.add(chip.getSourceId());
            }
            notifyItemRemoved(i);
            changed = true;
        }

        // Removed ids are reported only when some new chip's label matched the current category
        // name.
        if (removedCategoryFound && removedChips.size() > 0) {
            notifyChipsRemoved(removedChips);
        }

        if (changed) {
            notifyListenerCleared();
        }
    }

    /**
     * Linear scan comparing source ids with equals; an empty list gives false.
     */
    private static boolean containsSourceId(List<RefineChip> list, RefineSourceId sourceId) {
        for (RefineChip c : list) {
            if (c.getSourceId().equals(sourceId)) {
                return true;
            }
        }
        return false;
    }

    public void setSearchMetaData(SearchMetaData searchMetaData) {
        SearchMetaData previousData = this.searchMetaData;
        this.searchMetaData = searchMetaData;
        // Skips the rebuild only when the new data is non-null and equal to the old; passing null
        // always rebuilds, even if the old value was null too.
        if (!(searchMetaData != null && searchMetaData.equals(previousData))) {
            refreshChips();
        }
    }

    public interface RefineChipsListener {
        void onSavedSearchCreated2(SavedSearch savedSearch);

        void onChipRemoved(RefineSourceId chipIndex);

        void onChipReset(RefineSourceId chipIndex);

        void onChipsChanged();

        void onSavedSearchChipRemoved(RefineSourceId chipIndex);

        void onSavedSearchRemoved();

        void onChipsRemoved(List<RefineSourceId> sourceList);
    }
}
