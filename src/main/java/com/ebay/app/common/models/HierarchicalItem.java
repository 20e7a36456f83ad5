/*
 * Generic tree node with an id, a name, an idName, child nodes and a parent back-reference. It
 * also holds a Gson TypeAdapter base that reads and writes a node and its whole subtree as nested
 * JSON. Reading sets each child's parent, which all the upward navigation depends on; writing
 * leaves parents out. The node with no parent is the root at depth 0, and the depth helpers treat
 * it as a hidden top, so level 1 is a direct child of the root. Subclasses supply empty instances
 * and extra fields through the abstract hooks.
 */
package com.ebay.app.common.models;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import annotations.ParentRef;

public abstract class HierarchicalItem<T extends HierarchicalItem> {
    /**
     * Upper bound, in characters, on the hierarchy string, counting the " > " separator.
     */
    private static final int MAX_HIERARCHY_LENGTH = 36;

    public abstract static class JsonAdapter<T extends HierarchicalItem> extends com.google.gson.TypeAdapter<T> {
        protected static final String NAME = "name";
        protected static final String ID = "id";
        /**
         * Reading and writing share these keys, so changing one stops previously written JSON from
         * reading back.
         */
        private static final String CHILDREN = "chldrn";
        private static final String ID_NAME = "idname";

        /**
         * Must return a new instance on each call, since read fills it in and calls itself for
         * every child.
         */
        protected abstract T getEmptyItem();

        /**
         * Gets every key that read does not recognise. It must consume exactly one value, or the
         * next nextName call in read fails.
         */
        protected abstract void readAdditional(T item, String jsonKey, JsonReader jsonReader) throws IOException;

        protected abstract void writeAdditional(JsonWriter out, T item) throws IOException;

        /**
         * JSON null reads as 0, so null and 0 cannot be told apart afterwards; readInt does the
         * same.
         */
        protected double readDouble(@NonNull JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return 0;
            } else {
                return jsonReader.nextDouble();
            }
        }

        protected int readInt(@NonNull JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return 0;
            } else {
                return jsonReader.nextInt();
            }
        }

        @NonNull
        protected ArrayList<String> readList(@NonNull JsonReader jsonReader) throws IOException {
            ArrayList<String> list = new ArrayList<>();
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
            } else {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    list.add(jsonReader.nextString());
                }
                jsonReader.endArray();
            }
            return list;
        }

        protected String readString(@NonNull JsonReader jsonReader) throws IOException {
            String returnString = null;
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
            } else {
                returnString = jsonReader.nextString();
            }
            return returnString;
        }

        /**
         * Unlike writeStringValue, there is no null branch, so value must not be null.
         */
        protected void writeArrayValue(String key, List<String> value, @NonNull JsonWriter out) throws IOException {
            out.name(key);
            out.beginArray();
            for (String element : value) {
                out.value(element);
            }
            out.endArray();
        }

        protected void writeDoubleValue(@NonNull String key, double value, @NonNull JsonWriter out) throws IOException {
            out.name(key);
            out.value(value);
        }

        protected void writeIntValue(@NonNull String key, int value, @NonNull JsonWriter out) throws IOException {
            out.name(key);
            out.value(value);
        }

        protected void writeStringValue(@NonNull String key, String value, @NonNull JsonWriter out) throws IOException {
            out.name(key);
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value);
            }
        }

        @Override
        public T read(JsonReader jsonReader) throws IOException {
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                return null;
            }

            T item = getEmptyItem();
            jsonReader.beginObject();
            while (jsonReader.peek() != JsonToken.END_OBJECT) {
                String jsonKey = jsonReader.nextName();
                switch (jsonKey) {
                    case NAME:
                        item.mName = readString(jsonReader);
                        break;
                    case ID:
                        item.mId = readString(jsonReader);
                        break;
                    case ID_NAME:
                        item.mIdName = readString(jsonReader);
                        break;
                    case CHILDREN:
                        jsonReader.beginArray();
                        while (jsonReader.peek() != JsonToken.END_ARRAY) {
                            T child = read(jsonReader);
                            child.mParentItem = item;
                            item.mChildItems.add(child);
                        }
                        jsonReader.endArray();
                        break;
                    default:
                        readAdditional(item, jsonKey, jsonReader);
                        break;
                }
            }
            jsonReader.endObject();
            return item;
        }

        @Override
        public void write(JsonWriter out, T value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }

            out.beginObject();

            writeStringValue(ID, value.mId, out);

            writeStringValue(NAME, value.mName, out);

            writeStringValue(ID_NAME, value.mIdName, out);

            out.name(CHILDREN);
            out.beginArray();
            for (Object e : value.mChildItems) {
                write(out, (T) e);
            }
            out.endArray();

            writeAdditional(out, value);

            out.endObject();
        }
    }

    protected String mId;
    protected String mName;
    protected String mIdName;
    /**
     * read adds children to this list, and setChildItems replaces it without touching the
     * children's parent links.
     */
    @NonNull
    protected List<T> mChildItems = new ArrayList<>();
    @ParentRef
    protected T mParentItem;

    /**
     * A null id gives false. Otherwise this node or any ancestor, including the root, may match.
     */
    public boolean equalsOrHasParent(String id) {
        return id != null && (id.equals(getId()) || hasParent(id));
    }

    @NonNull
    public List<T> getChildren() {
        return mChildItems;
    }

    /**
     * Adds at most one level: the parent's name goes in front only when the parent is not the
     * root, has a name, and the result fits. "Cars" under "Vehicles" gives 4 + 8 + 3 = 15 <= 36,
     * so "Vehicles > Cars".
     */
    public String getHierarchyString() {
        StringBuilder hierarchyPath = new StringBuilder();
        hierarchyPath.append(getName());
        if (getParent() != null && getParent().getParent() != null && !TextUtils.isEmpty(getParent().getName())) {
            String name = getParent().getName();
            if (hierarchyPath.length() + name.length() + 3 <= MAX_HIERARCHY_LENGTH) {
                hierarchyPath.insert(0, " > ");
                hierarchyPath.insert(0, name);
            }
        }
        return hierarchyPath.toString();
    }

    public String getId() {
        return mId;
    }

    /**
     * The array length equals the depth. Each node writes its id at index depth - 1 while
     * climbing, and the root is excluded. For root > A > B, B gives ["A", "B"], and the root gives
     * an empty array. The names and idNames arrays work the same way.
     */
    public String[] getIdArray() {
        int size = getTreeDepth();
        String[] array = new String[size];
        HierarchicalItem node = this;
        while (node.getParent() != null) {
            array[node.getTreeDepth() - 1] = node.getId();
            node = node.getParent();
        }
        return array;
    }

    public String getIdName() {
        return mIdName;
    }

    public String[] getIdNamesArray() {
        int size = getTreeDepth();
        String[] array = new String[size];
        HierarchicalItem node = this;
        while (node.getParent() != null) {
            array[node.getTreeDepth() - 1] = node.getIdName();
            node = node.getParent();
        }
        return array;
    }

    /**
     * Climbs to the ancestor directly under the root. Called on the root, it returns the root
     * itself.
     */
    public T getL1() {

        HierarchicalItem parent = this;
        while (parent.getParent() != null && parent.getParent().getParent() != null) {
            parent = parent.getParent();
        }
        return (T) parent;
    }

    /**
     * Null only when called on the root, since getL1 then returns a node with no parent.
     */
    public T getL1OrNull() {
        T l1 = getL1();
        return l1.getParent() != null ? l1 : null;
    }

    /**
     * Returns the depth-2 ancestor, or this node when it is shallower. getL3 and getL4 extend the
     * climb by one level each.
     */
    public T getL2() {
        HierarchicalItem parent = this;
        while (parent.getParent() != null && parent.getParent().getParent() != null && parent.getParent().getParent().getParent() != null) {
            parent = parent.getParent();
        }
        return (T) parent;
    }

    /**
     * Null when getL2 fell back to a shallower node. On a depth-1 node, getL2 returns the node
     * itself, which has no grandparent, so the result is null.
     */
    public T getL2OrNull() {
        T l2 = getL2();
        return l2.getParent() != null && l2.getParent().getParent() != null ? l2 : null;
    }

    public T getL3() {
        HierarchicalItem parent = this;
        while (parent.getParent() != null && parent.getParent().getParent() != null && parent.getParent().getParent().getParent() != null && parent.getParent().getParent().getParent().getParent() != null) {
            parent = parent.getParent();
        }
        return (T) parent;
    }

    public T getL3OrNull() {
        T l3 = getL3();
        return l3.getParent() != null && l3.getParent().getParent() != null && l3.getParent().getParent().getParent() != null ? l3 : null;
    }

    public T getL4() {
        HierarchicalItem parent = this;
        while (parent.getParent() != null && parent.getParent().getParent() != null && parent.getParent().getParent().getParent() != null && parent.getParent().getParent().getParent().getParent() != null && parent.getParent().getParent().getParent().getParent().getParent() != null) {
            parent = parent.getParent();
        }
        return (T) parent;
    }

    /**
     * Same rule four levels deep: non-null only when this node is at depth 4 or more.
     */
    public T getL4OrNull() {
        T l4 = getL4();
        return l4.getParent() != null && l4.getParent().getParent() != null && l4.getParent().getParent().getParent() != null && l4.getParent().getParent().getParent().getParent() != null ? l4 : null;
    }

    public String getName() {
        return mName;
    }

    public String[] getNamesArray() {
        int size = getTreeDepth();
        String[] array = new String[size];
        HierarchicalItem node = this;
        while (node.getParent() != null) {
            array[node.getTreeDepth() - 1] = node.getName();
            node = node.getParent();
        }
        return array;
    }

    public T getParent() {
        return mParentItem;
    }

    /**
     * Counts ancestors by walking parent links, so the root is 0 and the cost grows with depth.
     */
    public int getTreeDepth() {
        int count = 0;
        HierarchicalItem parent = getParent();
        while (parent != null) {
            count++;
            parent = parent.getParent();
        }
        return count;
    }

    /**
     * Checks ancestors only, up to and including the root, not this node itself.
     */
    public boolean hasParent(String id) {
        HierarchicalItem node = this;
        while (node.getParent() != null) {
            node = node.getParent();
            if (node.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public void setChildItems(@NonNull List<T> children) {
        mChildItems = children;
    }
}
