/*
 * Shows a vehicle report page in Compose, driven by a report view model's state flow. The screen
 * takes the current ad from the VIP view model and starts a fetch only if no report has been
 * fetched yet. It then switches on the collected state: shimmer placeholders while loading, the
 * report body on success, and an error page with a Reload action otherwise. The body has a
 * scrollable intro, one row per report item on alternating backgrounds, and a disclaimer whose
 * links open through the page navigator. Below it sits a fixed footer button that logs an event
 * and opens the report's PDF link.
 */
package com.ebay.app.domain.vip.ui.views.carbackgroundreport

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonSecondary
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.CopyColors
import app.ui.colors.Default
import app.ui.colors.DividerColors
import app.ui.colors.Skeleton
import app.ui.colors.SurfaceOpacity
import app.ui.colors.SurfaceTheme
import com.ebay.app.domain.vip.ui.viewmodels.ZentaLiaReportViewModel
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import app.ui.disclosures.DisclosurePrimary
import errorpage.HtmlErrorPage
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import fonts.regular
import app.icons.MeteorIcons
import icons.alertCircle
import icons.arrowLeft
import app.icons.ButtonRefreshArrow
import icons.checkmark
import icons.questionCircle
import illustrations.IllustrationDefaults
import illustrations.getNetworkConnectivity
import logging.Logger
import vip.navigation.VipPageNavigator
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import shimmer.shimmer
import shimmer.shimmerWithShape

/**
 * Lays out a successful report. The navigator and context are passed in so that link taps and the
 * footer button can open URLs, and the view model is passed in only for event tracking.
 */
@Composable
internal fun ZentaLiaReportBody(
    modifier: Modifier,
    data: SuccessUiState,
    vipNavigation: VipPageNavigator,
    context: Context,
    viewModel: ZentaLiaReportViewModel
) {
    // The inner column takes weight(1f), so the scrolling content gets only the height left over.
    // The divider and footer button below it therefore stay pinned at the bottom, however long the
    // item list is.
    Column(modifier = modifier) {
        // Main Content (Scrollable)
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .weight(1f)
                .padding(horizontal = 24.dp, vertical = 24.dp)
        ) {
            Text(
                "PPSR Vehicle Report",
                style = TitleStyles.boldSmall
            )
            
            Spacer(modifier = Modifier.height(16.dp))
            
            Text(
                text = "The seller has provided a PPSR Vehicle Report available for you to view. \n\nA PPSR search tells you important details about the used vehicle, including if it’s recorded as free from debt, stolen or written off. ",
                style = BodyTextStyles.regular,
                color = CopyColors.DefaultCopySecondaryColor
            )

            Spacer(modifier = Modifier.height(24.dp))

            // List Items
            data.items.forEachIndexed { index, item ->
                val backgroundColor = if (index % 2 != 0) {
                    // Odd indexes get the plain surface colour, and even ones get the translucent
                    // one, starting with the first item. For example, items 0, 1, 2 use
                    // translucent, plain, translucent, which gives striped rows.
                    SurfaceTheme.Default
                } else {
                    SurfaceOpacity.Default
                }
                PpsrReportItem(
                    modifier = Modifier.fillMaxWidth().background(backgroundColor),
                    data = item
                )
            }

            // Any link tapped in the disclaimer below is opened through the navigator. Its handler
            // is remembered with the navigator and context as keys, so a new lambda is built only
            // when one of them changes.
            Spacer(modifier = Modifier.height(24.dp))

            // Disclaimer
            DisclosurePrimary(
                title = "Important".uppercase(),
                description = data.disclaimer,
                onValueChange = remember(vipNavigation, context) { { link: String -> vipNavigation.openUrl(context, link) } }
            )
        }

        // The divider and the footer button sit outside the scrolling column, so they are always
        // visible. The button's click records the tracking event before it opens the PDF link
        // carried in the success data.
        Divider(
            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
            color = DividerColors.default
        )

        // Sticky Footer
        ButtonSecondary(
            text = "View full report",
            onClick = {
                viewModel.trackEvent("ClickPPSRReport")
                vipNavigation.openUrl(context, data.pdfLink)
            },
            modifier = Modifier.padding(horizontal = 24.dp).fillMaxWidth()
        )
    }
}

/**
 * Entry point for the report page. It resolves its own view model and navigator through Koin and
 * calls onClose when the back button is pressed. It needs the VIP view model to hold a current ad.
 */
@Composable
fun ZentaLiaReportScreen(
    vipViewModel: VipViewModel,
    onClose: () -> Unit
) {
    val viewModel: ZentaLiaReportViewModel = koinViewModel()
    val vipNavigation: VipPageNavigator = koinInject()
    val context = LocalContext.current
    val isLightTheme = !isSystemInDarkTheme()
    // The ad is read once per composition. If it is null, the screen logs an error and returns
    // before emitting anything, so nothing is drawn and no fetch starts.
    val adDetails = vipViewModel.currentAd.value
    if (adDetails == null) {
        Logger.instance.error("Error getting adDetails on ZentaLiaReportScreen")
        return
    }
    // Keyed on Unit, this effect runs each time the screen enters composition. The isReportFetched
    // check keeps a view model that already holds a report from fetching again.
    LaunchedEffect(Unit) {if (!viewModel.isReportFetched()) {viewModel.fetchReport(adDetails)}}
    // Each new state emitted by the view model triggers a recomposition of the branch below.
    val uiState by viewModel.uiState.collectAsState()

    Scaffold(
        modifier = Modifier.navigationBarsPadding().statusBarsPadding(),
        scaffoldState = rememberScaffoldState(),
        backgroundColor = SurfaceTheme.Default
    ) { paddingValues ->
        Column(modifier = Modifier.padding(vertical = 24.dp)) {
            // Header
            IconButton(
                modifier = Modifier.padding(horizontal = 24.dp),
                onClick = onClose,
                contentDescription = "Back",
                icon = MeteorIcons.arrowLeft,
                size = ComponentSize.Small
            )
            // uiState is a delegated property, so Kotlin cannot smart-cast it. That is why the
            // Success and Error branches cast it explicitly.
            when (uiState) {
                is ZentaLiaReportState.Loading -> {
                    // Loading placeholders
                    Column(modifier = Modifier.fillMaxSize().padding(vertical = 24.dp)) {
                        // Title placeholder, fixed at 24dp tall. Its width is whatever the 24dp
                        // start and 186dp end padding leave, so it is shorter than the block
                        // below.
                        Box(
                            modifier = Modifier
                                .padding( start = 24.dp, end = 186.dp, top = 0.dp, bottom = 8.dp)
                                .height(24.dp)
                                .fillMaxSize()
                                .background(SurfaceOpacity.Skeleton, RoundedCornerShape(8.dp))
                                .shimmer(isLightTheme)
                                .clip(RoundedCornerShape(8.dp))
                        )
                        // Content placeholder that fills all remaining space under the title bar,
                        // inset 24dp on each side.
                        Box(
                            modifier = Modifier
                                .padding( start = 24.dp, end = 24.dp, top = 8.dp, bottom = 24.dp)
                                .fillMaxSize()
                                .background(SurfaceOpacity.Skeleton, RoundedCornerShape(8.dp))
                                .shimmerWithShape(isLightTheme, RoundedCornerShape(8.dp))
                                .clip(RoundedCornerShape(8.dp))
                        )
                    }
                }
                is ZentaLiaReportState.Success -> {
                    // Only the success data is handed down. The body never sees loading or error
                    // states.
                    ZentaLiaReportBody(
                        modifier = Modifier.fillMaxWidth(),
                        data = (uiState as ZentaLiaReportState.Success).data,
                        vipNavigation = vipNavigation,
                        context = context,
                        viewModel = viewModel
                    )
                }
                is ZentaLiaReportState.Error -> {
                    // The title comes from the error's own message. Reload asks the view model to
                    // fetch again, and the new state arrives through the same collected flow.
                    val errorState = (uiState as ZentaLiaReportState.Error)
                    HtmlErrorPage(
                        imageVector = IllustrationDefaults.getNetworkConnectivity(),
                        contentDescription = "Error",
                        title = errorState.message,
                        description = "There was an error loading the screen.\nPlease check your internet and try again",
                        buttonLabel = "Reload",
                        onCtaClick = { viewModel.retryFetch() },
                        onLinkClick = {  },
                        buttonIcon = MeteorIcons.ButtonRefreshArrow,
                    )
                }
                else -> {
                    // Covers any other state subtype with a fixed title. It offers the same retry
                    // as the Error branch.
                    HtmlErrorPage(
                        imageVector = IllustrationDefaults.getNetworkConnectivity(),
                        contentDescription = "Error",
                        title = "Something went wrong",
                        description = "There was an error loading the screen.\nPlease check your internet and try again",
                        buttonLabel = "Reload",
                        onCtaClick = { viewModel.retryFetch() },
                        onLinkClick = {  },
                        buttonIcon = MeteorIcons.ButtonRefreshArrow
                    )
                }
            }
        }
    }
}

/**
 * One report row: a title with a status icon on the right and a description underneath. Colours
 * and the icon are picked from the item's status.
 */
@Composable
internal fun PpsrReportItem(
    modifier: Modifier,
    data: ReportItem
) {
    // CHECKED maps to a checkmark in the positive colour and UNCHECKED to an alert icon in the
    // negative colour. Any other status, including new enum values, falls back to a question mark
    // in the secondary colour.
    val (icon, statusColor) = when (data.status) {
        ReportStatus.CHECKED -> MeteorIcons.checkmark to CopyColors.positiveText
        ReportStatus.UNCHECKED -> MeteorIcons.alertCircle to CopyColors.negativeText
        else -> MeteorIcons.questionCircle to CopyColors.DefaultCopySecondaryColor
    }
    // Only an UNCHECKED item has its description drawn in the negative colour. Every other status
    // uses the default text colour.
    val descriptionColor = if (data.status == ReportStatus.UNCHECKED)
        CopyColors.negativeText
    else CopyColors.defaultText

    Box(
        modifier = modifier
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Title & status icon
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // SpaceBetween in this row pushes the status icon to the far right of the
                    // title line.
                    Text(
                        text = data.title,
                        style = BodyTextStyles.regular,
                        color = CopyColors.defaultText
                    )

                    // The icon is fixed at 20dp and tinted with the colour chosen from the status.
                    Icon(
                        imageVector = icon,
                        contentDescription = "Status",
                        modifier = Modifier.size(20.dp),
                        tint = statusColor
                    )
                }

                // The description sits 8dp below the title row, because the column uses
                // spacedBy(8.dp).
                Text(
                    text = data.description,
                    style = SubheadlineTextStyles.regular,
                    color = descriptionColor
                )
            }
        }
    }
}
