package app.textmenu

/**
 * What a clickable text context menu item's onClick receives while its menu is open.
 */
interface ItemScope
