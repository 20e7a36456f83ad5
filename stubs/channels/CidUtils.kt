// Stand-in for the unserved Stream Chat SDK's cid helper: splits a channel cid "type:id" into its two parts.
package channels

object CidUtils {
    /** "messaging:42" gives ("messaging", "42"); a cid without both parts is refused. */
    fun splitCid(cid: String): Pair<String, String> {
        val index = cid.indexOf(':')
        require(index > 0 && index < cid.length - 1) { "cid must be of the form type:id, was '$cid'" }
        return cid.substring(0, index) to cid.substring(index + 1)
    }
}
