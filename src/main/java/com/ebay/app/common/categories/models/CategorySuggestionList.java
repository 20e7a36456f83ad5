/*
 * An ordered list of Suggestion objects that can be grown one item at a time, turned into a list
 * of names, compared, and passed between components as a Parcelable. The list is created empty
 * with the object, and each constructor fills that same instance, so it is never null.
 */
package com.ebay.app.common.categories.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.Suggestion;

import java.util.ArrayList;
import java.util.List;

public class CategorySuggestionList implements Parcelable {
    @NonNull
    private List<Suggestion> mSuggestions = new ArrayList<>();

    public CategorySuggestionList() {}

    public void add(Suggestion suggestion) {
        mSuggestions.add(suggestion);
    }

    public ArrayList<String> getKeywords() {
        ArrayList<String> keywords = new ArrayList<>();
        // Builds a fresh list of names in suggestion order; an empty list yields an empty result.
        for (Suggestion suggestion : mSuggestions) {
            keywords.add(suggestion.getName());
        }
        return keywords;
    }

    @NonNull
    public List<Suggestion> getSuggestions() {
        // Returns the internal list itself, so changes made through it change this object.
        return mSuggestions;
    }

    public int size() {
        return mSuggestions.size();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CategorySuggestionList other = (CategorySuggestionList) o;

        if (mSuggestions.size() != other.mSuggestions.size()) {
            return false;
        }

        // Sizes already match, so the loop compares pairs at the same index. Order matters: equal
        // items in a different order make the lists unequal.
        for (int i = 0; i < mSuggestions.size(); ++i) {
            if (!mSuggestions.get(i).equals(other.mSuggestions.get(i))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        return mSuggestions.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mSuggestions);
    }


    public static final Parcelable.Creator<CategorySuggestionList> CREATOR = new Parcelable.Creator<CategorySuggestionList>() {
        public CategorySuggestionList createFromParcel(Parcel in) {
            return new CategorySuggestionList(in);
        }

        public CategorySuggestionList[] newArray(int size) {
            return new CategorySuggestionList[size];
        }
    };

    public CategorySuggestionList(Parcel in) {
        // Reads into the list created by the field initializer, using this class's loader to
        // rebuild the Suggestion entries written by writeToParcel.
        in.readList(mSuggestions, getClass().getClassLoader());
    }
}
