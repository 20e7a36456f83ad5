/*
 * Switch row. CheckableBinder sets the label, checked state and icon through the CheckableView
 * callbacks. A user toggle posts a RalvoLiaRowSwitchChangedEvent with the absolute adapter
 * position, null and the new state. Checked changes made by the binder through setChecked are kept
 * silent by the suppressCallback flag.
 */
package app.refine.ui

import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import app.ext.setVisible
import app.layoutbinding.RefineSwitchBinding
import app.ui.binding.CheckableBinder
import app.ui.binding.CheckableBinder.CheckableView
import landavex.RalvoLiaRowSwitchChangedEvent
import org.greenrobot.eventbus.EventBus
import refine2.DrawerRow
import refine2.RalvoLiaSwitchRow as SwitchRow

class SwitchViewHolder(view: View) : BaseRefineViewHolder(view), CheckableView {

    private val binding = RefineSwitchBinding.bind(view)
    private val presenter = CheckableBinder(this)
    private val switchWidget: SwitchCompat by lazy { binding.refineSwitch }
    private val iconView: ImageView by lazy { binding.refineSwitchIcon }
    /**
     * True only while setChecked runs. The change listener fires synchronously inside the
     * isChecked assignment, so the flag covers it.
     */
    private var suppressCallback = false

    init {
        // Registered once per holder; recycled holders keep this listener across binds.
        switchWidget.setOnCheckedChangeListener { _, isChecked ->
            if (!suppressCallback) {
                EventBus.getDefault().post(
                    RalvoLiaRowSwitchChangedEvent(
                        absoluteAdapterPosition,
                        null,
                        isChecked
                    )
                )
            }
        }
    }

    override fun setText2(text: String) {
        switchWidget.text = text
    }

    override fun bind(data: DrawerRow) {
        // A row of any other type throws ClassCastException here.
        val switchData = data as SwitchRow

        super.bind(data)

        presenter.bind(switchData)
    }

    override fun hideIcon() {
        // Hiding the icon matters because a recycled holder may still show an earlier row's icon.
        iconView.setVisible(false)
    }

    override fun setChecked(checked: Boolean) {
        // Programmatic changes must not post a switch event
        suppressCallback = true
        switchWidget.isChecked = checked
        suppressCallback = false
    }

    override fun setIcon(iconResId: Int) {
        iconView.setImageResource(iconResId)
        iconView.setVisible(true)
    }
}
