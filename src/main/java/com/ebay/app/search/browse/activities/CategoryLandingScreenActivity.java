/*
 * Shows a category landing screen. It reads a "categoryId" string from its arguments and uses it
 * to set the screen title, to limit the search parameters to that category, and to tag a page-view
 * event on each resume. Filters, sort options and both option-menu callbacks are turned off. The
 * initial fragment gets the same arguments bundle, so it sees the same category id. When a result
 * with request code 1 comes back, the parameters are rebuilt with empty keywords and the results
 * reloaded before the superclass handles the result.
 */
package com.ebay.app.search.browse.activities;

import categorylanding.CategoryLandingScreenController;
import categorylanding.CategoryLandingFragment;
import searchbase.BaseSearchActivity;
import controllers.BaseController;
import categories.CategoryManager;

import android.content.Intent;
import android.os.BaseBundle;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.ebay.app.R$layout;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.velderex.analytics.AnalyticsBuilder;

public class CategoryLandingScreenActivity extends BaseSearchActivity {

	private void trackScreenView() {
		// Track the CategoryId
		new AnalyticsBuilder()
			.withCategoryId(getCategoryId())
			.trackPageView("CategoryLandingPage");
	}

	@Override
	protected boolean showsFilters() {
		return false;
	};

	@Override
	protected boolean showsSortOptions() {
		return false;
	}

	@Override
	public void onSearchParametersApplied(SearchParameters params) {
		setSearchParameters(params);
		loadSearchResults(params, false, false);
	}

	public String getCategoryId() {
		BaseBundle extras = getArguments();
		if(extras != null) {
			// Returns null when the activity has no arguments, so the analytics call in
			// trackScreenView can receive a null category id.
			return extras.getString("categoryId");
		}
		return null;
	}

	@Override
	protected boolean atTopLevelScreen() {
		return false;
	};

	@Override
	protected int getActivityLayoutResId() {
		return R$layout.category_landing_activity;
	}

	@Override
	protected String getActivityTitle() {
		BaseBundle extras = getArguments();
		if(extras != null) {
			String id = extras.getString("categoryId");
			// The title is the name of the category looked up by id; without arguments the title
			// is an empty string.
			return CategoryManager.getInstance().getCategory(id).getName();
		}
		return "";
	}

	@Override
	public Fragment getInitialFragment() {
		Fragment fragment = new CategoryLandingFragment();
		fragment.setArguments(getArguments());
		return fragment;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected SearchParameters createSearchParameters(String keywords) {
		SearchParameters params = super.createSearchParameters(keywords);
		BaseBundle extras = getArguments();
		if(extras != null) {
			// The base parameters are fed into the builder and rebuilt with the category id set,
			// so every search from this screen stays inside the category.
			params = new SearchParametersFactory.Builder(params)
					.setCategoryId(extras.getString("categoryId"))
					.build();
		}

		// The parameters are stored in the field as well as returned, and onActivityResult relies
		// on that field.
		this.searchParameters = params;
		return params;
	}

	@Override
	protected int getSearchMenuResId() {
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		// rebuild the search parameters from scratch and reload the search results
		case 1:
			// The return value is ignored because this call also stores the new parameters in
			// searchParameters, which the next line reads.
			createSearchParameters("");
			onSearchParametersApplied(searchParameters);
			break;
		}

		// The superclass still sees every result, including request code 1.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected BaseController createController() {
		return new CategoryLandingScreenController();
	}

	@Override
	protected void onResume() {
		super.onResume();
		trackScreenView();
	}
}
