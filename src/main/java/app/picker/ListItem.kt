/*
 * Holds a picker row whose count text is mutable and defaults to empty, with padding and a
 * PickerViewModel.Icon.
 */
package app.picker

import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel

data class ListItem(val id: String?,
                    val name: String?, val parent: String?,
                    var itemsCount: String = "", val paddingLeft: Int,
                    val icon: PickerViewModel.Icon)
