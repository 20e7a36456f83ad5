package app.ads.model2

import android.os.Bundle
import com.ebay.app.common.models.ad.Ad

/** Posted when an ad was reposted; extras are those the repost was started with, if any. */
class RepostSuccessEvent(val ad: Ad, val extras: Bundle?)
