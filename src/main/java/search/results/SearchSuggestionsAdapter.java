/*
 * Lists search-term suggestions, showing each row's keyword and, when the row has a category, its
 * resolved category name. Each row's update image, when tapped, passes the suggestion name to the
 * context's click listener, if there is one, and emits it on querySubject. Rows reuse inflated
 * views through a holder stored in each view's tag.
 */
package search.results;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.search.views.SearchSuggestionsView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import categories.CategoryRepository;

/**
 * Adapter used to list suggestions for search terms
 */
public class SearchSuggestionsAdapter extends ArrayAdapter<Suggestion> implements Filterable {

    private LayoutInflater inflater;
    private int itemLayoutId;
    private SearchSuggestionsView.SuggestionClickListener listener;

    private List<Suggestion> suggestions;

    private PublishSubject<String> querySubject = PublishSubject.create();

    public SearchSuggestionsAdapter(Context context, int itemLayoutId, List<Suggestion> values) {
        super(context, itemLayoutId, values);
        // A context that does not implement the listener leaves selections available only through
        // querySubject.
        if (context instanceof SearchSuggestionsView.SuggestionClickListener) {
            this.listener = (SearchSuggestionsView.SuggestionClickListener) context;
        }
        this.itemLayoutId = itemLayoutId;
        // Holds the same list given to the superclass; getView reads it by position.
        this.suggestions = values;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated and its children are looked up once; a recycled view reuses the
        // holder in its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(itemLayoutId, parent, false);
            holder = new ViewHolder();
            holder.suggestionsView = (LinearLayout) convertView.findViewById(R.id.search_suggestions_view);
            holder.keywordView = (TextView) convertView.findViewById(R.id.keyword);
            holder.categoryView = (TextView) convertView.findViewById(R.id.category);
            holder.updateKeywordImage = (ImageView) convertView.findViewById(R.id.update_keyword_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Suggestion s = suggestions.get(position);
        holder.suggestionsView.setVisibility(View.VISIBLE);
        holder.keywordView.setText(s.getName());
        // A null, empty or "0" category id hides the category line.
        if (isBlankOrZero(s.getCategoryId())) {
            holder.categoryView.setVisibility(View.GONE);
        } else {
            String categoryId = s.getCategoryId();
            holder.categoryView.setVisibility(View.VISIBLE);
            String resolvedCategoryName = AppFormatUtils.resolveSiteLocale(categoryId,
                    CategoryRepository.getInstance().getCategory(categoryId).getName());
            holder.categoryView.setText(resolvedCategoryName);
        }

        // A new click handler is set on every bind, replacing the one a recycled row carried.
        holder.updateKeywordImage.setOnClickListener(v -> notifySuggestionSelected(s.getName()));

        return convertView;
    }

    private boolean isBlankOrZero(String text) {
        // Treats null, "" and "0" alike as having no category.
        return (text == null || text.length() == 0 || text.equals("0"));
    }


    public Observable<String> getQuerySubject() {
        // Exposed as an Observable, so callers can subscribe but cannot emit.
        return querySubject;
    }

    private void notifySuggestionSelected(String suggestion) {
        if (listener != null) {
            listener.onSuggestionSelected(suggestion);
        }

        // Emitted even when no listener is set.
        querySubject.onNext(suggestion);
    }

    /**
     * Class used as our view holder for each view in the adapter
     * This allows us to avoid findViewById calls each time getView is called
     */
    private class ViewHolder {
        public LinearLayout suggestionsView;
        public TextView keywordView;
        public TextView categoryView;
        public ImageView updateKeywordImage;
    }

}
