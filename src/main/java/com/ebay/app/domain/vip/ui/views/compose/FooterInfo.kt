/*
 * Renders the footer of an ad's detail view: a posted-time row, a status label, a report link and
 * a drive-away disclaimer, each shown only when conditions on the ad and viewer hold. Tapping the
 * report link asks the footer view model to check the ad's flagged state. The model's isDuplicate
 * LiveData then either leads to an analytics event and a toast, or sets the local showDialog state
 * that opens ReportAdDialog. The model's flagged state flow blocks further checks once it is true,
 * and dismissing the dialog resets showDialog.
 */
package com.ebay.app.domain.vip.ui.views.compose

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.viewmodels.detailviews.customviews.VipDetailFooterViewModel
import com.velderex.uicomponents.R as UiR
import adlabels.statusLabel
import adlabels.timeStampLabel
import adstatus.isDeleted
import analytics.AnalyticsBuilder
import theme.Typography
import theme.brandColors
import theme.neutralColors
import user.CurrentUser
import vipdata.VipData
import java.util.Locale
import org.koin.androidx.compose.koinViewModel
import org.koin.java.KoinJavaComponent

/**
 * When the caller omits them, the view model comes from koinViewModel and the current user from
 * the global Koin component.
 */
@Composable
fun FooterInfo(
    vipData: VipData,
    model: VipDetailFooterViewModel = koinViewModel(),
    currentUser: CurrentUser = KoinJavaComponent.get(CurrentUser::class.java)
) {
    val context = LocalContext.current
    // remember keeps the dialog flag across recompositions; without it every recomposition would
    // reset it to false and close the dialog.
    val showDialog = remember {
        mutableStateOf(false)
    }
    val flagged = model.flagged.collectAsState()
    // observeAsState gives null until the LiveData first emits, so no duplicate handling runs
    // before then.
    val isDuplicate by model.isDuplicate.observeAsState()
    // An ad that was already reported only shows a toast; otherwise the report dialog opens.
    isDuplicate?.getContentIfNotHandled()?.let { alreadyFlagged ->
        LaunchedEffect(alreadyFlagged) {
            if (alreadyFlagged) {
                AnalyticsBuilder().withVipData(vipData).withAdAttributes().sendUserEvent("ReportAdDuplicate")
                Toast.makeText(context, R.string.already_flagged_ad, Toast.LENGTH_SHORT).show()
            } else {
                showDialog.value = true
            }
        }
    }

    if (showDialog.value) {
        // Keyed on Unit, this effect runs once each time the dialog enters composition, so
        // ReportAdBegin is sent once per opening rather than on every recomposition.
        LaunchedEffect(Unit) {
            trackReportEvent(vipData.adDetails, "ReportAdBegin")
        }
        // The dismiss lambda clears showDialog, which removes the dialog and lets a later report
        // tap open it again.
        ReportAdDialog(adDetails = vipData.adDetails) { showDialog.value = false }
    }

    Box(modifier = Modifier.background(Color.White).fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            // The timestamp row is hidden for deleted ads and for ads whose status string is
            // exactly "pending".
            if (!vipData.adDetails.isDeleted && vipData.adDetails.status != "pending") {
                Row(modifier = Modifier.padding(bottom = 16.dp)) {
                    Image(
                        painter = painterResource(R.drawable.ic_ad_details_timestamp),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.CenterVertically).offset(x = (-4).dp)
                    )
                    Text(
                        text = timeStampLabel(context, vipData.adDetails),
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = Typography.body1,
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = statusLabel(context, vipData.adDetails),
                    style = Typography.body1,
                )

                // The report link appears only when the viewer does not own the ad, the ad is not
                // deleted and the view is not a preview.
                if (currentUser.userId != vipData.adDetails.userId && !vipData.adDetails.isDeleted && !vipData.isPreview) {
                    Text(
                        text = stringResource(UiR.string.report_ad).uppercase(Locale.ROOT),
                        modifier = Modifier.clickable {
                            // While flagged is true, taps do nothing and no check request reaches
                            // the model.
                            if (!flagged.value) {
                                model.checkIfFlagged(vipData.adDetails.id)
                            }
                        },
                        color = brandColors.link,
                        style = Typography.link
                    )
                }
            }
            // A null price short-circuits the safe call to null, so the disclaimer is skipped.
            if (vipData.adDetails.price?.name == "DRIVE_AWAY") {
                Text(
                    text = stringResource(R.string.drive_away_disclaimer),
                    modifier = Modifier.padding(top = 16.dp),
                    color = neutralColors.secondary,
                    style = Typography.body1
                )
            }
        }
    }
}
