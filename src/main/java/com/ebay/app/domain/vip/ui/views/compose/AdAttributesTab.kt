/*
 * Renders an ad's attributes as a vertical list of label and value rows on a white, full-width
 * background. AdAttributesProvider turns the AdDetails into pairs whose first item is the label
 * and whose second is the value. Values containing "www" become links that open an ACTION_VIEW
 * intent when tapped. Dividers separate the rows but do not follow the last one.
 */
package com.ebay.app.domain.vip.ui.views.compose

import attributes.AdAttributesProvider

import android.content.Intent
import android.net.Uri

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.velderex.ads.AdDetails
import com.velderex.uicomponents.R
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.theme.TextDefaults

@Composable
fun AdAttributesTab(adDetails: AdDetails) {
    // Read here because the click lambdas need a Context to start activities, and a composition
    // local can only be read in composable scope, not inside those lambdas.
    val context = LocalContext.current

    Box(
        modifier = Modifier
            .background(Color.White)
            .fillMaxWidth()
    ) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp)) {
            // A null result renders nothing inside the column.
            val ad = AdAttributesProvider.get(adDetails)
            ad?.forEachIndexed { index, attribute ->
                val attributeValue = attribute.second
                // Values that look like web addresses are shown as links opening a browser
                val isLink = attributeValue.contains("www", ignoreCase = true)
                Column(
                    modifier = Modifier
                        .padding(top = 20.dp, bottom = 20.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    Text(
                        text = attribute.first,
                        color = colorResource(R.color.textSecondaryLightBackground),
                        style = TextDefaults.body()
                    )

                    Text(
                        text = attribute.second,
                        style = TextDefaults.body(),
                        color = if (isLink) ThemeColors.text().link() else colorResource(R.color.textPrimaryLightBackground),
                        textAlign = TextAlign.Start,
                        modifier = if (isLink) Modifier.clickable {
                            if (attributeValue.startsWith("https://") || attributeValue.startsWith("http://")) {
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(attributeValue)))
                            } else {
                                context.startActivity(
                                    Intent(
                                        Intent.ACTION_VIEW, Uri.parse("https://$attributeValue")
                                    )
                                )
                            }
                        } else Modifier
                    )
                }
                // Asks the provider again for the row count. A divider follows each row except the
                // one at index size - 1, so three attributes give dividers after rows 0 and 1
                // only.
                AdAttributesProvider.get(adDetails)?.size?.let { size ->
                    if (index < size - 1)
                        Divider(color = ThemeColors.lines().divider())
                }
            }
        }
    }
}
