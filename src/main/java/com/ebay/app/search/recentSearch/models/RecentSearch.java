/*
 * Holds one past search (title, optional date, search parameters and label) and derives display
 * text from the parameters. It is Parcelable so it can be passed between Android components.
 * Equality and hashing use the title alone. writeToParcel and the Parcel constructor must keep the
 * same field order: title, date as a long, parameters, label.
 */
package com.ebay.app.search.recentSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.Date;

import categories.CategoryRepository;

public class RecentSearch implements Parcelable {
    private String title;
    private Date date;
    @NonNull
    private SearchParameters searchParameters;
    private String label;

    /**
     * Starts with default parameters from the builder, so getters that dereference
     * searchParameters work on a freshly created instance.
     */
    public RecentSearch() {
        searchParameters = new SearchParametersFactory.Builder().build();
    }

    /**
     * Looks the category up by id in the repository singleton on every call rather than caching
     * its name.
     */
    public String getCategoryName() {
        return CategoryRepository.getInstance().getCategory(searchParameters.getCategoryId()).getName();
    }

    public String getTitle() {
        return title;
    }

    public int getLocationCount() {
        return searchParameters.getLocationIds().size();
    }

    public String getLocationName() {
        // Converts each location id to a location, then joins their names into one string.
        return AppFormatUtils.joinLocationNames(AppFormatUtils.toLocations(searchParameters.getLocationIds()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires matching titles
        if (obj instanceof RecentSearch && title != null) {
            // A null title never matches, not even another null title, and hashCode returns 0 for
            // it.
            return title.equals(((RecentSearch) obj).title);
        }

        return false;
    }

    /**
     * A keyword is shown quoted, so keyword shoes gives 'shoes'; with an empty keyword the
     * category name is resolved for the site locale instead.
     */
    public String getDisplayName() {
        if (!searchParameters.getKeyword().isEmpty()) {
            return String.format("'%s'", searchParameters.getKeyword());
        }

        return AppFormatUtils.resolveSiteLocale(searchParameters.getCategoryId(), getCategoryName());
    }

    public boolean hasKeyword() {
        // Trims first, so a keyword of only spaces counts as no keyword here.
        return !searchParameters.getKeyword().trim().isEmpty();
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public int hashCode() {
        // Hashes the title alone, matching equals.
        return title != null ? title.hashCode() : 0;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSearchParameters(@NonNull SearchParameters searchParameters) {
        this.searchParameters = searchParameters;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // -1 marks a missing date
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeParcelable(this.searchParameters, 0);
        dest.writeString(this.label);
    }

    protected RecentSearch(Parcel in) {
        this.title = in.readString();
        long tmpDate = in.readLong();
        // Reverses the sentinel written in writeToParcel: a stored -1 becomes a null date.
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        // The class loader of SearchParameters is needed to unmarshal the nested Parcelable.
        this.searchParameters = in.readParcelable(SearchParameters.class.getClassLoader());
        this.label = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<RecentSearch> CREATOR = new Creator<RecentSearch>() {
        @Override
        public RecentSearch createFromParcel(Parcel source) {
            return new RecentSearch(source);
        }

        @Override
        public RecentSearch[] newArray(int size) {
            return new RecentSearch[size];
        }
    };
}
