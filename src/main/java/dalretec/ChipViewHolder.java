/*
 * Holds one search chip row in a RecyclerView. bind copies a RefineChip's label, count suffix and
 * icon states into the ChipView found at construction. setInteractionListener passes the listener
 * straight to that view.
 */
package dalretec;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.search.chips.models.RefineChip;
import com.ebay.app.search.chips.views.ChipView;

public class ChipViewHolder extends RecyclerView.ViewHolder {

    private ChipView chipView;
    private ChipView.ChipInteractionListener listener;
    private RefineChip chip;

    final static int chipId = R.id.search_chip;


    public ChipViewHolder(View itemView) {
        super(itemView);
        chipView = itemView.findViewById(chipId);
    }

    /**
     * Every icon is explicitly shown or hidden on each bind, since a recycled holder would
     * otherwise keep the previous chip's icons.
     */
    public void bind(RefineChip model, Boolean isSearchSaved) {
        chip = model;
        // show label from model
        chipView.setLabel(model.getDisplayLabel());
        chipView.setLabelSuffix(model.getCountLabel());

        // fixed, non-removable chips get no cross icon
        if (model.isFixed() && !model.isRemovable()) {
            // Only a chip that is fixed and also not removable loses the cross; a fixed but
            // removable chip keeps it.
            chipView.hideCrossIcon();
        } else {
            chipView.showCrossIcon();
        }

        if (model.isExclusive()) {
            // exclusive chips show the save search icon
            chipView.showSaveSearchIcon();
            // isSearchSaved is unboxed only for exclusive chips, so it must be non-null whenever
            // the chip is exclusive.
            if (isSearchSaved) {
                chipView.setSavedSearchLayout();
            } else {
                chipView.setSaveThisSearchLayout();
            }

        } else {
            chipView.hideSaveSearchIcon();
        }

        // action chips show the plus icon
        if (model.isAction()) {
            chipView.showPlusIcon();
        } else {
            chipView.hidePlusIcon();
        }

    }

    public void setInteractionListener(ChipView.ChipInteractionListener interactionListener) {
        listener = interactionListener;
        chipView.setOnChipInteractionListener(interactionListener);
    }
}
