/*
 * Declares the MeteorIcons singleton; its body declares no members.
 */
package app.icons

object MeteorIcons
