/*
 * Reads alert frequency names or lengths from string-array resources and trims them according to
 * the saved-search query URI. Both getters use the same filter, so names and lengths stay
 * index-aligned.
 */
package alerts.frequency;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ebay.app.R;

import java.util.Arrays;

public class AlertFrequencyOptions implements AlertFrequencyProvider {

    @Override
    public String[] getFrequencyNames(@NonNull final String queryUri, @NonNull final Context context) {
        Resources res = context.getResources();
        String[] names = res.getStringArray(R.array.AlertFrequencyNames);
        return filterFrequencies(queryUri, names);
    }

    @Override
    public String[] getFrequencyLengths(@NonNull final String queryUri, @NonNull final Context context) {
        Resources res = context.getResources();
        String[] lengths = res.getStringArray(R.array.AlertFrequencyLengths);
        return filterFrequencies(queryUri, lengths);
    }

    private String[] filterFrequencies(@NonNull final String queryUri, @NonNull final String[] frequenciesArr) {
        Uri uri = Uri.parse(queryUri);
        // The last entry is always dropped, and the first is kept only for search URIs. With
        // [a,b,c,d], a search gives [a,b,c] and anything else gives [b,c]. Arrays with fewer than
        // two entries make the copy throw.
        return isSearchUri(uri) ? Arrays.copyOf(frequenciesArr, frequenciesArr.length - 1) : Arrays.copyOfRange(frequenciesArr, 1, frequenciesArr.length - 1);
    }

    private boolean hasNonZeroParam(Uri uri, String paramName) {
        String value = uri.getQueryParameter(paramName);
        // A missing, empty or "0" value all count as unset.
        return !TextUtils.isEmpty(value) && !value.equals("0");
    }

    private boolean isSearchUri(Uri uri) {
        boolean hasSearchTermOrKeyword = hasNonZeroParam(uri, "q")
                || hasNonZeroParam(uri, "keyword");

        boolean hasLocationCategoryOrRadius = hasNonZeroParam(uri, "locationId")
                || hasNonZeroParam(uri, "categoryId")
                || hasNonZeroParam(uri, "distance");

        // A URI counts as a search only with both a term or keyword and a location, category or
        // distance.
        return hasSearchTermOrKeyword && hasLocationCategoryOrRadius;
    }

}
