/*
 * Builds and fills the listing type views that let a user pick a paid listing option for an ad, or
 * that show one option read-only. createListView makes a list view and groups the offered types by
 * name. It binds one row per type, using colors from the config maps loaded at construction, then
 * marks the preselected option through applySelection. Row taps go to the row itself, and checked
 * changes go back to the list view, which serves as the ListingTypeCheckListener; the info icon
 * opens a dialog hosted by the fragment. showActiveListingType and showListingType instead fill a
 * list with a single non-interactive view.
 */
package app.listingtype;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.zentalia.ListingTypeListener;
import app.config4.AppConfig;
import app.feature.formatting.FeatureTextFormatter;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.quaveRia.models.PurchasableListingType;
import com.ebay.app.quaveRia.models.PurchasableListingTypeSet;
import com.ebay.app.quaveRia.views.listingTypes.PurchasableListingTypeListView;
import com.ebay.app.quaveRia.views.listingTypes.PurchasableListingTypeNonInteractiveView;
import com.ebay.app.quaveRia.views.listingTypes.PurchasableListingTypeView;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import dialog.ListingTypeInfoDialog;

public class ListingTypePresenter  {
	
	/**
	 * Config map from listing type name to color resource id for row backgrounds, read once in
	 * loadColorMaps.
	 */
	private Map<String, Integer> labelColorIds;
	/**
	 * Same lookup as labelColorIds but for row text colors.
	 */
	private Map<String, Integer> labelTextColorIds;
	private ListingTypeViewFactory factory;
	private FeatureTextFormatter priceFormatter;
	private Fragment fragment;
	private Context context;

	/**
	 * Uses the fragment's activity as context, so the fragment must be attached to an activity
	 * when this constructor runs.
	 */
	public ListingTypePresenter(Fragment fragment) {
		this(fragment, fragment.getActivity(), new FeatureTextFormatter(fragment.getActivity()));
	}

	protected ListingTypePresenter(Fragment fragment, Context context, FeatureTextFormatter priceFormatter) {
		this(fragment, context, new ListingTypeViewFactory(context), priceFormatter);
	}

	/**
	 * loadColorMaps runs last and only here, so later config changes are not seen by this
	 * presenter.
	 */
	protected ListingTypePresenter(Fragment fragment, Context context, ListingTypeViewFactory factory, FeatureTextFormatter priceFormatter) {
		this.fragment = fragment;
		this.context = context;
		this.factory = factory;
		this.priceFormatter = priceFormatter;
		loadColorMaps();
	}

	/**
	 * Replaces the list content with one read-only view of the ad's current listing type. The
	 * price is blank, and the label color comes from ListingTypeColorResolver keyed by the ad's
	 * active listing type, falling back to the primary text color. The type, description items and
	 * right-side name are filled only when selectedListing is non-null.
	 */
	public void showActiveListingType(PurchasableListingTypeListView listView, Ad ad, PurchasableListingType selectedListing) {
		listView.clearListingTypeViews();
		PurchasableListingTypeNonInteractiveView factoryView = factory.createNonInteractiveView();
		factoryView.setName(ad.getActiveListingTypeLabel());
		factoryView.setPrice("");
		ListingTypeColorResolver resolver = new ListingTypeColorResolver();
		factoryView.setListingTypeLabelColor(resolver.getListingTypeColor(context, ad.getActiveListingType()));
		if (selectedListing != null) {
			factoryView.setListingType(selectedListing);
			factoryView.setDescriptionItems(factory);
			factoryView.setRightNameShown(true);
		}		
		listView.addNonInteractiveView(factoryView);
	}
	
	public void showListingType(PurchasableListingTypeListView listView, final PurchasableListingType listingType) {
		listView.clearListingTypeViews();
		PurchasableListingTypeNonInteractiveView factoryView = factory.createNonInteractiveView();
		factoryView.setListingType(listingType);
		factoryView.setName(listingType.getLocalizedLabel());
		// A color of 0 is treated as unset, so the config-based resolver supplies the color by
		// type name instead.
		if (listingType.getColor() != 0){
			factoryView.setListingTypeLabelColor(listingType.getColor());
		}
		else{
			ListingTypeColorResolver resolver = new ListingTypeColorResolver();
			factoryView.setListingTypeLabelColor(resolver.getListingTypeColor(context, listingType.getName()));
		}
		if (listingType.getAmount() != null) {
			factoryView.setPrice(priceFormatter.formatItemPrice(listingType));
		} else {
			factoryView.setPrice("");
		}
		factoryView.setDescriptionItems(factory);
		listView.addNonInteractiveView(factoryView);
		// The discount is shown only when the type carries one; the title fills R.string.discount
		// with the lowercased localized label.
		if(listingType.getDiscount()!=null){
			factoryView.showDiscount();
			String title = context.getString(R.string.discount, listingType.getLocalizedLabel().toLowerCase());
			factoryView.setDiscountTitle(title);
			factoryView.setDiscountValue(priceFormatter.formatDiscount(listingType));
		}else{
			factoryView.hideDiscount();
		}
	}

	/**
	 * Runs applyCheckedState on every row in list order, then tells the list its order changed; a
	 * null list is ignored.
	 */
	protected void applySelection(final PurchasableListingTypeListView listView, PurchasableListingType selectedListingType) {
		if (listView == null) return;
		
		int count = listView.getListingTypeCount();
        for (int i = 0; i < count; ++i) {
            PurchasableListingTypeView item = listView.getListingTypeView(i);
            applyCheckedState(selectedListingType, item);
        }
        listView.notifyOrderChanged();
	}

	/**
	 * The ad and listener go to the list before any rows are bound. A set is enabled only when the
	 * caller allows it and its first type is available; a null first type counts as available. An
	 * empty type list adds no rows and skips the selection step.
	 */
	protected void bindListingTypes(final PurchasableListingTypeListView listView, Ad ad, List<PurchasableListingType> listingTypes, PurchasableListingType selectedOption, boolean enabled, ListingTypeListener listener) {
		listView.setAd(ad);
		listView.setOnAdOrderListingTypeChangedListener(listener);
		
		List<PurchasableListingTypeSet> sets = groupByName(listingTypes);
        if(sets.size()>0) {
            for (PurchasableListingTypeSet set : sets) {
                PurchasableListingType exemplar = set.get(0);
                boolean available = exemplar != null ? exemplar.isAvailable() : true;
                boolean setEnabled = enabled && available;
                bindSet(listView, ad, set, setEnabled);
            }
            applySelection(listView, selectedOption);
            listView.notifyOrderChanged();
        }
	}

	@NonNull
	public PurchasableListingTypeListView createListView(Ad ad, List<PurchasableListingType> listingTypes, PurchasableListingType selectedOption, boolean enabled, ListingTypeListener listener) {
		final PurchasableListingTypeListView listView = factory.createListView();
		bindListingTypes(listView, ad, listingTypes, selectedOption, enabled, listener);
		return listView;
	}

	/**
	 * Looks up the color resource by type name, else by the fallback key, and resolves it through
	 * the context; the map must hold one of the two keys, because a null id cannot be unboxed for
	 * getColor.
	 */
	private Integer getLabelColor(PurchasableListingType listingType) {
		Integer color;
		if (labelColorIds.containsKey(listingType.getName())) {
			color = labelColorIds.get(listingType.getName());
    	} else {
			color = labelColorIds.get("FOR_ANY_OTHER_LISTING_TYPE_NOT_COVERED_ABOVE");
    	}
    	return ContextCompat.getColor(context, color);
	}

	private Integer getLabelTextColor(PurchasableListingType listingType) {
		Integer textColor;
		if (labelTextColorIds.containsKey(listingType.getName())) {
			textColor = labelTextColorIds.get(listingType.getName());
    	} else {
            textColor = labelTextColorIds.get("FOR_ANY_OTHER_LISTING_TYPE_NOT_COVERED_ABOVE");
    	}
    	return ContextCompat.getColor(context, textColor);
	}

	/**
	 * Groups types by name in first-seen order, then splits every group back into one set per
	 * type, so same-named types end up adjacent. For input A1, B1, A2 the groups are A then B, so
	 * A1 and A2 come out before B1.
	 */
	private List<PurchasableListingTypeSet> groupByName(List<PurchasableListingType> listingTypes) {
		Map<String,PurchasableListingTypeSet> list = new LinkedHashMap<String,PurchasableListingTypeSet>();
		for (PurchasableListingType item : listingTypes) {
			String itemName = item.getName();
			PurchasableListingTypeSet set;
			if (list.containsKey(itemName)) {
				set = list.get(itemName);
				set.add(item);
			} else {
				set = new PurchasableListingTypeSet(item);
				list.put(itemName, set);
			}
		}
		List<PurchasableListingTypeSet> result = new LinkedList<PurchasableListingTypeSet>();
		for (String key : list.keySet()) {
			PurchasableListingTypeSet set = list.get(key);
			for (PurchasableListingType bit : set.list()) {
				PurchasableListingTypeSet sub = new PurchasableListingTypeSet(bit);
				result.add(sub);
			}
		}
		return result;
	}

	private void loadColorMaps() {
		labelColorIds = AppConfig.getInstance().getPackageColors();
		labelTextColorIds = AppConfig.getInstance().getPackageTextColors();
	}

	/**
	 * Row colors are applied only when the matching config map is non-empty; otherwise 0 is handed
	 * to the info dialog. The price is formatted once here and captured by the click listener.
	 */
	private void bindSet(final PurchasableListingTypeListView listView, final Ad ad, final PurchasableListingTypeSet set, final boolean enabled) {
		Integer textColor = 0;
		Integer color = 0;
		PurchasableListingTypeView item = createView(set);
		if ((listView == null) || (set == null) || (set.size() <= 0)) return;
		
		final PurchasableListingType exemplar = set.get(0);
		if (exemplar != null) {
			if (labelColorIds.size() > 0) {
				color = getLabelColor(exemplar);
    			item.setBackgroundColorValue(color);
    		}
			if (labelTextColorIds.size() > 0) {
				textColor = getLabelTextColor(exemplar);
				item.setTextColorValue(textColor);
    		}
		}
    	final String price = this.priceFormatter.formatListingTypePrice(set);
    	final Integer finalColor = color;
    	final Integer finalTextColor = textColor;
		item.setOnInfoClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Evaluated at click time: the dialog runs in single mode only for an enabled row
				// whose set holds exactly one type.
				boolean singleMode = enabled && set.size()==1;
				ListingTypePresenter.this.openInfoDialog(finalColor, finalTextColor, ad, price, exemplar, singleMode);
			}
		});
		
		// Only enabled rows get click handling; disabled rows lose their checkbox but keep the
		// info icon listener.
		listView.addListingTypeView(item);
		if (enabled) {
			bindClickListeners(item, listView);
		} else {
			item.hideCheckbox();
		}
	}

	/**
	 * A tap anywhere on the row is forwarded to the row's onFeatureClicked, and checked-state
	 * changes go to the given listener, which bindSet passes as the list view.
	 */
	private void bindClickListeners(final PurchasableListingTypeView item, ListingTypeCheckListener listener) {
		item.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            item.onFeatureClicked();
	        }
	    });
	    item.setOnListingTypeCheckedChangedListener(listener);
	}

	/**
	 * The set's first type supplies the name, description and info icon state, and an empty set
	 * leaves the view untouched. Any listener already on the view is cleared before rebinding. A
	 * null formatted price keeps the layout's existing price text. The info icon changes only when
	 * the long description list is non-null, and it is shown when that list has at least one
	 * entry.
	 */
	private void bindTypeToView(PurchasableListingTypeSet set, PurchasableListingTypeView item) {
		if (set.size() <= 0) return;
		
		PurchasableListingType exemplar = set.get(0);
		item.setListingType(exemplar);
		item.setListingTypeSet(set);
		item.clearListener();
		
		item.setName(exemplar.getLocalizedLabel());
		item.setDescription(exemplar.getDescription());
		String price = priceFormatter.formatListingTypePrice(set);
		if (price != null) {
			item.setPrice(price);
		}
		if (exemplar.getLongDescriptionList() != null) {
			boolean hasDescription = exemplar.getLongDescriptionList().size() > 0;
			item.setInfoIconVisible(hasDescription);
		}		
	}

	@NonNull
	private PurchasableListingTypeView createView(PurchasableListingTypeSet set) {
		PurchasableListingTypeView item = factory.createView();
		bindTypeToView(set, item);
		return item;
	}

	/**
	 * The dialog is hosted by the fragment's activity and fragment manager under a fixed tag, so
	 * the fragment must still be attached when the info icon is clicked.
	 */
	private void openInfoDialog(int color, int textColor, Ad ad, String price, PurchasableListingType listingType, boolean singleMode) {
		ListingTypeInfoDialog
			.newInstance(ad.getId(), listingType, price, singleMode, color, textColor)
			.show(fragment.getActivity(), fragment.getFragmentManager(), "listing_type_info_dialog");
	}	

	/**
	 * First enables the row according to its type's availability. It then checks the row if its
	 * type equals the selection or if the row has the selection among its options, enabling it in
	 * either case even when unavailable. Rows that match neither are not unchecked here, so they
	 * keep any earlier checked state.
	 */
	protected void applyCheckedState(PurchasableListingType filterListingType, PurchasableListingTypeView item) {
		PurchasableListingType type = item.getListingType();
        if(type.isAvailable()) {
            item.setEnabledAdListingTypeView(true);
        } else{
            item.setEnabledAdListingTypeView(false);
        }
        if (filterListingType != null && filterListingType.equals(type)) {
        	item.setEnabledAdListingTypeView(true);
            item.setChecked(true);
        	item.setCheckedListingType(type);
        } else if(item.hasOption(filterListingType)) {
        	item.setEnabledAdListingTypeView(true);
			item.setChecked(true);
			item.setCheckedListingType(filterListingType);
			item.setCheckedListingTypeSet(filterListingType);
		}
	}

}
