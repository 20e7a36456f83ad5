/*
 * Shows the full description text on its own scrollable screen with a back button. The view-model
 * overload reads the current screen state and passes only the description string to the stateless
 * overload, which holds all of the layout. Clicking back just calls onBack, so the caller handles
 * navigation.
 */
package com.ebay.app.velbemex.ui.v2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.CopyColors
import app.ui.colors.OpacityTokens
import app.ui.colors.Default
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.TitleStyles
import fonts.regular
import app.icons.MeteorIcons
import app.icons.ArrowLeft
import app.ui.colors.SpacingTokens
import app.ui.colors.space24
import com.ebay.app.velbemex.viewmodels.VelbeMexScreenState
import com.ebay.app.velbemex.viewmodels.VelbeMexViewModelV2

@Composable
internal fun VelbeMexFullDescriptionScreen(
    viewModel: VelbeMexViewModelV2,
    onBack: () -> Unit
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so values
    // emitted in the background show up once the screen is visible again.
    val state by viewModel.uiStateFlow.collectAsStateWithLifecycle()
    // Only a successful state carries a description; anything else shows an empty text.
    val description = state
        .let { it as? VelbeMexScreenState.ScreenSuccessState }
        ?.data
        ?.description
        .orEmpty()

    // Only the string is passed on, so the layout below does not depend on the view model or the
    // state type.
    VelbeMexFullDescriptionScreen(
        description = description,
        onBack = onBack
    )
}

@Composable
internal fun VelbeMexFullDescriptionScreen(
    description: String,
    onBack: () -> Unit
) {
    // Status and navigation bar padding keep the back button and the last lines of text clear of
    // the system bars.
    Scaffold(
        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
        topBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                IconButton(
                    modifier = Modifier.testTag("seller_vip_v2_description_back_button"),
                    onClick = onBack,
                    contentDescription = "Back",
                    icon = MeteorIcons.ArrowLeft,
                    size = ComponentSize.Small
                )
            }
        },
        backgroundColor = OpacityTokens.Default
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(paddingValues)
                .padding(horizontal = SpacingTokens.space24, vertical = 16.dp)
                .testTag("sellerVipV2FullDescription"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Padding comes after verticalScroll in the Column's modifier chain, so the insets sit
            // inside the scrolled content and this heading scrolls away with the text.
            Text(
                text = "Description",
                color = CopyColors.default,
                style = TitleStyles.overline
            )

            Spacer(modifier = Modifier.height(20.dp))

            // An empty description, as for any non-success state, leaves only the heading. Long
            // text grows the column and becomes scrollable.
            Text(
                text = description,
                color = CopyColors.default,
                style = BodyTextStyles.regular
            )
        }
    }
}
