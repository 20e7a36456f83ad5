/*
 * Provides the base for tree nodes linked by parent references and child lists. The root is the
 * node without a parent, and level 1 is the root's direct child. Ancestor helpers walk the parent
 * chain upward to compute depth, fixed-level ancestors and per-level arrays. The nested Gson
 * JsonAdapter writes children nested inside their parent and rebuilds the parent links on read.
 * Subclasses supply an empty instance and their extra fields.
 */
package com.velderex.categorylocation.models

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken

abstract class HierarchicalItem<T : HierarchicalItem<T>> {

    var id: String? = null
        protected set

    var idName: String? = null

    var name: String? = null
        protected set

    var parent: T? = null
        protected set

    var children: MutableList<T> = mutableListOf()
        protected set

    /**
     * drop(1) skips this node itself, so only strict ancestors match, including the root.
     */
    fun hasParent(itemId: String) =
        generateSequence(this) { it.parent }
            .drop(1)
            .any { it.id == itemId }

    fun equalsOrHasParent(itemId: String?) =
        itemId != null && (itemId == this.id || hasParent(itemId))

    fun getHierarchyString(): String {
        val location = StringBuilder()
        location.append(name)
        // prefix the grandparent's name if it fits into the character limit
        val grandParent = parent?.parent?.takeIf { !it.name.isNullOrEmpty() }
        if (grandParent != null) {
            // Example: name "Shoes" (5 characters) with grandparent "Clothing" (8 characters)
            // gives 5+3+8=16, which is within 36, so the result is "Clothing > Shoes". If the sum
            // exceeded 36, only the name would be returned.
            if (location.length + 3 + grandParent.name!!.length <= MAX_HIERARCHY_LENGTH) {
                location.insert(0, " > ")
                location.insert(0, grandParent.name)
            }
        }
        return location.toString()
    }

    /**
     * Climbs until reaching the node whose grandparent is null, which is the child of the root.
     * For root > A > B > C, starting at C the walk steps to B, then to A, and stops at A because
     * A.parent.parent is null. Starting at the root, the walk returns the root itself.
     */
    val l1: T
        get() = generateSequence(this as T) { if (it.parent?.parent == null) null else it.parent }.last()
    /**
     * Same climb, stopping one level deeper. From a node shallower than level 2, the walk returns
     * that node itself, which getL2OrNull then rejects.
     */
    private val l2: T
        get() = generateSequence(this as T) { if (it.parent?.parent?.parent == null) null else it.parent }.last()
    private val l3: T
        get() = generateSequence(this as T) { if (it.parent?.parent?.parent?.parent == null) null else it.parent }.last()
    private val l4: T
        get() = generateSequence(this as T) { if (it.parent?.parent?.parent?.parent?.parent == null) null else it.parent }.last()

    /**
     * Null only when this node is the root, because then l1 is the node itself.
     */
    val l1OrNull: T? get() = l1.takeIf { it.parent != null }

    /**
     * Counts ancestors: the root is 0, its children are 1, and C in root > A > B > C is 3.
     */
    val treeDepth: Int
        get() {
            var result = 0
            var parent = parent
            while (parent != null) {
                parent = parent.parent
                result++
            }
            return result
        }

    val namesArray: Array<String?>
        get() {
            // Slot depth-1 holds the node at that depth, and the root is excluded. For C in root >
            // A > B > C the result is [A.name, B.name, C.name]. treeDepth is recomputed on every
            // step, so the cost grows with the square of the depth.
            val namesArray = arrayOfNulls<String>(treeDepth)
            var parent: HierarchicalItem<T>? = this
            while (parent?.parent != null) {
                namesArray[parent.treeDepth - 1] = parent.name
                parent = parent.parent
            }
            return namesArray
        }

    val idArray: Array<String?>
        get() {
            // Same per-level layout as namesArray, filled with ids.
            val idArray = arrayOfNulls<String>(treeDepth)
            var parent: HierarchicalItem<T>? = this
            while (parent?.parent != null) {
                idArray[parent.treeDepth - 1] = parent.id
                parent = parent.parent
            }
            return idArray
        }

    val idNamesArray: Array<String?>
        get() {
            // Same per-level layout as namesArray, filled with idName values.
            val idNamesArray = arrayOfNulls<String>(treeDepth)
            var parent: HierarchicalItem<T>? = this
            while (parent?.parent != null) {
                idNamesArray[parent.treeDepth - 1] = parent.idName
                parent = parent.parent
                }
            return idNamesArray
        }

    fun getL2OrNull(): T? {
        val l2 = l2
        // Rejects the case where l2 stopped early. For a level-1 node A, l2 is A itself, and
        // A.parent.parent is null, so the result is null.
        return l2.takeIf {l2.parent?.parent != null}
    }

    fun getL3OrNull(): T? {
        val l3 = l3
        return l3.takeIf {l3.parent?.parent?.parent != null}
    }

    fun getL4OrNull(): T? {
        val l4 = l4
        return l4.takeIf {l4.parent?.parent?.parent?.parent != null}
    }

    /**
     * Replaces the list reference only; the children's parent fields are not touched here.
     */
    fun setChildItems(childItems: MutableList<T>) {
        this.children = childItems
    }

    abstract class JsonAdapter<T : HierarchicalItem<T>> : TypeAdapter<T>() {

        // Implementation of this class should return en empty
        // item of the appropriate type
        protected abstract fun getEmptyItem(): T

        // Implementation of this class should read the additional member variables
        // of type T on read, and should also read the name, so that the element
        // can be skipped
        protected abstract fun readAdditional(item: T, name: String?, reader: JsonReader)

        // Implementation of this class should write the additional member
        // variables of this type to the json stream
        protected abstract fun writeAdditional(out: JsonWriter, value: T)

        /**
         * Reads one node and all its descendants recursively. A JSON null yields null instead of
         * an item.
         */
        override fun read(reader: JsonReader): T? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            // get an empty object of the appropriate type
            // to read variables into
            val item = getEmptyItem()
            reader.beginObject()
            while (reader.peek() != JsonToken.END_OBJECT) {
                // Unknown keys go to readAdditional, which must consume the value, or the next
                // nextName call fails.
                when (val name = reader.nextName()) {
                    NAME -> {
                        item.name = readString(reader)
                    }
                    ID -> {
                        item.id = readString(reader)
                    }
                    ID_NAME -> {
                        item.idName = readString(reader)
                    }
                    // Parent links are absent from the JSON, so each child gets this item as its
                    // parent here. Null array entries are skipped rather than added.
                    CHILDREN -> {
                        reader.beginArray()
                        while (reader.peek() != JsonToken.END_ARRAY) {
                            val child = read(reader)
                            child?.parent = item
                            child?.let {
                                item.children.add(child)
                            }
                        }
                        reader.endArray()
                    }

                    else -> readAdditional(item, name, reader)
                }
            }
            reader.endObject()
            return item
        }

        /**
         * Writes id, name and idName, then the children nested recursively, then the subclass
         * fields. Parent links are not written, because read restores them from the nesting.
         */
        override fun write(out: JsonWriter, value: T?) {
            value ?: run {
                out.nullValue()
                return
            }

            out.beginObject()
            writeStringValue(ID, value.id, out)
            writeStringValue(NAME, value.name, out)
            writeStringValue(ID_NAME, value.idName, out)
            out.name(CHILDREN)
            out.beginArray()
            for (child in value.children) {
                write(out, child)
            }
            out.endArray()
            writeAdditional(out, value)
            out.endObject()
        }

        /**
         * A null value becomes an explicit JSON null, which readString maps back to null.
         */
        protected fun writeStringValue(name: String, value: String?, out: JsonWriter) {
            out.name(name)
            value ?: run {
                out.nullValue()
                return
            }
            out.value(value)
        }

        protected fun readString(reader: JsonReader): String? =
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                null
            } else {
                reader.nextString()
            }

        protected fun writeIntValue(name: String, value: Int, out: JsonWriter) {
            out.name(name)
            out.value(value)
        }

        /**
         * A JSON null reads as 0, so null and 0 cannot be told apart after reading. readDouble
         * behaves the same way with 0.0.
         */
        protected fun readInt(reader: JsonReader): Int =
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                0
            } else {
                reader.nextInt()
            }

        protected fun writeDoubleValue(name: String, value: Double, out: JsonWriter) {
            out.name(name)
            out.value(value)
        }

        protected fun readDouble(reader: JsonReader): Double =
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                0.0
            } else {
                reader.nextDouble()
            }

        protected fun writeArrayValue(name: String?, values: List<String>, out: JsonWriter) {
            out.name(name)
            out.beginArray()
            for (value in values) {
                out.value(value)
            }
            out.endArray()
        }

        /**
         * A JSON null gives an empty list instead of null, and every element is read as a string.
         */
        protected fun readList(reader: JsonReader): ArrayList<String> {
            val result = arrayListOf<String>()
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return result
            }
            reader.beginArray()
            while (reader.hasNext()) {
                result.add(reader.nextString())
            }
            reader.endArray()
            return result
        }

        companion object {
            /**
             * These keys are shared by read and write. Renaming one makes JSON written earlier
             * unreadable for that field.
             */
            protected const val ID = "id"
            protected const val NAME = "name"
            private const val ID_NAME = "idname"
            private const val CHILDREN = "chldrn"
        }
    }

    companion object {
        /**
         * Caps the length of the string produced by getHierarchyString when the grandparent's name
         * is prefixed.
         */
        private const val MAX_HIERARCHY_LENGTH = 36
    }
}
