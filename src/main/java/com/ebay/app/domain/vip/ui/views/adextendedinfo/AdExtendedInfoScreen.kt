/*
 * Shows an ad's extended info inside a scaffold with a close-icon top bar, loading it from a
 * repository by url. VipAdExtendedContent keeps the latest VipAdExtendedInfoData in Compose state,
 * starting at Loading. It re-renders as each value arrives from the repository flow, showing an
 * item list, a grouped list, a spinner or an error dialog. The error dialog finishes the hosting
 * AppCompatActivity on dismissal, which it finds by walking the context wrapper chain.
 */
package com.ebay.app.domain.vip.ui.views.adextendedinfo

import android.content.Context
import android.content.ContextWrapper

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.ebay.app.domain.vip.api.model.extendedinfo.VipAdExtendedInfoData
import com.ebay.app.domain.vip.api.repositories.VipAdExtendedInfoRepository
import com.velderex.ads.AdDetails
import com.velderex.uicomponents.R
import com.velderex.uicomponents.views.TopBar
import com.velderex.uicomponents.views.TopBarType

import di.DependencyLookup

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import theme.AppColors

@Composable
fun AdExtendedInfoScreen(
    title: String,
    details: AdDetails?,
    url: String,
    onBackClick: () -> Unit,
) {
    // safeDrawingPadding and statusBarsPadding keep the bar and content out of system bar areas,
    // and the scaffold's innerPadding is passed down so the content starts below the top bar.
    Scaffold(
        modifier = Modifier
            .safeDrawingPadding()
            .statusBarsPadding(),
        topBar = {
            TopBar(title, TopBarType.CLOSE_ICON, onBackClick)
        }
    ) { innerPadding ->
        VipAdExtendedContent(
            modifier = Modifier
                .padding(innerPadding)
                .imePadding()
                .fillMaxSize(),
            url = url,
            details = details
        )
    }
}

// ## Data Loading & Composition
//<editor-fold desc="Data Loading & Composition">
@Composable
fun VipAdExtendedContent(
    modifier: Modifier,
    url: String,
    details: AdDetails?,
    repository: VipAdExtendedInfoRepository = DependencyLookup.get(VipAdExtendedInfoRepository::class.java)
) {
    // a) 协程作用域：用于收集数据流
    val coroutineScope = rememberCoroutineScope()
    // Starts as Loading so the spinner shows until the first emission, and remember keeps the
    // value across recompositions for as long as this composable stays in composition.
    var vipAdExtendedInfoData by remember {
        mutableStateOf<VipAdExtendedInfoData>(VipAdExtendedInfoData.Loading)
    }

    // Keyed on Unit, so collection starts once when the composable enters composition, and a later
    // change of url does not restart it. Collection runs in the remembered scope, so it is
    // cancelled when this composable leaves.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            // Each emitted value replaces the state and triggers recomposition, so a flow emitting
            // Loading and then an item list shows the spinner first and then the list.
            repository.getAdExtendedInfo(url).onEach {
                vipAdExtendedInfoData = it
            }.launchIn(coroutineScope)
        }
    }
    // c) 根据最新状态进行 UI 渲染
    when (vipAdExtendedInfoData) {
        is VipAdExtendedInfoData.VipExtendedInfoDataItemList -> {
            // Smart casts do not work on a delegated var, so the branch casts explicitly, and the
            // list is turned into an array for the screen.
            ExtendedInfoDataItemListScreen(
                modifier = modifier,
                (vipAdExtendedInfoData as VipAdExtendedInfoData.VipExtendedInfoDataItemList).items.toTypedArray(),
                details
            )
        }

        is VipAdExtendedInfoData.VipExtendInfoDataGroupList -> {
            ExtendedInfoDataItemGroupScreen(
                modifier = modifier,
                (vipAdExtendedInfoData as VipAdExtendedInfoData.VipExtendInfoDataGroupList).groups.toTypedArray(),
                details
            )
        }

        // Both failure branches show a dialog that closes the activity on dismissal and offers no
        // retry.
        VipAdExtendedInfoData.FetchFailed -> {
            ErrorDialog(
                title = "Fail to get the data",
                content = "There is something wrong. Please use this function later."
            )
        }

        VipAdExtendedInfoData.NetworkFailure -> {
            ErrorDialog(
                title = stringResource(R.string.network_failure_title),
                content = stringResource(R.string.network_failure_content)
            )
        }

        VipAdExtendedInfoData.Loading -> {
            ShowLoadingScreen()
        }
    }
}

//</editor-fold>

// ## UI Components
//<editor-fold desc="UI Components">
@Composable
fun ErrorDialog(title: String, content: String) {
    // This is null when no AppCompatActivity is in the context chain, and then dismissing only
    // hides the dialog.
    val activity: AppCompatActivity? = LocalContext.current.findComponentActivity()
    // This local flag hides the dialog at once on dismissal, even before the activity has
    // finished.
    var dialogVisible by remember { mutableStateOf(true) }

    if (dialogVisible) {
        // Back press goes through onDismissRequest and outside taps are ignored, so the dialog
        // only closes through OK or back, and both finish the activity.
        AlertDialog(
            onDismissRequest = {
                dialogVisible = false
                activity?.finish()
            },
            title = { Text(title) },
            text = { Text(content) },
            confirmButton = {
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The OK action is a clickable Text rather than a Button, placed at the bottom
                    // end of a full-width box.
                    Text(
                        text = stringResource(R.string.ok),
                        modifier = Modifier
                            .padding(30.dp)
                            .clickable(onClick = {
                                dialogVisible = false
                                activity?.finish()
                            })
                            .align(Alignment.BottomEnd),
                        color = AppColors.actionText().toColor(),
                    )
                }
            },
            properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = false)
        )
    }
}

@Composable
fun ShowLoadingScreen() {
    // A white full-screen box keeps any content behind it hidden while the 48dp indicator spins in
    // the centre.
    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize()
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(48.dp)
                .align(Alignment.Center),
            color = AppColors.progressIndicator().toColor()
        )
    }
}

//</editor-fold>

// Walks the ContextWrapper chain until an AppCompatActivity is found.
fun Context.findComponentActivity(): AppCompatActivity? {
    var context: Context = this
    // The loop stops at the first context that is not a wrapper and returns null. For example,
    // with a ContextThemeWrapper around an AppCompatActivity, the first pass moves to its
    // baseContext, and the second pass returns the activity.
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}
