/*
 * A node in a category tree that adds a maximum location level and a list of string flags to the
 * id, name, id name, parent and children kept by HierarchicalItem. Gson reads and writes it
 * through the nested adapter, which handles the two extra fields under short keys while the base
 * adapter drives the rest. Query methods filter children by id or by flag and test postability and
 * depth. equals and hashCode use the same fields, so they stay consistent.
 */
package com.ebay.app.common.categories.models;

import androidx.annotation.NonNull;

import com.ebay.app.common.models.HierarchicalItem;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

@com.google.gson.annotations.JsonAdapter(Category.JsonAdapter.class)
public class Category extends HierarchicalItem<Category> {
    /**
     * Both constants are -1, so a stored level of -1 cannot show which of the two meanings was
     * meant.
     */
    public static final int DEFAULT_LOCATION_LEVEL = -1;
    public static final int ALL_LOCATION_LEVELS = -1;
    public static final String hiddenForSearchFlag = "HiddenOnBuySide";

    private int mMaxLocationLevel;

    @NonNull
    private List<String> mFlags = new ArrayList<>();

    /**
     * Bare constructor for gson
     */
    private Category() {}

    /**
     * Initialises this Category with the given parameters
     */
    public Category(Category parent, String id, String name, String idName, int maxLocationLevel) {
        mId = id;
        mName = name;
        mIdName = idName;
        mParentItem = parent;
        mMaxLocationLevel = maxLocationLevel;
    }

    public int getMaxLocationLevel() {
        return mMaxLocationLevel;
    }

    public boolean isPostable() {
        // A category is postable only as a leaf: one with any child, or with id "55555" or "0",
        // returns false.
        return getChildren().size() == 0 && !getId().equals("55555") && !getId().equals("0");
    }

    /**
     * Finds all child Categories which are not "Freebie".
     */
    public @NonNull
    List<Category> getChildCategoriesWithoutFreebie() {
        List<Category> result = new ArrayList<>();
        // Builds a new list in child order, so callers can change it without touching the tree.
        for (Category category : mChildItems) {
            if (!"55555".equals(category.getId())) {
                result.add(category);
            }
        }
        return result;
    }

    public List<Category> getChildCategoriesWithoutHiddenForSearch() {
        List<Category> result = new ArrayList<>();
        for (Category category : mChildItems) {
            if (!category.hiddenForSearch()) {
                result.add(category);
            }
        }
        return result;
    }

    /**
     * Adds a flag to the list for this category
     */
    public void addFlag(String flag) {
        mFlags.add(flag);
    }

    /**
     * True only when the parent chain has exactly two ancestors: for root R, child A and this B,
     * B's parent is A, A's parent is R, and R has no parent, so B is level two. A root or a direct
     * child of a root returns false, and so does anything deeper.
     */
    public boolean isL2Category() {
        Category parent = mParentItem;
        if (parent != null) {
            Category grandparent = parent.getParent();
            if (grandparent != null) {
                return grandparent.getParent() == null;
            }
        }
        return false;
    }

    /**
     * Whether this category carries the flag that hides it from search.
     */
    public boolean hiddenForSearch() {
        return mFlags.contains(hiddenForSearchFlag);
    }

    /**
     * GSON Serialiser and Deserialiser
     */
    static class JsonAdapter extends HierarchicalItem.JsonAdapter<Category> {

        private static final String MAX_LOCATION_LEVEL = "maxLvl";
        private static final String FLAGS = "flgs";

        @Override
        protected Category getEmptyItem() {
            return new Category();
        }

        @Override
        protected void readAdditional(Category category, String name, JsonReader jsonReader) throws IOException {
            switch (name) {
                case MAX_LOCATION_LEVEL:
                    // Sets the level read from the JSON; with no "maxLvl" key, the field keeps the
                    // int default of 0 from the bare constructor.
                    category.mMaxLocationLevel = jsonReader.nextInt();
                    break;
                case FLAGS:
                    // Reads every string of the "flgs" array and appends it to the flags already
                    // present, keeping duplicates.
                    jsonReader.beginArray();
                    while (jsonReader.peek() != JsonToken.END_ARRAY) {
                        category.mFlags.add(jsonReader.nextString());
                    }
                    jsonReader.endArray();
                    break;
            }
        }

        @Override
        protected void writeAdditional(JsonWriter jsonWriter, Category category) throws IOException {
            // Both keys are always written, with an empty flag list written as an empty array, so
            // a written category reads back with the same level and flags.
            jsonWriter.name(MAX_LOCATION_LEVEL);
            jsonWriter.value(category.mMaxLocationLevel);
            jsonWriter.name(FLAGS);
            jsonWriter.beginArray();
            for (String flag: category.mFlags) {
                jsonWriter.value(flag);
            }
            jsonWriter.endArray();
        }
    }

    @Override
    public String toString() {
        return "id=" + (mId == null ? "<null>" : mId)
                + "; name=" + (mName == null ? "<null>" : mName)
                + "; idName=" + (mIdName == null ? "<null>" : mIdName)
                + "; maxLocationLevel=" + mMaxLocationLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Category category = (Category) o;

        if (mMaxLocationLevel != category.mMaxLocationLevel) {
            return false;
        }

        if (mId != null ? !mId.equals(category.mId) : category.mId != null) {
            return false;
        }

        if (mName != null ? !mName.equals(category.mName) : category.mName != null) {
            return false;
        }

        if (mIdName != null ? !mIdName.equals(category.mIdName) : category.mIdName != null) {
            return false;
        }

        // Parents are compared by id only. Comparing whole parents would compare their child
        // lists, whose members would compare their parents again without end.
        if (mParentItem != null) {
            if (category.mParentItem == null || !mParentItem.mId.equals(category.mParentItem.mId)) {
                return false;
            }
        } else if (category.mParentItem != null) {
            return false;
        }

        // Child lists are compared element by element, in order, with Category.equals, so two
        // categories match only if their whole subtrees match.
        if (!mChildItems.equals(category.mChildItems)) {
            return false;
        }

        return mFlags.equals(category.mFlags);
    }

    @Override
    public int hashCode() {
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mIdName != null ? mIdName.hashCode() : 0);
        result = 31 * result + mMaxLocationLevel;
        result = 31 * result + mChildItems.hashCode();
        // Uses the parent's id rather than the parent's hash, matching the id-only parent check in
        // equals.
        result = 31 * result + (mParentItem != null ? mParentItem.mId.hashCode() : 0);
        result = 31 * result + mFlags.hashCode();
        return result;
    }
}
