/*
 * Shows the activities that can receive a share as rows of icon and label, and reports the tapped
 * one to the listener. Rows are inflated from share_list_row, and each bind reads the icon and
 * label of the ResolveInfo at that position through the package manager.
 */
package zaltero

import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velderex.uicomponents.R

/**
 * The share list: one row (icon and label) per activity able to take the share intent; a tap hands
 * that activity to [listener].
 */
class EditingImageKt(
    private val packageManager: PackageManager,
    private val targets: List<ResolveInfo>,
    private val listener: ShareTargetListener,
) : RecyclerView.Adapter<EditingImageKt.TargetHolder>() {

    class TargetHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.row_icon)
        val title: TextView = view.findViewById(R.id.title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TargetHolder(LayoutInflater.from(parent.context).inflate(R.layout.share_list_row, parent, false))

    override fun onBindViewHolder(holder: TargetHolder, position: Int) {
        val target = targets[position]
        holder.icon.setImageDrawable(target.loadIcon(packageManager))
        holder.title.text = target.loadLabel(packageManager)
        // This is set again on every bind, so a recycled row's tap goes to the target it now shows
        // and not to an earlier one.
        holder.itemView.setOnClickListener { listener.onTargetSelected(target) }
    }

    override fun getItemCount() = targets.size
}
