/*
 * Builds a profile screen in which a modal bottom sheet wraps a backdrop scaffold. The caller's
 * topPart fills the back layer and gets a callback that opens the sheet, and bottomPart fills the
 * front layer. The backdrop starts revealed and the sheet starts hidden. isLocked turns off
 * backdrop drag gestures. AppBar gives the title and the back button.
 */
package com.velderex.profile.ui

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BackdropScaffold
import androidx.compose.material.BackdropValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberBackdropScaffoldState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.colors.IconColors
import app.ui.colors.SurfaceTokenGroupE
import app.ui.colors.Enabled
import app.ui.colors.enabledTabColorOne
import app.ui.fonts.BodyTextStyles
import app.icons.ArrowLeft
import app.icons.MeteorIcons
import kotlinx.coroutines.launch
import kotlin.coroutines.EmptyCoroutineContext

/**
 * topPart takes a lambda that opens the bottom sheet, so the back-layer content decides when the
 * sheet shows. Its content comes from sheetContent, which renders nothing by default.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ProSellerProfileScreen(
    isMyProfile: Boolean,
    topPart: @Composable (() -> Unit) -> Unit,
    bottomPart: @Composable () -> Unit,
    isLocked: Boolean,
    goBack: () -> Unit,
    sheetContent: @Composable () -> Unit = {},
) {
    // Revealed means the back layer (topPart) is fully shown at first. The 56 dp peekHeight below
    // keeps the app bar in view when the front layer is raised.
    val state = rememberBackdropScaffoldState(BackdropValue.Revealed)
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // This scope is tied to the composition and is cancelled when the screen leaves it. It lets a
    // plain click callback start the suspending show().
    val scope = rememberCoroutineScope { EmptyCoroutineContext }

    // The sheet wraps the whole scaffold, so when shown it covers the app bar and both layers.
    ModalBottomSheetLayout(
        sheetContent = { sheetContent() },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetElevation = 8.dp,
    ) {
        BackdropScaffold(
            // Window insets padding
            modifier = Modifier
                .statusBarsPadding()
                .navigationBarsPadding(),
            frontLayerScrimColor = Color.Transparent,
            backLayerBackgroundColor = Color.White,
            scaffoldState = state,
            appBar = { AppBar(isMyProfile, goBack) },
            peekHeight = 56.dp,
            gesturesEnabled = !isLocked,
            backLayerContent = {
                topPart {
                    // show() suspends while the sheet animates open, so it has to run in a
                    // coroutine and not straight in the callback.
                    scope.launch { sheetState.show() }
                }
            },
            frontLayerShape = RoundedCornerShape(0.dp),
            frontLayerContent = bottomPart,
        )
    }
}

/**
 * The title is "My profile" for the owner and "Seller profile" otherwise. The back icon has no
 * content description and is found in tests by the "backButton" tag.
 */
@Composable
fun AppBar(isMyProfile: Boolean, goBack: () -> Unit) {
    TopAppBar(
        title = {
            Text(
                text = if (isMyProfile) "My profile" else "Seller profile",
                style = BodyTextStyles.Regular,
            )
        },
        navigationIcon = {
            IconButton(
                onClick = goBack,
                content = {
                    Icon(
                        imageVector = MeteorIcons.ArrowLeft,
                        contentDescription = null,
                        modifier = Modifier.testTag("backButton"),
                        tint = IconColors.Enabled,
                    )
                },
            )
        },
        backgroundColor = SurfaceTokenGroupE.enabledTabColorOne,
    )
}
