/*
 * Draws a form page: a toolbar with optional progress, then either a centred spinner or the form,
 * a divider and a bottom button area. The form is drawn only when the field is a GroupViewData.
 * The same EventFlow goes to the toolbar, the form, the buttons and an observer that scrolls the
 * form. The scroll state is shared between the scrollable box and that observer, so both act on
 * the same scroll position.
 */
package com.ebay.app.syi.common.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import adform.viewdata.GroupViewData
import adform.viewdata.TextViewData
import app.syi.fielditem.FormField
import app.theme.ThemeAccessors
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.PhoneNumberEvent
import com.ebay.app.syi.adform.viewmodel.findFirstOfTypeSafe
import com.ebay.app.syi.adform.viewmodel.hasFilledValue
import com.ebay.app.syi.motors.regolookupresult.ButtonPair
import com.velderex.uicomponents.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The content lambda ignores the Scaffold's inner padding, so this lint warning is silenced.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ComposePage(
    title: String,
    data: FormField?,
    showProgress: Boolean?,
    eventFlow: EventFlow,
    mainButtonText: String,
    mainButtonEnabled: Boolean = false,
    progress: Float? = null
) {
    // System bar and keyboard insets are applied to the whole Scaffold, so the bottom button stays
    // above the on-screen keyboard.
    Scaffold(
        modifier = Modifier.systemBarsPadding().imePadding(),
        topBar = {
            SyiToolbarWithProgress(flow = eventFlow, title = title, progress = progress)
        },
        content = {
            if (showProgress == true) {
                // Only an explicit true shows the spinner; null and false both fall through to the
                // form branch.
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = colorResource(R.color.horizontal_brand_primary_dark))
                }
            } else {
                // A null or non-group field makes formData null, so no body is drawn, but the
                // observer below is still registered with the raw data.
                val formData = data as? GroupViewData
                // Remembered outside the null check so the observer gets the same state the scroll
                // box uses.
                val scrollState = rememberScrollState()
                if (formData != null) {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // weight(1f) gives this box all leftover height, which pins the divider
                        // and button to the bottom while only the form scrolls.
                        Box(
                            modifier = Modifier
                                .verticalScroll(scrollState)
                                .padding(top = 16.dp)
                                .padding(horizontal = 16.dp)
                                .padding(bottom = 48.dp)
                                .weight(1f)
                        ) {
                            formData.renderEvent(eventFlow)
                        }

                        Divider(
                            color = ThemeAccessors.getIconColors().dividerColor(),
                            thickness = 2.dp
                        )

                        MainButtonUi(
                            mainButtonEnabled,
                            eventFlow,
                            formData,
                            mainButtonText
                        )
                    }
                }
                val coroutineScope = rememberCoroutineScope()
                // Keyed on Unit, so registration runs once each time this branch enters
                // composition, capturing the data and scroll state passed at that moment.
                LaunchedEffect(Unit) {
                    registerEvents(eventFlow, data, coroutineScope, scrollState)
                }
            }
        })
}

@Composable
private fun MainButtonUi(
    mainButtonEnabled: Boolean,
    eventFlow: EventFlow,
    formData: GroupViewData,
    mainButtonText: String
) {
    // The flag picks the layout rather than enabling a button: true shows a primary and "Close"
    // pair, false shows a single full-width button.
    if (mainButtonEnabled) {
        // The primary button's state comes from whether the form already has a filled value.
        ButtonPair(
            eventFlow, mainButtonText, formData.hasFilledValue(),
            secondaryButtonText = "Close"
        )
    } else {
        FullMainButton(eventFlow, mainButtonText)
    }
}

// Scrolls the page when a scroll event targets the form's first text field.
private fun registerEvents(
    eventFlow: EventFlow, data: FormField?, coroutineScope: CoroutineScope, scrollState: ScrollState
) {
    // Only PhoneNumberEvent is acted on; every other event type is ignored.
    eventFlow.registerObserver { event ->
        when (event) {
            is PhoneNumberEvent -> {
                // The always-true predicate takes the first TextViewData found; null data gives
                // null.
                val uiField = data?.let { findFirstOfTypeSafe(TextViewData::class, it) { true } }
                val name = uiField?.viewData?.name
                // If no text field is found, name is null, so this matches only when event.name is
                // also null.
                if (name == event.name) {
                    // scrollTo suspends, so it is launched in the composition's scope and jumps to
                    // the bottom without animation.
                    coroutineScope.launch {
                        scrollState.scrollTo(scrollState.maxValue)
                    }
                }
            }
        }
    }
}
