/*
 * Holds a category picker field. The shown path and name sit in Compose state, so the
 * CategoryField drawing updates when they change, while the id and the selection flag are plain
 * properties. Changes come in only through update, which sets path, name and id together; the
 * value setter and setValue2 do nothing. rawValue turns the stored id into an Int, and validate
 * never reports an error.
 */
package adform.viewdata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.ValidatableFormField
import com.ebay.app.syi.adform.ui.dynamicviews.CategoryField
import com.ebay.app.syi.adform.ui.events.EventFlow
import validation.CompositeValidator

data class CategoryViewData (
    val commonViewData: CommonViewData,
    private var categoryId: String?,
    val pathToCurrentCategoryInit: String,
    val categoryNameInit: String,
    private var enableSelection: Boolean = false
): ValidatableFormField{
    /**
     * Reads and writes the plain constructor flag, which is not Compose state, so toggling it does
     * not by itself trigger recomposition.
     */
    var isSelectionEnabled: Boolean
        get() = enableSelection
        set(value) {
            enableSelection = value
        }
    private val pathToCurrentCategoryState = mutableStateOf(pathToCurrentCategoryInit)
    private val categoryNameState = mutableStateOf(categoryNameInit)
    var pathToCurrentCategory: String
        get() = pathToCurrentCategoryState.value
        set(value) {
            pathToCurrentCategoryState.value = value
        }
    var categoryName: String
        get() = categoryNameState.value
        set(value) {
            categoryNameState.value = value
        }
    override val viewData: CommonViewData get() = commonViewData
    override val validationRules: CompositeValidator?
        get() = null
    /**
     * Parses the stored id, so "42" gives 42; with no id the result is 0.
     */
    override val rawValue: Int get() = categoryId?.toInt() ?: 0
    override var value: Any?
        get() = categoryId
        set(newValue) {
            // Ignore, handled by update()
        }
    /**
     * Same as value, so it returns the id string, not the parsed Int.
     */
    override val currentValue: Any? get() = value
    override fun setValue2(value: Any?) {
        // Routes through the no-op value setter, so this call leaves the field unchanged.
        this.value = value
    }
    override fun validate(): String? {
        // Category is never blocking
        return null
    }

    @Composable
    override fun renderEvent(eventFlow: EventFlow){
        render(eventFlow)
    }
    @Composable
    fun render(eventFlow: EventFlow) {
        CategoryField(this,eventFlow)
    }

    /**
     * Path and name go to Compose state and drive recomposition, while the id is a plain field
     * that only rawValue and value read.
     */
    fun update(pathToCurrentCategory: String, categoryName: String, categoryId: String) {
        this.pathToCurrentCategory = pathToCurrentCategory
        this.categoryName = categoryName
        this.categoryId = categoryId
    }
}
