/*
 * Shows a category picker built on the hierarchical selection dialog and adds a list of suggested
 * categories for a given title. A builder sets the selection, title and any preset suggestions
 * before the dialog is shown. On resume, loadSuggestions either reuses those suggestions, fetches
 * them from the suggestion API or falls back to completeSelection. Taps in either list keep at
 * most one suggestion checked. onCategorySelected then hands the chosen ids to a listener or posts
 * a CategoryFilterRequest to the activity, and suggestions and title survive recreation through
 * the saved instance state.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.categories.models.CategorySuggestionList;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.postAd.mvvm.viewmodels.PostAdViewModelHelper;
import com.velderex.analytics.AnalyticsBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.schedulers.Schedulers;
import categories.CategoryManager;
import config.AppConfig;
import filterevents.CategoryFilterRequest;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import io.reactivex.android.schedulers.AndroidSchedulers;
import suggestionapi.CategorySuggestionApi;

public class CategoryFilterDialog extends HierarchicalSelectionDialog<Category> {

    /**
     * Adapter for the suggestion list; each row reuses filter_list_item, and its radio button
     * mirrors the suggestion's selected flag.
     */
    private static class ExtraAdapter extends BaseAdapter implements Serializable {
        private Context context;
        private List<Suggestion> arrayList;

        ExtraAdapter(Context context, List<Suggestion> arrayList) {
            super();
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExtraAdapterViewHolder holder = null;
            // A row is inflated only when no recycled view is offered; the holder is kept as the
            // view's tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                LayoutInflater inflator = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflator.inflate(R.layout.filter_list_item, parent, false);
                holder = new ExtraAdapterViewHolder();
                holder.radioButton = convertView.findViewById(R.id.radioButton);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.childCountView = (TextView) convertView.findViewById(R.id.child_count);
                // Suggestions have no children to count, so this view is hidden on every row built
                // here.
                holder.childCountView.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ExtraAdapterViewHolder) convertView.getTag();
            }

            holder.titleView.setText(arrayList.get(position).getName());
            ListView gridView = (ListView) parent;
            Suggestion suggestion = (Suggestion) gridView.getItemAtPosition(position);
            // A null item leaves the radio button unchecked.
            holder.radioButton.setChecked(suggestion != null && suggestion.isSelected());

            return convertView;
        }

        static class ExtraAdapterViewHolder {
            RadioButton radioButton;
            TextView titleView;
            TextView childCountView;
        }
    }

    /**
     * Text the suggestions are requested for; while it is null, onResume loads nothing.
     */
    private String title;
    /**
     * Null means not yet known, which makes loadSuggestions call the API; an empty list leads
     * straight to the fallback.
     */
    private List<Suggestion> suggestions;
    private ExtraAdapter suggestionAdapter;
    /**
     * Holds the running suggestion request so onPause can cancel it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * When set, it receives the selected ids in place of the CategoryFilterRequest event.
     */
    private Function1<String, Unit> selectionListener;


    public static CategoryFilterDialogBuilder builder() {
        return new CategoryFilterDialogBuilder();
    }

    public static class CategoryFilterDialogBuilder {

        private String parentId;
        private String categoryId;
        private String tag;
        private boolean mustBeLeaf;
        private String dialogTitle;
        private List<Suggestion> suggestions;

        /**
         * Resolves categoryId through CategoryManager and passes it, with mustBeLeaf and tag, to
         * configureSelection. Suggestions stay null unless setSuggestions was called, and in that
         * case the dialog requests them itself.
         */
        public CategoryFilterDialog build() {
            CategoryFilterDialog dialog = new CategoryFilterDialog();
            dialog.configureSelection(
                    CategoryManager.getInstance().resolveCategory(categoryId),
                    mustBeLeaf,
                    tag
            );
            dialog.parentId = this.parentId;
            assignSuggestions(dialog, suggestions);
            assignTitle(dialog, dialogTitle);
            return dialog;
        }

        public CategoryFilterDialogBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public CategoryFilterDialogBuilder setMustBeLeaf(boolean mustBeLeaf) {
            this.mustBeLeaf = mustBeLeaf;
            return this;
        }

        public CategoryFilterDialogBuilder setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        CategoryFilterDialogBuilder setSuggestions(List<Suggestion> suggestions) {
            this.suggestions = suggestions;
            return this;
        }

        public CategoryFilterDialogBuilder setTitle(String title) {
            this.dialogTitle = title;
            return this;
        }
    }

    static void assignSuggestions(CategoryFilterDialog dialog, List<Suggestion> suggestions) {
        dialog.suggestions = suggestions;
    }

    static void assignTitle(CategoryFilterDialog dialog, String title) {
        dialog.title = title;
    }


    @Override
    protected boolean allowsSelection(String categoryId) {
        return true;
    }

    @Override
    protected boolean allowsEmptySelection() {
        return false;
    }


    @Override
    protected String getSubtitle(String categoryId) {
        return "";
    }

    /**
     * Returns the id of the active category's parent, or null for a category that has no parent.
     */
    @Override
    protected String getParentId(String activeCategoryId) {
        HierarchicalItem activeCategory = CategoryManager.getInstance().getCategoryById(activeCategoryId);
        if (activeCategory.getParent() != null) {
            return ((Category) activeCategory.getParent()).getId();
        }
        return null;
    }

    @Override
    protected boolean supportsSearch() {
        return false;
    }

    /**
     * When the mustBeLeaf argument is true, children come from getChildCategoriesWithoutFreebie;
     * otherwise every child is listed.
     */
    @Override
    protected List<Category> getChildCategories(String parentCategoryId) {
        boolean mustBeLeaf = getArguments().getBoolean("mustBeLeaf");
        return mustBeLeaf ? CategoryManager.getInstance().getCategoryById(parentCategoryId).getChildCategoriesWithoutFreebie()
                : CategoryManager.getInstance().getCategoryById(parentCategoryId).getChildren();
    }

    @Override
    protected boolean hasChildren(String parentCategoryId) {
        return CategoryManager.getInstance().getCategoryById(parentCategoryId).getChildren().size() > 0;
    }

    @Override
    protected Category findCategory(String categoryId) {
        return CategoryManager.getInstance().getCategoryById(categoryId);
    }

    @Override
    protected int getSelectTitleRes() {
        return R.string.SelectYourCategory;
    }

    @Override
    protected int getSuggestedTitleRes() {
        return R.string.SuggestedCategories;
    }

    @Override
    protected int getAllLabelRes() {
        return R.string.AllCategories;
    }

    @Override
    protected void onCategorySelected(String selectedCategoryIds) {
        // The loop stops at the first selected suggestion, so the flag is true when any entry is
        // checked. Example: flags false, true, false stop at index 1 with true.
        boolean isAnyCategorySelected = false;

        if (listView != null) {
            for (int i = 0; i < listView.getCount(); i++) {
                Suggestion suggestion = (Suggestion) listView.getItemAtPosition(i);
                isAnyCategorySelected = suggestion.isSelected();
                if (isAnyCategorySelected) {
                    break;
                }
            }
        }
        // A set listener receives the ids and no event is sent; otherwise the request is posted
        // through the hosting activity.
        Function1<String, Unit> listener = selectionListener;
        if (listener != null) {
            listener.invoke(selectedCategoryIds);
        } else {
            CategoryFilterRequest categoryFilterRequest = new CategoryFilterRequest(selectedCategoryIds, isAnyCategorySelected);
            PostAdViewModelHelper.sendEventFromActivity(requireActivity(), categoryFilterRequest);
        }
    }

    @Override
    protected void clearState() {
        // there is no state here.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads back the keys written in onSaveInstanceState, so loadSuggestions can reuse
        // restored suggestions without a new request.
        if (savedInstanceState != null) {
            suggestions = savedInstanceState.getParcelableArrayList("SUGGESTIONS");
            title = savedInstanceState.getString("TITLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView.findViewById(R.id.click_out_category).setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The superclass handles the click first, and the code below then syncs the suggestion
        // flags.
        super.onItemClick(parent, view, position, id);

        // Tapping a checked suggestion unchecks it and selects "0". Tapping any other suggestion
        // first clears every flag, so only one stays checked, and then selects its category id.
        if (parent.getId() == R.id.extra_list) {
            Suggestion suggestion = (Suggestion) listView.getItemAtPosition(position);
            if (suggestion.isSelected()) {
                suggestion.setSelected(false);
                suggestionAdapter.notifyDataSetChanged();
                selectItem("0");
            } else {
                for (int i = 0; i < listView.getCount(); i++) {
                    ((Suggestion) listView.getItemAtPosition(i)).setSelected(false);
                }
                suggestion.setSelected(true);
                suggestionAdapter.notifyDataSetChanged();
                selectItem(suggestion.getCategoryId());
            }

        } else if (listView != null) {
            boolean wasSelected = false;
            for (int i = 0; i < listView.getCount(); i++) {
                Suggestion suggestion = (Suggestion) listView.getItemAtPosition(i);
                wasSelected = wasSelected || suggestion.isSelected(); // don't trigger a change if all are unselected.
                suggestion.setSelected(false); //clear all selections once a category is selected from list.
            }
            if (wasSelected) {
                suggestionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An empty response is stored and falls back at once. Otherwise duplicates are dropped in
     * first-seen order and the list is cut to the configured maximum. Example: 7 results with 2
     * repeats give 5 unique ones, and a maximum of 3 keeps the first 3, which are shown and
     * tracked.
     */
    private void processSuggestions(CategorySuggestionList categorySuggestionList) {
        if (categorySuggestionList.getSuggestions().size() == 0) {
            suggestions = categorySuggestionList.getSuggestions();
            showFallback();
            return;
        }

        Set<Suggestion> suggestionSet = new LinkedHashSet<>(categorySuggestionList.getSuggestions());
        int maxResults = AppConfig.getInstance().getMaxCategorySuggestions();
        // Lowering the cap to the unique count keeps subList from running past the end of the
        // list.
        if (suggestionSet.size() < maxResults) {
            maxResults = suggestionSet.size();
        }

        List<Suggestion> suggestionList = new ArrayList<>(suggestionSet).subList(0, maxResults);
        suggestionSet = new LinkedHashSet<>(suggestionList);
        suggestions = new ArrayList<>(suggestionSet);
        showSuggestions(suggestions);
        trackSuggestions(suggestions);
    }

    /**
     * Preset or restored suggestions are shown without a request. Otherwise a request is made only
     * when suggestions are enabled and the title is longer than the minimum. Example: with a
     * minimum of 3, "bike" is fetched and "car" falls back.
     */
    private void loadSuggestions(String title, List<Suggestion> suggestions) {
        if (suggestions != null) {
            showSuggestions(suggestions);
        } else if (AppConfig.getInstance().getMaxCategorySuggestions() > 0
                && title.length() > AppConfig.getInstance().getMinSuggestionTitleLength()) {
            // The request runs on the io scheduler and its result arrives on the main thread,
            // where the views are updated; onSubscribed shows loading before it starts.
            disposables.add(CategorySuggestionApi.getInstance().getCategorySuggestions(title)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onSubscribed)
                    .subscribe(this::onSuggestionsLoaded, this::onSuggestionsError));
        } else {
            showFallback();
        }
    }

    private void showSuggestions(List<Suggestion> suggestionList) {

        if (suggestionList.size() == 0) {
            showFallback();
        } else {
            // A new adapter is built over the given list each time and bound in place of the
            // previous one.
            suggestionAdapter = new ExtraAdapter(getActivity(), suggestionList);
            bindAdapter(suggestionAdapter);
            hideLoading();
        }

    }

    private void showFallback() {
        completeSelection();
    }

    /**
     * Builds a label of numbered pairs, so ids 10 and 25 give "categoryId1=10;categoryId2=25;",
     * and sends it as a CategorySuggestionLoaded event.
     */
    private void trackSuggestions(List<Suggestion> suggestions) {
        StringBuilder categoryIds = new StringBuilder();
        int counter = 1;
        for (Suggestion suggestion : suggestions) {
            categoryIds.append("categoryId").append(counter).append("=").append(suggestion.getCategoryId()).append(";");
            counter++;
        }

        new AnalyticsBuilder().setLabel(categoryIds.toString()).trackEvent("CategorySuggestionLoaded");
    }

    private void onSubscribed(Disposable d) {
        showLoading();
    }

    private void onSuggestionsLoaded(CategorySuggestionList categorySuggestionList) {

        // The response can arrive after the dialog has been removed; returning then keeps it from
        // touching views that are gone.
        if (!isAdded()) return;

        hideLoading();
        processSuggestions(categorySuggestionList);
    }

    private void onSuggestionsError(Throwable throwable) {

        if (!isAdded()) return;

        hideLoading();
        showFallback();
    }

    @Override
    public void onPause() {
        // Clearing cancels a request that is still running. Because suggestions are still null at
        // that point, onResume requests them again.
        disposables.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (title != null) loadSuggestions(title, suggestions);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null values are not written, so after a restore they read back as null and loading
        // starts over.
        if (suggestions != null) {
            outState.putParcelableArrayList("SUGGESTIONS", new ArrayList<>(suggestions));
        }
        if (title != null) {
            outState.putString("TITLE", title);
        }

    }

    /**
     * Dismisses any CategoryFilterDialog already registered under the tag before showing this one,
     * so only one is shown per tag; a null manager shows nothing.
     */
    public void showInManager(final Activity activity, FragmentManager fragmentManager, final String tag) {
        if (fragmentManager != null) {
            final Fragment existingFrag = fragmentManager.findFragmentByTag(tag);
            if (existingFrag != null && existingFrag instanceof CategoryFilterDialog) {
                // remove the existing dialog so that a new one can be created
                ((CategoryFilterDialog) existingFrag).dismiss();
            }

            show(activity, fragmentManager, tag);

        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public List<Suggestion> getSuggestions() {
        return suggestions;
    }
}
