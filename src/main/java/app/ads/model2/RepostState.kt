package app.ads.model2

import com.ebay.app.common.models.ad.Ad

/**
 * Posted as a sticky event while an ad is being reposted, so a screen opened meanwhile sees the
 * repost in progress; removed once the repost succeeds or fails.
 */
class RepostState(val ad: Ad)
