/*
 * Feeds the refine drawer's RecyclerView from DrawerRow lists that arrive on EventBus as
 * RefineListChangedEvent. Each event replaces the whole list, and a DiffUtil pass turns the
 * old-versus-new difference into item change notifications. A row's type ordinal picks both the
 * layout and the holder class, and binding and window attach or detach are passed on to that
 * holder. resume and pause register and unregister both the adapter and its RefinePresenter, so
 * events are delivered only between a resume and the next pause.
 */
package refine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.refine.ui.BaseRefineViewHolder
import app.refine.ui.EmptyItemViewHolder
import app.refine.ui.EmptyViewHolder
import app.refine.ui.ExpandableViewHolder
import app.refine.ui.HeaderViewHolder
import app.refine.ui.InputViewHolder
import app.refine.ui.RefineAttributeViewHolder
import app.refine.ui.SearchViewHolder
import app.refine.ui.SwitchViewHolder
import app.search.refine.RefinePresenter
import com.ebay.app.R
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.models.RalvoLiaRowType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import landavex.RefineListChangedEvent
import refine2.DrawerRow
import search.refine.diff.RalvoLiaDiffCallback

class RalvoLiaAdapter(searchParameters: SearchParameters) : RecyclerView.Adapter<BaseRefineViewHolder>() {

    /**
     * Built once from the constructor's search parameters; the adapter touches it only in resume
     * and pause.
     */
    private val controller: RefinePresenter = RefinePresenter(searchParameters)
    /**
     * Starts empty, so the drawer shows no rows until the first event, and it is replaced as a
     * whole in onEvent rather than changed in place.
     */
    private var items: List<DrawerRow> = ArrayList()

    override fun onBindViewHolder(holder: BaseRefineViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * A non-empty payload list marks a partial change; text-entry rows then refresh only their
     * text instead of a full bind, while empty payloads or other holders go to super, which calls
     * the two-argument bind.
     */
    override fun onBindViewHolder(holder: BaseRefineViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty() && holder is InputViewHolder) {
            holder.updateText(items[position])
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRefineViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types are RalvoLiaRowType ordinals from getItemViewType; each type needs a
        // branch here.
        return when (viewType) {
            RalvoLiaRowType.LABEL.ordinal -> {
                val view: View = inflater.inflate(R.layout.search_attribute_label_refine, parent, false)
                ExpandableViewHolder(view)
            }
            RalvoLiaRowType.QUICK_FILTER.ordinal -> {
                val view: View = inflater.inflate(R.layout.quick_filter_edit_text_self_contained, parent, false)
                SearchViewHolder(view)
            }
            RalvoLiaRowType.OPTION.ordinal -> {
                val view: View = inflater.inflate(R.layout.search_attr_list_item_child, parent, false)
                RefineAttributeViewHolder(view)
            }
            RalvoLiaRowType.TEXT_ENTRY.ordinal -> {
                val view: View = inflater.inflate(R.layout.search_attr_list_item_single_edit_text, parent, false)
                InputViewHolder(view)
            }
            RalvoLiaRowType.BLANK.ordinal -> {
                val view: View = inflater.inflate(R.layout.refine_drawer_blank_scroll_space, parent, false)
                EmptyViewHolder(view)
            }
            RalvoLiaRowType.DIVIDER.ordinal -> {
                val view: View = inflater.inflate(R.layout.refine_drawer_thick_divider, parent, false)
                EmptyItemViewHolder(view)
            }
            RalvoLiaRowType.SWITCH.ordinal -> {
                val view: View = inflater.inflate(R.layout.search_attr_list_item_switch, parent, false)
                SwitchViewHolder(view)
            }
            RalvoLiaRowType.HEADER.ordinal -> {
                val view: View = inflater.inflate(R.layout.refine_drawer_header, parent, false)
                HeaderViewHolder(view)
            }
            else -> {
                // Reached only when a row type has no branch above, and it crashes rather than
                // showing a blank row.
                throw NotImplementedError("Unknown drawer type: $viewType")
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The same ordinal is matched in onCreateViewHolder, so adding an enum value needs a new
     * branch there.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onViewAttachedToWindow(holder: BaseRefineViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttached()
    }

    override fun onViewDetachedFromWindow(holder: BaseRefineViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onViewDetached()
    }

    // Assume that each event is a full refine drawer set.
    // Use a diff callback to figure out what has changed,
    // and notify the adapter of the differences.
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun onEvent(event: RefineListChangedEvent) {
        // The diff must be computed against the old list before items is swapped; detectMoves true
        // lets moved rows be reported as moves.
        val result = DiffUtil.calculateDiff(RalvoLiaDiffCallback(items, event.rows), true)
        // items has to hold the new list before dispatch, because the notifications it sends lead
        // to binds that read items by position.
        items = event.rows
        result.dispatchUpdatesTo(this)
    }

    /**
     * The isRegistered check makes repeated pause calls harmless for the bus.
     */
    fun pause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        controller.unregister()
    }

    fun resume() {
        // EventBus throws if the same subscriber registers twice, so the check lets resume run
        // more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        controller.register()
    }
}
