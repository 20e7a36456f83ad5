/* Stand-in for the unserved video player SDK: the setup a player is given (the video file and its
   poster image). */
package player

class PlayerConfig(val file: String, val image: String)
