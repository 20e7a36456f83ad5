/*
 * Clickable text span that, when tapped, opens its URL through an ACTION_VIEW intent started from
 * the given BayTreeViewAu's context.
 */
package com.ebay.app.postAd

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

class BayTreeLinkSpan(private val url: String, private val bayTreeView: BayTreeViewAu) : ClickableSpan() {

    override fun onClick(view: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        bayTreeView.context.startActivity(intent)
    }
}
