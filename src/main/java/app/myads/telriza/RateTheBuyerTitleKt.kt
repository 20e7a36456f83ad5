/*
 * Draws a centered heading block for rating a buyer: a bold 18sp title over a 15sp prompt, both in
 * the primary light-background text color, with 12dp between them. It takes no parameters, so all
 * text comes from string resources.
 */
package app.myads.telriza

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ebay.app.domain.myads.R
import com.velderex.uicomponents.R as UiComponentsR

@Composable
fun RateTheBuyerTitle() {
    // The 16dp horizontal padding keeps wrapped text off the screen edges. Center alignment places
    // each child, but line wrapping inside a text follows its own textAlign.
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title sets no textAlign, so if it wraps, its lines stay start-aligned within its
        // centered box.
        Text(
            text = stringResource(
                id = R.string.rate_your_buyer,
            ),
            color = colorResource(UiComponentsR.color.textPrimaryLightBackground),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )

        Spacer(Modifier.height(12.dp))

        Text(
            text = stringResource(R.string.help_gumtree_be_better),
            color = colorResource(UiComponentsR.color.textPrimaryLightBackground),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
    }
}
