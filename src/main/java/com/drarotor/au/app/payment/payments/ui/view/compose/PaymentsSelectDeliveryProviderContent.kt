/*
 * Renders a searchable picker of delivery providers: a text input drives a case-insensitive name
 * filter, and below it the screen shows a loading indicator, an error block, a not-found message
 * or a tappable list. The query lives in saveable state and the filtered list is recomputed from
 * it on each recomposition, while an effect keyed on the query scrolls the list back to its top.
 * Each row hands the query to ListItemText, which bolds the first matching span of the name. A tap
 * is reported through the callback, and no selection is stored here.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import app.ui.colors.CopyColors
import app.ui.colors.Negative
import app.ui.colors.TextColors
import colors.defaultCopyColor
import com.drarotor.au.app.payment.R
import com.velderex.meteor.molecule.inputs.Input
import payments.DeliveryProvider
import app.ui.fonts.BodyTextScope
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.Bold
import app.ui.fonts.Regular
import app.icons.MeteorIcons
import app.icons.AlertCircle
import com.ebay.app.syi.common.ui.LoadingIndicator

/**
 * A null deliveryProviders is shown as a load failure, and a non-null list that filters to nothing
 * is shown as not found; isLoading outranks both.
 */
@Composable
internal fun PaymentsSelectDeliveryProviderContent(
    isLoading: Boolean,
    deliveryProviders: List<DeliveryProvider>?,
    onDeliveryProviderSelected: (DeliveryProvider) -> Unit
) {
    val lazyListState = rememberLazyListState()
    // rememberSaveable keeps the typed query across configuration changes, unlike plain remember.
    var searchQuery by rememberSaveable { mutableStateOf("") }

    // Not memoized, so it is rebuilt on every recomposition. An empty query keeps every provider,
    // since contains("") is true. A null source stays null through the safe call.
    val filteredDeliveryProviders = deliveryProviders?.filter {
        it.name.contains(searchQuery, ignoreCase = true)
    }

    // Restarts on the first composition and on each query change, and reads the filtered list from
    // that composition. Jumping to item 0 keeps the first match in view after the list shrinks or
    // grows. It is skipped when there is no row to show.
    LaunchedEffect(searchQuery) {
        if (!filteredDeliveryProviders.isNullOrEmpty()) {
            lazyListState.scrollToItem(0)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .safeDrawingPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Input(
            value = searchQuery,
            onValueChange = { searchQuery = it },
            placeholder = stringResource(
                R.string.payment_request_input_select_provider_hint
            )
        )
        // The order of these checks sets the priority: loading first, then missing data, then no
        // matches, then the list.
        if (isLoading) {
            LoadingIndicator(loading = true)
        } else {
            if (filteredDeliveryProviders == null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(40.dp))
                    // A null contentDescription leaves the icon out of accessibility output; the
                    // two texts below carry the message.
                    Icon(
                        imageVector = MeteorIcons.AlertCircle,
                        contentDescription = null,
                        modifier = Modifier.size(48.dp),
                        tint = TextColors.Negative
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = stringResource(R.string.error_something_went_wrong),
                        style = BodyTextScope.Bold,
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.error_loading_data_desc),
                        style = SubheadlineTextScope.Regular,
                        textAlign = TextAlign.Center
                    )
                }
            } else if (filteredDeliveryProviders.isEmpty()) {
                // Reached when the source list is empty or no name contains the query.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(40.dp))
                    Text(
                        text = stringResource(R.string.payment_request_delivery_provider_not_found),
                        style = SubheadlineTextScope.Regular,
                        color = CopyColors.defaultCopyColor
                    )
                }
            } else {
                // This spacer goes only above the list; the two message branches use their own 40
                // dp top spacer.
                Spacer(modifier = Modifier.height(16.dp))
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = lazyListState
                ) {
                    // Keying rows by id ties each row's state to its provider as filtering
                    // reorders the list. LazyColumn requires these ids to be unique within the
                    // filtered list.
                    items(
                        count = filteredDeliveryProviders.size,
                        key = { index -> filteredDeliveryProviders[index].id },
                        contentType = { null }
                    ) { index ->
                        val deliveryProvider = filteredDeliveryProviders[index]
                        // clickable comes before padding, so the tap area includes the 16 dp
                        // padding.
                        Row(
                            modifier = Modifier
                                .clickable(onClick = { onDeliveryProviderSelected(deliveryProvider) })
                                .fillMaxWidth()
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The current query is passed so the matched part of the name is drawn
                            // bold.
                            ListItemText(
                                deliveryProvider.name,
                                searchQuery,
                                BodyTextScope.Regular
                            )
                        }
                    }
                }
            }
        }
    }
}

// Shows the text with the first case-insensitive match of the search query in bold.
@Composable
private fun ListItemText(
    text: String,
    searchQuery: String,
    style: androidx.compose.ui.text.TextStyle
) {
    // Without this branch, indexOf("") would return 0 and build an empty bold span around nothing.
    if (searchQuery.isEmpty()) {
        Text(
            text = text,
            style = style
        )
    } else {
        // Rebuilt only when the text or the query changes, not on every recomposition.
        val annotatedString = remember(text, searchQuery) {
            buildAnnotatedString {
                // For example, text "Courier Post" with query "post" gives startIndex 8 and
                // endIndex 12. The output is "Courier " in plain weight, "Post" in bold, and an
                // empty tail.
                val startIndex = text.indexOf(searchQuery, ignoreCase = true)

                // A name with no match is drawn without any bold span.
                if (startIndex == -1) {
                    append(text)
                } else {
                    val endIndex = startIndex + searchQuery.length
                    append(text.take(startIndex))
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        append(text.substring(startIndex, endIndex))
                    }
                    // substring(endIndex) appends the rest of the text after the match in plain
                    // weight, so the full name is always kept.
                    append(text.substring(endIndex))
                }
            }
        }
        Text(
            text = annotatedString,
            style = style
        )
    }
}
