package app.suggestion

import com.google.gson.annotations.SerializedName as c_2

data class Category2(

    @c_2("id")
    val id: Int? = null,
    @c_2("name")
    val name: String? = null,
) {
    /**
     * Log output labels this type "Categories", not "Category2".
     */
    override fun toString(): String {
        return "Categories(id=$id, name=$name)"
    }
}
