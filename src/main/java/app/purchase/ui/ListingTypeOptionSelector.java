/*
 * Builds a row of tappable listing-type choices, one ListingTypeOptionView per
 * PurchasableListingType, with a delete button. Each added type gets a formatted price and
 * duration title. A tap or selectListingType clears all options, calls select on the chosen one
 * and reports its listing type to the listener, while delete clears everything and reports
 * onCancel. hasListingType lets callers check whether a type is already shown before selecting it.
 */
package app.purchase.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.feature.formatting.FeatureTextFormatter;

import com.ebay.app.R;
import com.ebay.app.quaveRia.models.PurchasableListingType;

import java.util.LinkedList;
import java.util.List;

public class ListingTypeOptionSelector extends FrameLayout {

    /**
     * Holds the same views, in the same order, that addListingType adds to optionsContainer.
     */
    private List<ListingTypeOptionView> options = new LinkedList<>();
    private ListingTypeOptionListener listener;
    private ImageView deleteButton;
    private LinearLayout optionsContainer;

    public ListingTypeOptionSelector(Context context) {
        this(context, null);
    }

    public ListingTypeOptionSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListingTypeOptionSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Runs from every constructor, so deleteButton and optionsContainer are ready before
     * setEnabled or addListingType use them.
     */
    private void initView(Context context) {
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.listing_type_option_selector_view, this, true);

        deleteButton = v.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelections();
                if(listener != null){
                    listener.onCancel();
                }
            }
        });

        optionsContainer = v.findViewById(R.id.options_container);
    }

    /**
     * The option keeps the listing type for matchesListingType; its click clears every option
     * before selecting this one, so only the tapped option was selected since the last clear.
     */
    public void addListingType(final PurchasableListingType feature) {
        Context context = getContext();
        FeatureTextFormatter formatter = new FeatureTextFormatter(context);
        final ListingTypeOptionView option = new ListingTypeOptionView(context);
        option.setListingType(feature);
        String price = formatter.formatAmount(feature.getAmount(), feature.getCurrencyCode());
        option.setPrice(price);
        String title = formatter.formatDuration(feature,false);
        option.setTitle(title);
        option.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelections();
                selectOption(option, feature);
            }
        });

        // Zero width with weight 1 gives each option an equal share of a horizontal container.
        option.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        options.add(option);
        optionsContainer.addView(option);
    }

    protected void selectOption(ListingTypeOptionView option, PurchasableListingType feature) {
        option.select();
        if (listener != null) {
            listener.onListingTypeSelected(feature);
        }
    }

    /**
     * Stops at the first equal match; if none matches, all options stay cleared and the listener
     * is not called.
     */
    public void selectListingType(PurchasableListingType feature) {
        clearSelections();
        for (ListingTypeOptionView value : options) {
            if (value.matchesListingType(feature)) {
                selectOption(value, feature);
                break;
            }
        }
    }

    /**
     * Uses the same equals-based match as selectListingType without touching any selection; on an
     * empty row it returns false.
     */
    public boolean hasListingType(PurchasableListingType listingType) {
        for (ListingTypeOptionView value : options) {
            if (value.matchesListingType(listingType)) {
                return true;
            }
        }
        return false;
    }

    public void clearSelections() {
        for (ListingTypeOptionView value : options) {
            value.deselect();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A parent's setEnabled does not reach its children, so the delete button and each option
        // are updated explicitly.
        deleteButton.setEnabled(enabled);

        for(ListingTypeOptionView value: options){
            value.setEnabled(enabled);
        }
        super.setEnabled(enabled);
    }

    public void setOnOptionSelectedListener(ListingTypeOptionListener listener) {
        this.listener = listener;
    }
}
