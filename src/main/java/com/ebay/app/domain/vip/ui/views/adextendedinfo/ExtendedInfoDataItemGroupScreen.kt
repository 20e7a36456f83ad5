/*
 * Shows grouped name/value detail rows in a bottom sheet, where each group is a collapsible
 * section that its header row opens and closes. The composable keeps one Boolean per group in a
 * snapshot state list, matched by position to the input array. A header click flips that group's
 * entry, and the change recomposes the section so its rows appear or disappear. A launched effect
 * expands the sheet after a delay. The content, scaffold state and ad details are all handed to
 * BottomSheetScaffoldWrapper, which hosts the sheet.
 */
package com.ebay.app.domain.vip.ui.views.adextendedinfo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import bottomsheet.BottomSheetScaffoldWrapper

import com.ebay.app.domain.vip.api.model.extendedinfo.VipAdExtendedInfoGroup
import com.velderex.ads.AdDetails
import com.velderex.uicomponents.R

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import theme.AppTheme
import theme.AppTypography

/**
 * The position of each group in list is the key into the expanded flags, so the order of list
 * matters. adDetails may be null and is passed on to the wrapper unchanged.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ExtendedInfoDataItemGroupScreen(
    modifier: Modifier,
    list: Array<VipAdExtendedInfoGroup>,
    adDetails: AdDetails?
) {
    // This scope belongs to the composition, so coroutines launched in it are cancelled when the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // Expanded state per group; only the first group starts expanded
    val data = remember {
        mutableStateListOf<Boolean>().apply {
            // For example, three groups give [true, false, false]. An empty array gives an empty
            // list, so the sheet shows no rows.
            addAll(list.mapIndexed { index, _ -> index == 0 })
        }
    }
    // The sheet starts collapsed. The density comes from the current composition so the state can
    // convert its sizes.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = BottomSheetState(BottomSheetValue.Collapsed, LocalDensity.current)
    )
    // Opens the sheet shortly after the screen is first shown
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            // The delay is 1000 ms, so the collapsed sheet is shown for one second before it
            // opens.
            delay(1000)
            // expand suspends while the sheet animates open, which is why it must run inside a
            // coroutine.
            scaffoldState.bottomSheetState.expand()
        }
    }
    BottomSheetScaffoldWrapper(
        modifier = modifier,
        scaffoldState = scaffoldState,
        adDetails = adDetails,
        bottomSheetContent = {
            Box(
                modifier = Modifier
                    .padding(bottom = 78.dp)
                    .background(Color.White)
                    .fillMaxWidth()
            ) {
                // Each lazy item holds a group's header and, when expanded, all of its rows, so an
                // open group is measured as one tall item.
                LazyColumn {
                    itemsIndexed(list) { index, group ->

                        Row(
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .clickable { data[index] = !data[index] }
                                .fillMaxWidth()
                        ) {
                            Text(
                                group.groupName,
                                color = AppTheme.textColors.primary,
                                style = AppTypography.headerRegularMedium,
                                modifier = Modifier
                                    .padding(vertical = 16.dp)
                            )
                            // The chevron points up while the group is expanded and down while it
                            // is collapsed, following the same flag the header click toggles.
                            Image(
                                painter = painterResource(
                                    if (data[index]) R.drawable.ic_chevron_up
                                    else R.drawable.ic_chevron_down
                                ),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(end = 16.dp)
                                    .size(18.dp)
                                    .align(alignment = Alignment.CenterVertically),
                                colorFilter = ColorFilter.tint(AppTheme.textColors.primary)
                            )
                        }
                        // Only expanded groups compose their dividers and rows, so a collapsed
                        // group takes up just its header's height.
                        if (data[index]) {
                            Divider(
                                color = AppTheme.colors.neutrals01,
                                modifier = Modifier
                                    .padding(bottom = 8.dp)
                                    .fillMaxWidth()
                                    .height(1.dp)
                            )
                            // Each item becomes one row, with its name at the start and its
                            // extended value at the end.
                            group.itemList.forEach {
                                Row(
                                    modifier = Modifier
                                        .padding(start = 30.dp, top = 16.dp, end = 32.dp, bottom = 16.dp)
                                        .fillMaxWidth()
                                ) {
                                    Text(
                                        text = it.name,
                                        style = AppTypography.detailBody,
                                        color = colorResource(R.color.textSecondaryLightBackground),
                                        modifier = Modifier.padding(vertical = 0.dp)
                                    )
                                    // weight(1f) gives this text all the width left after the
                                    // name, and TextAlign.End then pushes the value to the right
                                    // edge, 10 dp clear of the name.
                                    Text(
                                        text = it.extendValue,
                                        style = AppTypography.detailBody,
                                        color = colorResource(R.color.textPrimaryLightBackground),
                                        modifier = Modifier.padding(start = 10.dp).weight(1f),
                                        textAlign = TextAlign.End
                                    )
                                }
                            }
                            // This closing divider separates an expanded group's last row from the
                            // next group's header.
                            Divider(
                                color = AppTheme.colors.neutrals01,
                                modifier = Modifier
                                    .padding(top = 8.dp)
                                    .fillMaxWidth()
                                    .height(1.dp)
                            )
                        }
                    }
                }
            }
        }
    )
}
