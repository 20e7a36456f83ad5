/*
 * Models a category node in a tree built on HierarchicalItem, adding a maximum location level and
 * a list of string flags to the inherited id, name, idName, parent and children. Flags drive the
 * search-hiding check and the child filter that drops hidden children. Equality and hashing cover
 * the node's own fields, its children and only the parent's id. The nested Gson adapter first
 * builds an empty Category through the private constructor, then fills the extra fields from the
 * "maxLvl" and "flgs" keys and writes both keys back out.
 */
package com.velderex.categorylocation.models.category

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.velderex.categorylocation.models.HierarchicalItem
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(Category.JsonAdapter::class)
open class Category : HierarchicalItem<Category> {

    companion object {
        const val ALL_LOCATION_LEVELS = -1
        const val DEFAULT_LOCATION_LEVEL = -1

        /**
         * This is the only flag value that hiddenForSearch looks for.
         */
        const val HIDDEN_FOR_SEARCH_FLAG = "HiddenOnBuySide"
    }

    /**
     * Set only by the constructor or the JSON adapter, and stays 0 when the JSON has no "maxLvl"
     * key.
     */
    var maxLocationLevel = 0
        private set

    /**
     * Kept in insertion order with duplicates allowed, and never exposed directly.
     */
    private val mFlags: MutableList<String> = mutableListOf()

    /**
     * Used only by the adapter's getEmptyItem, which fills the fields after construction.
     */
    private constructor()

    constructor(
            parentCategory: Category?,
            id: String?,
            name: String?,
            idName: String?,
            maxLocationLevel: Int
    ) {
        this.id = id
        this.name = name
        this.idName = idName
        this.parent = parentCategory
        this.maxLocationLevel = maxLocationLevel
    }

    fun addFlag(flag: String) {
        mFlags.add(flag)
    }

    fun hiddenForSearch(): Boolean {
        return mFlags.contains(HIDDEN_FOR_SEARCH_FLAG)
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val category = o as Category

        if (maxLocationLevel != category.maxLocationLevel) return false
        if (id != category.id) return false
        if (name != category.name) return false
        if (idName != category.idName) return false
        // This compares only the parent's id, as hashCode does, so the two stay consistent.
        if (parent?.id != category.parent?.id) return false
        // Comparing children calls each child's equals, and each child compares its parent by id
        // only, so the comparison never walks back up the tree.
        if (children != category.children) return false
        // List equality depends on order, so the same flags added in a different order make two
        // categories unequal.
        return mFlags == category.mFlags
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (idName?.hashCode() ?: 0)
        result = 31 * result + maxLocationLevel
        result = 31 * result + children.hashCode()
        result = 31 * result + (parent?.id?.hashCode() ?: 0)
        result = 31 * result + mFlags.hashCode()
        return  result
    }

    override fun toString(): String {
        return "id=${id ?: "<null>"}; name=${name ?: "<null>"}; idName=${idName ?: "<null>"}; maxLocationLevel=$maxLocationLevel"
    }

    fun isPostable(): Boolean {
        // Only leaf categories can be posted, and the two excluded ids are never postable even as
        // leaves; a null id passes both id checks.
        return children.size == 0 && id != "55555" && id != "0"
    }

    fun getChildCategoriesWithoutFreebie(): List<Category> {
        val results = ArrayList<Category>()
        // Returns a new list, so callers can change it without touching this category's children.
        results.addAll(children.filter { "55555" != it.id }.map { it as Category })

        return results
    }

    fun getChildCategoriesWithoutHiddenForSearch(): List<Category> {
        val results = ArrayList<Category>()
        // Children carrying the hidden flag are skipped; the result is a fresh list.
        children.filterNot { it.hiddenForSearch() }.forEach { results.add(it) }

        return results
    }

    fun setExternalId(id: String) {
        idName = id
    }

    class JsonAdapter : HierarchicalItem.JsonAdapter<Category>() {
        companion object {
            private const val MAX_LOCATION_LEVEL = "maxLvl"
            private const val FLAGS = "flgs"
        }

        override fun getEmptyItem(): Category {
            return Category()
        }

        override fun readAdditional(item: Category, name: String?, reader: JsonReader) {

            // Each string in the array is appended to mFlags, which is empty on a freshly built
            // item, and duplicates in the JSON are kept.
            if (name == FLAGS) {
                reader.beginArray()

                while (reader.peek() != JsonToken.END_ARRAY) {
                    item.mFlags.add(reader.nextString())
                }

                reader.endArray()
            } else if (name == MAX_LOCATION_LEVEL) {
                item.maxLocationLevel = reader.nextInt()
            }
        }

        override fun writeAdditional(out: com.google.gson.stream.JsonWriter, value: Category) {
            // Both keys are always written, and "flgs" is written as an empty array when there are
            // no flags.
            out.name(MAX_LOCATION_LEVEL)
            out.value(value.maxLocationLevel.toLong())
            out.name(FLAGS)
            out.beginArray()
            for (flag in value.mFlags) {
                out.value(flag)
            }
            out.endArray()
        }
    }
}
