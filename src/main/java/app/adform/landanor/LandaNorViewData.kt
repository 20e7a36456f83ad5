/*
 * Form field for LandaNor content. It holds fixed text plus a Compose mutable LandaNorState, which
 * callers change with setState and read with getState. Rendering hands this object to
 * LandaNorField. The field contributes no raw value and ignores setValue2.
 */
package app.adform.landanor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import app.landanor.ui.LandaNorField
import app.syi.fielditem.CommonViewData
import app.syi.fielditem.FormField
import com.ebay.app.syi.adform.ui.events.EventFlow

class LandaNorViewData(
    val title: String,
    private val description: String,
    val tag: String?,
    val buttonText: String,
    val helpUrl: String?,
    private val commonViewData: CommonViewData
) : FormField {
    override val viewData: CommonViewData
        get() = commonViewData

    override val rawValue: Any?
        get() = null

    // State management
    private val stateHolder = mutableStateOf<LandaNorState>(LandaNorState.InitState)

    /**
     * A read made during composition subscribes that composable, so a later setState recomposes
     * it.
     */
    fun getState(): LandaNorState = stateHolder.value

    fun setState(state: LandaNorState) {
        stateHolder.value = state
    }

    @Composable
    override fun renderEvent(eventFlow: EventFlow) {
        render(eventFlow = eventFlow)
    }

    @Composable
    fun render(eventFlow: EventFlow) {
        LandaNorField(landaNorViewData = this, eventFlow = eventFlow)
    }

    override fun setValue2(value: Any?) {
        // LandaNor doesn't set values, it just displays suggestions
    }
}
