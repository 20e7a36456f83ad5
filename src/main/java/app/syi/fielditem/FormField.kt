package app.syi.fielditem

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import com.ebay.app.syi.adform.ui.events.EventFlow

/**
 * The contract that any view data will need to implement irrespective of its type to qualify as
 * a field item
 */

interface FormField {

    /**
     * @return The common View Data for this field
     */
    val viewData: CommonViewData

    /**
     * @return the id of the view data
     */
    val id: String
        get() = viewData.id

    /**
     * The underlying non type safe value that the view data will return or work with
     *
     * @return any
     */
    val value: Any?
        get() = rawValue

    /**
     * The underlying raw value that the form field implements.
     */
    val rawValue: Any?

    /**
     * sets value into the form field / view data
     *
     * @param value
     */
    fun setValue2(value: Any?)

    /**
     * The composable that renders this field using the given event flow.
     */
    @Composable
    @SuppressLint("ComposableNaming")
    fun renderEvent(eventFlow: EventFlow)
}
