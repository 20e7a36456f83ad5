/*
 * Draws a car background report card: a header with a shield icon, a title and a logo, the report
 * date, one row per report item with a status icon, a full-report button, and a disclaimer that
 * expands and collapses. The report data flows one way, from zentaLiaReportInfo into the rows.
 * Taps on the button go out through onClick. The only local state is showDisclaimer, which both
 * shows the details text and picks the arrow image. The disclaimer header is parsed as legacy HTML
 * and passed through toAnnotatedString so its bold, italic, underline and colour markup still show
 * in a Compose Text.
 */
package com.ebay.app.domain.vip.ui.views.compose

import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.velderex.car.backgroundreport.R
import com.velderex.car.backgroundreport.ui.viewmodel.ZentaLiaReportItemStatus
import com.velderex.uicomponents.R as UiComponentsR
import com.velderex.uicomponents.theme.AppTypography
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.actionColors
import com.velderex.uicomponents.theme.backgroundColors
import com.velderex.uicomponents.theme.brandColors
import com.velderex.uicomponents.theme.textColors
import report.CarBackgroundReportInfo

/**
 * The caller owns the report data and decides what the button does; the composable itself keeps
 * only the expand flag.
 */
@Composable
fun ZentaLiaReport(
    zentaLiaReportInfo: CarBackgroundReportInfo,
    onClick: () -> Unit
) {
    // Kept by remember across recompositions and starts collapsed; it resets to false whenever
    // this composable leaves and re-enters composition.
    var showDisclaimer by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .background(Color.LightGray)
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp)
        ) {
            // SpaceBetween pushes the shield-and-title group to the start edge and the logo to the
            // end edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Row(
                    modifier = Modifier.align(Alignment.CenterVertically)
                ) {
                    Image(
                        painter = painterResource(id = UiComponentsR.drawable.shield),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                    Text(
                        text = stringResource(id = R.string.background_report),
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .align(Alignment.CenterVertically),
                        color = brandColors.primary,
                        style = TextDefaults.body()
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.ic_ppsr_logo),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
            // The report date is inserted into the string resource's format placeholder, so how it
            // reads depends on that resource.
            Text(
                text = stringResource(R.string.vip_ppsr_report_date, zentaLiaReportInfo.date),
                modifier = Modifier.padding(top = 8.dp),
                color = textColors.secondary,
                style = TextDefaults.body()
            )

            // Each item becomes its own row; an empty list leaves nothing between the date and the
            // button.
            zentaLiaReportInfo.items.forEach { item ->
                Row(
                    modifier = Modifier
                        .padding(
                            top = 16.dp,
                            bottom = 14.dp
                        )
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Column {
                        Text(
                            text = item.title,
                            modifier = Modifier.padding(bottom = 8.dp),
                            color = textColors.secondary,
                            style = TextDefaults.body()
                        )
                        Text(
                            text = item.description,
                            style = TextDefaults.body()
                        )
                    }
                    // The when has no else branch, so it must cover every status. A new
                    // ZentaLiaReportItemStatus value will not compile until it is mapped to an
                    // icon here.
                    val icon = when (item.status) {
                        ZentaLiaReportItemStatus.Checked -> UiComponentsR.drawable.ic_tick_green
                        ZentaLiaReportItemStatus.Unchecked -> UiComponentsR.drawable.ic_warning_gray
                        ZentaLiaReportItemStatus.Unknown -> UiComponentsR.drawable.ic_help
                    }
                    Image(
                        painter = painterResource(id = icon),
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.CenterVertically)
                    )
                }
            }

            // Modifier order matters here: padding comes before background and clickable, so the
            // 16dp above and below the button is neither coloured nor tappable. Only the inner box
            // reacts to taps.
            Box(
                modifier = Modifier
                    .padding(
                        top = 16.dp,
                        bottom = 16.dp
                    )
                    .fillMaxWidth()
                    .background(backgroundColors.button)
                    .clickable {
                        onClick()
                    }
            ) {
                Text(
                    text = stringResource(id = R.string.view_full_report),
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .align(Alignment.Center),
                    color = actionColors.onButton,
                    style = TextDefaults.body()
                )
            }
            // Nothing remembers the result, so the header is re-parsed and converted on every
            // recomposition, including each disclaimer toggle.
            val disclaimerHeader = Html.fromHtml(
                stringResource(R.string.vip_car_background_report_disclaimer_header),
                Html.FROM_HTML_MODE_LEGACY
            ).toAnnotatedString()

            Text(
                text = disclaimerHeader,
                modifier = Modifier.padding(bottom = 16.dp),
                style = AppTypography.body()
            )

            // The details string is shown as plain text, so any HTML tags in it would not be
            // turned into styling.
            if (showDisclaimer) {
                Text(
                    text = stringResource(R.string.vip_car_background_report_disclaimer_details),
                    style = AppTypography.body()
                )
            }

            // The up arrow shows while the details are open and the down arrow while they are
            // closed, hinting at what a tap will do.
            val imageId = if (showDisclaimer) {
                R.drawable.ic_vip_car_report_up
            } else {
                R.drawable.ic_vip_car_report_down
            }

            Image(
                painter = painterResource(id = imageId),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clickable {
                        // Flipping the state recomposes the column, which shows or hides the
                        // details and swaps the arrow in the same pass.
                        showDisclaimer = !showDisclaimer
                    }
            )
        }
    }
}

// Maps the bold, italic, underline and colour spans of a parsed HTML text to compose span styles.
fun Spanned.toAnnotatedString(): AnnotatedString {
    // toString keeps the same characters as the Spanned, so span offsets read from the Spanned
    // index straight into the builder's text.
    val builder = AnnotatedString.Builder()
    builder.append(toString())
    // Asking for Any returns every span. The when below ignores types it does not handle, such as
    // links or size spans.
    val spans = getSpans(0, length, Any::class.java)
    for (span in spans) {
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        // Each span adds its own style, so nested markup stacks. For example, in
        // "<b><i>Hi</i></b>" there is a bold span and an italic span on 0..2, and both styles
        // merge over "Hi".
        when (span) {
            is StyleSpan -> when (span.style) {
                // StyleSpans with any other style, such as NORMAL, match no branch and add
                // nothing.
                Typeface.BOLD -> builder.addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                Typeface.ITALIC -> builder.addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                Typeface.BOLD_ITALIC -> builder.addStyle(
                    SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                    start,
                    end
                )
            }
            is UnderlineSpan -> builder.addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            is ForegroundColorSpan -> builder.addStyle(SpanStyle(color = Color(span.foregroundColor)), start, end)
        }
    }
    // Returns the plain text with every collected style range; if no span was handled, the text
    // comes back with no styling.
    return builder.toAnnotatedString()
}
