/*
 * Bundles an ad id, image url, target ImageView and Context, all nullable.
 */
package app.ads.model2

import android.content.Context
import android.widget.ImageView

class AdImageRequest(val adId: String?, val url: String?, val image: ImageView?, val context: Context?)
