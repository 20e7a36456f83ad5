/*
 * Bundles a player view handler with the URLs it should play.
 */
package videoplayer.ui

import player.ViewHandler

data class JWPlayerInitializer(val jwPlayer: ViewHandler, val videoUrl: String, val thumbnail: String) {
        val player get() = jwPlayer
}
