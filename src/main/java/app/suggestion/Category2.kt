/*
 * Gson-mapped category whose id and name stay null when absent from the JSON.
 */
package app.suggestion

import com.google.gson.annotations.SerializedName

data class Category2(

    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("name")
    val name: String? = null,
) {
    /**
     * Prints under the label Categories.
     */
    override fun toString(): String {
        return "Categories(id=$id, name=$name)"
    }
}
