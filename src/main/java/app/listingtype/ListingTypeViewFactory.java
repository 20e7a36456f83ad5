/*
 * Inflates the four listing type layouts from the stored context and casts each root view to its
 * view class, so each layout's root must be of that class. Views are inflated with no parent and
 * are not attached, leaving the caller to add them. The presenter uses it for rows, lists and
 * read-only views, and hands it to the read-only views through setDescriptionItems.
 */
package app.listingtype;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.quaveRia.views.listingTypes.PurchasableListingTypeListView;
import com.ebay.app.quaveRia.views.listingTypes.PurchasableListingTypeLongDescriptionItemView;
import com.ebay.app.quaveRia.views.listingTypes.PurchasableListingTypeNonInteractiveView;
import com.ebay.app.quaveRia.views.listingTypes.PurchasableListingTypeView;

public class ListingTypeViewFactory {

	private Context context;
	
	public ListingTypeViewFactory(Context context) {
		this.context = context;
	}

	@NonNull
	public PurchasableListingTypeView createView() {
        // With a null parent, the root's layout attributes from XML are not turned into layout
        // params, so the params come from whichever container adds the view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (PurchasableListingTypeView) inflater.inflate(R.layout.purchasable_listing_type_factory_view, null, false);
	}

	@NonNull
	public PurchasableListingTypeLongDescriptionItemView createLongDescriptionView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (PurchasableListingTypeLongDescriptionItemView) inflater.inflate(R.layout.purchasable_listing_type_review_long_description_factory_view, null, false);
	}	
	
	@NonNull
	public PurchasableListingTypeListView createListView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
        return (PurchasableListingTypeListView) inflater.inflate(R.layout.purchasable_listing_type_list_factory_view, null, false);
	}

	@NonNull
	public PurchasableListingTypeNonInteractiveView createNonInteractiveView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
        return (PurchasableListingTypeNonInteractiveView) inflater.inflate(R.layout.purchasable_listing_type_non_interactive_view, null, false);
	}	
}
