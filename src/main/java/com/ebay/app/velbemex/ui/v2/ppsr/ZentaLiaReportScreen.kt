/*
 * Renders a vehicle report screen driven by a view model's state flow. The entry composable asks
 * the view model to fetch the report, collects its state and switches between a report body, a
 * shimmering placeholder and an error page whose Reload button fetches again. The body lists
 * report rows, a disclosure and a pinned button that calls the caller's callback and then opens
 * the report's PDF link through an ACTION_VIEW intent. Each row derives its status icon, tint and
 * description color from the item's status.
 */
package com.ebay.app.velbemex.ui.v2.ppsr

import android.content.Intent
import android.net.Uri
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonSecondary
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import app.ui.colors.SkeletonColors
import app.ui.colors.SurfaceColors
import app.ui.disclosures.DisclosurePrimary
import errorpage.HtmlErrorPage
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import app.icons.AlertCircle
import app.icons.ArrowLeft
import app.icons.ButtonRefreshArrow
import app.icons.Check
import app.icons.MeteorIcons
import app.icons.QuestionCircle
import illustrations.IllustrationDefaults
import illustrations.getNetworkConnectivity
import org.koin.androidx.compose.koinViewModel
import shimmer.shimmer
import shimmer.shimmerWithShape

/**
 * Entry point for the report screen; ppsrUuid identifies the report to fetch, onClose is wired to
 * the back button, and onViewFullReport runs just before the PDF link is opened.
 */
@Composable
fun VelbeMexZentaLiaReportScreen(
    ppsrUuid: String,
    onClose: () -> Unit,
    onViewFullReport: () -> Unit = {}
) {
    // Resolved through Koin, so the same view model instance and its loaded flag can outlive
    // recompositions of this screen.
    val vm: ZentaLiaReportViewModel = koinViewModel()
    val context = LocalContext.current
    // The shimmer is enabled only in light theme; in dark theme the placeholders stay as static
    // grey blocks.
    val isEnabled = !isSystemInDarkTheme()
    // LaunchedEffect(Unit) runs once when this composable enters composition, not on
    // recomposition; the loaded check additionally stops a retained view model from fetching a
    // report it already holds.
    LaunchedEffect(Unit) {
        if (!vm.loaded) {
            vm.fetchReport(ppsrUuid)
        }
    }
    // Every new value emitted by the view model recomposes the when block below.
    val state by vm.state.collectAsState()
    val scaffoldState = rememberScaffoldState()

    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding(),
        scaffoldState = scaffoldState,
        backgroundColor = SurfaceColors.getDefaultSurfaceColor()
    ) {
        Column(
            Modifier
                .padding(it)
                .padding(vertical = 24.dp)
        ) {
            // Stays above every state branch, so the user can leave while loading or after an
            // error.
            IconButton(
                onClick = { onClose() },
                icon = MeteorIcons.ArrowLeft,
                contentDescription = "Back",
                size = ComponentSize.Small,
                modifier = Modifier.padding(horizontal = 24.dp)
            )
            // Binding the state to a local lets the branches smart-cast to read data or message;
            // the else branch shows the same error page for any state not matched above.
            when (val uiState = state) {
                is UiState2.Success -> ZentaLiaReportBody(
                    modifier = Modifier.fillMaxWidth(),
                    uiState = uiState.data,
                    onLinkClick = { url ->
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        )
                    },
                    onViewFullReport = onViewFullReport
                )
                // Placeholder blocks shown while the report loads
                is UiState2.Loading -> Column(
                    Modifier
                        .fillMaxSize()
                        .padding(vertical = 24.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Title placeholder: height(24.dp) fixes the height, so the later fillMaxSize
                    // only stretches the width, and the 186dp end padding keeps the bar short.
                    Box(
                        modifier = Modifier
                            .padding(
                                start = 24.dp,
                                top = 0.dp,
                                end = 186.dp,
                                bottom = 8.dp
                            )
                            .height(24.dp)
                            .fillMaxSize()
                            .background(SkeletonColors.default, RoundedCornerShape(8.dp))
                            .shimmer(isEnabled)
                            .clip(RoundedCornerShape(8.dp))
                    )
                    // Body placeholder: with no fixed height, fillMaxSize lets it take all the
                    // space left in the loading column.
                    Box(
                        modifier = Modifier
                            .padding(
                                start = 24.dp,
                                top = 8.dp,
                                end = 24.dp,
                                bottom = 24.dp
                            )
                            .fillMaxSize()
                            .background(SkeletonColors.default, RoundedCornerShape(8.dp))
                            .shimmerWithShape(isEnabled, RoundedCornerShape(8.dp))
                            .clip(RoundedCornerShape(8.dp))
                    )
                }

                is UiState2.Error -> {
                    // The state's message is used only as the content description; Reload calls
                    // fetchReport directly and skips the loaded check used on first entry.
                    HtmlErrorPage(
                        imageVector = IllustrationDefaults.getNetworkConnectivity(),
                        title = "Error",
                        contentDescription = uiState.message,
                        description = "There was an error loading the screen.\nPlease check your internet and try again",
                        buttonLabel = "Reload",
                        onCtaClick = {
                            vm.fetchReport(ppsrUuid)
                        },
                        onLinkClick = {
                        },
                        buttonIcon = MeteorIcons.ButtonRefreshArrow
                    )
                }
                else -> HtmlErrorPage(
                    imageVector = IllustrationDefaults.getNetworkConnectivity(),
                    title = "Error",
                    contentDescription = "Something went wrong",
                    description = "There was an error loading the screen.\nPlease check your internet and try again",
                    buttonLabel = "Reload",
                    onCtaClick = {
                        vm.fetchReport(ppsrUuid)
                    },
                    onLinkClick = {
                    },
                    buttonIcon = MeteorIcons.ButtonRefreshArrow
                )
            }
        }
    }
}

/**
 * Lays out a scrolling report above a fixed button. Rows at even indices use the skeleton color
 * and rows at odd indices use the surface color, so the first row, index 0, is shaded and the
 * second is not.
 */
@Composable
private fun ZentaLiaReportBody(
    modifier: Modifier = Modifier,
    uiState: SuccessUiState,
    onLinkClick: (String) -> Unit,
    onViewFullReport: () -> Unit = {}
) {
    Column(modifier){
        // weight(1f, true) gives the scrolling column the height left after the divider and
        // button, so those two stay visible at the bottom while the content scrolls.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .weight(1f, true)
                .padding(horizontal = 24.dp, vertical = 24.dp)
        ) {
            Text(
                text = "PPSR Vehicle Report",
                style = TitleStyles.boldSmall()
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text =
                    "The seller has provided a PPSR Vehicle Report available for you to view. \n\n" +
                        "A PPSR search tells you important details about the used vehicle, including if it's recorded as free from debt, stolen or written off. ",
                color = CopyColors.CopySecondary,
                style = BodyTextStyles.regular()
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Rows alternate between two background colors
            uiState.items.forEachIndexed { index, item ->
                PpsrReportItem(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (index % 2 != 0) SurfaceColors.getDefaultSurfaceColor() else SkeletonColors.default),
                    item = item
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The disclosure text comes from the loaded state's disclaimer, and the title is
            // uppercased at runtime.
            DisclosurePrimary(
                title = "Important".uppercase(),
                description = uiState.disclaimer
            )

        }
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            color = DividerColors.divider()
        )
        // The callback runs first, then the state's pdfLink is passed to onLinkClick, which the
        // screen turns into an ACTION_VIEW intent.
        ButtonSecondary(
            text = "View full report",
            onClick = {
                onViewFullReport.invoke()
                onLinkClick.invoke(uiState.pdfLink)
            },
            modifier = Modifier.padding(horizontal = 24.dp),
        )
    }
}

/**
 * Draws one report line: the title with a status icon on the same row, and the description below
 * it.
 */
@Composable
private fun PpsrReportItem(modifier: Modifier = Modifier, item: ReportItem) {
    // CHECKED maps to a check mark in the positive color, UNCHECKED to an alert in the negative
    // color, and any other status to a question mark in the secondary color.
    val (statusIcon, iconColor) = when (item.status) {
        ReportStatus.CHECKED -> MeteorIcons.Check to CopyColors.positiveCopyTextColor
        ReportStatus.UNCHECKED -> MeteorIcons.AlertCircle to CopyColors.CopyNegativeSecondary
        else -> MeteorIcons.QuestionCircle to CopyColors.CopySecondary
    }
    // Only UNCHECKED items get a negative-colored description; every other status, including
    // unknown ones, uses the default copy color.
    val descriptionColor = when (item.status) {
        ReportStatus.UNCHECKED -> CopyColors.CopyNegativeSecondary
        else -> CopyColors.default
    }

    Box(modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // SpaceBetween keeps the title at the start and pushes the 20dp status icon to the
                // row's end edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = item.title,
                        color = CopyColors.default,
                        style = BodyTextStyles.regular()
                    )
                    Icon(
                        statusIcon,
                        modifier = Modifier.size(20.dp),
                        contentDescription = "Status",
                        tint = iconColor
                    )
                }
                // Smaller subheadline style set under the title, 8dp below it because of the
                // column's spacedBy.
                Text(
                    text = item.description,
                    color = descriptionColor,
                    style = SubheadlineTextStyles.small()
                )
            }
        }
    }
}
