/*
 * Shows a list of strings as scrollable text rows inside a bottom sheet scaffold that also
 * receives the ad details, with the sheet starting collapsed and opening itself once the screen
 * appears. The scaffold state is created here and handed to AdDetailsBottomSheetScaffold, so the
 * delayed expand below acts on the same sheet that is drawn.
 */
package com.ebay.app.domain.vip.ui.views.adextendedinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import bottomsheet.AdDetailsBottomSheetScaffold
import com.velderex.ads.AdDetails
import com.velderex.uicomponents.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.PinTypography

@Composable
fun ExtendedInfoDataItemListScreen(
    modifier: Modifier,
    list: Array<String>,
    details: AdDetails?
) {
    val coroutineScope = rememberCoroutineScope()
    // The sheet starts Collapsed, and the state is remembered across recompositions, so the later
    // expand call keeps acting on one instance.
    val scaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = BottomSheetState(
            initialValue = BottomSheetValue.Collapsed,
            density = LocalDensity.current
        )
    )

    // Expand the sheet shortly after it is first shown
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect runs only once, on first composition, and the one-second wait
        // comes before expand is called.
        coroutineScope.launch {
            delay(1000)
            scaffoldState.bottomSheetState.expand()
        }
    }

    AdDetailsBottomSheetScaffold(modifier, scaffoldState, details) {
        Box(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .background(Color.Unspecified)
                .fillMaxWidth()
        ) {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // Each string becomes its own Text row, in array order; an empty array shows only
                // the bottom spacer.
                list.forEach {
                    Text(
                        text = it,
                        modifier = Modifier
                            .padding(vertical = 8.dp),
                        color = colorResource(id = R.color.textPrimaryLightBackground),
                        style = PinTypography.Body2
                    )
                }

                // Adds 80 dp of empty space after the last row, so scrolling can carry the last
                // row further up than the end of the list.
                Spacer(modifier = Modifier.height(80.dp))
            }
        }
    }
}
