/*
 * Shows an ad's description summary in Compose by hosting an inflated View layout. On first
 * composition the view model is set up with the context, the ad, a span factory and a true flag.
 * Clicked spans report their covered text back to the view model. State is collected with
 * lifecycle awareness, and the layout appears only for Content; other states leave the Box empty.
 */
package com.ebay.app.domain.vip.ui.views.compose

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.viewmodels.detailviews.customviews.VipDetailDescriptionViewModel
import com.ebay.app.domain.vip.ui.views.detailviews.customviews.VipDetailDescriptionView
import com.velderex.ads.AdDetails

import org.koin.androidx.compose.koinViewModel

import viewstate.VipDetailDescriptionViewState

@Composable
fun SummaryTab(
    adData: AdDetails,
    viewModel: VipDetailDescriptionViewModel = koinViewModel<VipDetailDescriptionViewModel>()
) {
    // Forwards the text of a clicked span to the view model
    fun spanClickListener(): ClickableSpan {
        // Each call returns a new span, so the lookups by this below find only that span's own
        // range.
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                (widget as? TextView)?.let {
                    // Text that is not Spanned reports nothing.
                    val spanned = it.text as? Spanned ?: return
                    val spanStart = spanned.getSpanStart(this)
                    val spanEnd = spanned.getSpanEnd(this)
                    val text = it.text.subSequence(spanStart, spanEnd).toString()
                    viewModel.onSpanClicked(text)
                }
            }
        }
    }

    val context = LocalContext.current

    // Launches viewModel setup logic once
    LaunchedEffect(Unit) {
        // The Unit key means a new adData passed in later does not re-run setup.
        viewModel.setup(context, adData, ::spanClickListener, true)
    }

    // Reading value during composition makes a state change recompose this function.
    val uiState: VipDetailDescriptionViewState = viewModel.viewState.collectAsStateWithLifecycle().value

    Box {
        when (uiState) {
            is VipDetailDescriptionViewState.Content -> {
                // The factory runs once, when the view is created. With no update block, later
                // adData changes are not redisplayed.
                AndroidView(
                    factory = { context ->
                        val view: View = LayoutInflater.from(context).inflate(R.layout.vip_summary_tab_layout, null)
                        view.findViewById<VipDetailDescriptionView>(R.id.vip_summary_view).display(context, adData, true)
                        view.findViewById<VipDetailDescriptionView>(R.id.vip_summary_view).layoutTransition.setAnimateParentHierarchy(
                            false
                        )
                        view
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }

            else -> {
                // No UI for this state
            }
        }
    }

}
