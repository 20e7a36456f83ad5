/*
 * Describes a title-and-description section that SectionField renders; it carries no value, so
 * rawValue is always null.
 */
package adform.viewdata

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import com.ebay.app.syi.adform.ui.dynamicviews.SectionField
import com.ebay.app.syi.adform.ui.events.EventFlow
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField

class SectionViewData(
    private val commonViewData: CommonViewData,
    val title: String,
    val description: String?,
) : FormField {
    override val viewData: CommonViewData
        get() = commonViewData

    override val rawValue: Any? get() = null

    /**
     * Writes to a section are discarded.
     */
    override fun setValue2(value: Any?) {
    }

    @SuppressLint("ComposableNaming")
    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        // SectionField gets no event flow, so a section emits no events here.
        SectionField(this)
    }
}
