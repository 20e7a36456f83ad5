/*
 * Placeholder row that only inherits the base no-op bind and hooks and wires no clicks.
 */
package app.refine.ui

import android.view.View

class EmptyViewHolder(view: View) : BaseRefineViewHolder(view)
