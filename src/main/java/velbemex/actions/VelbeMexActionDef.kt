/*
 * Label-and-action pair that toActionItems later turns into an item with an icon.
 */
package velbemex.actions

internal data class VelbeMexActionDef(
    val label: String,
    val action: VelbeMexAction,
)
