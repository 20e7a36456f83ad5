package liberty

/**
 * One sponsored item served by the Liberty ad network for a search (shown as a chip).
 */
class LibertyItem(val adId: String)
