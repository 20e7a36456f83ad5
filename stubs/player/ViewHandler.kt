/* Stand-in for the unserved video player SDK: the player behind a player view. It renders no
   video; it keeps the setup it was given. */
package player

class ViewHandler {
    var config: PlayerConfig? = null
        private set

    fun setup(config: PlayerConfig) {
        this.config = config
    }
}
