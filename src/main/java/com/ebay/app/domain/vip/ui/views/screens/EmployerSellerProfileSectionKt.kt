/*
 * Builds an employer profile card from an EmployerSellerProfile: a logo loaded asynchronously from
 * a URL, an optional title and subtitle, and a full-width secondary button.
 * EmployerSellerProfileSection passes the profile's logo URL to EmployerProfileImage and stacks
 * every item in one column, 16dp apart. Pressing the button hands the profile's randomUserId to
 * the caller's onClick, so the caller decides what happens next.
 */
package com.ebay.app.domain.vip.ui.views.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonSecondary
import coil.compose.SubcomposeAsyncImage
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import app.ui.fonts.OverlineTextScope
import app.ui.fonts.SubheadlineTextScope
import fonts.getBoldTitleCompact
import fonts.getRegular

@Composable
fun EmployerProfileImage(modifier: Modifier = Modifier, imageUrl: String) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // With an empty error slot, a logo that fails to load leaves the box blank.
        // ContentScale.Fit scales the whole image to fit inside the bounds without cropping it.
        SubcomposeAsyncImage(
            model = imageUrl,
            contentDescription = "employer logo",
            modifier = Modifier.fillMaxSize(),
            error = { },
            contentScale = ContentScale.Fit
        )
    }
}

@Composable
fun EmployerSellerProfileSection(
    modifier: Modifier,
    data: AdMapping.SellerProfile.EmployerSellerProfile,
    onClick: (String) -> Unit
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // sizeIn caps the box at 56dp each way, so the image's fillMaxSize fills no more than
            // 56 by 56dp.
            EmployerProfileImage(
                modifier = Modifier.sizeIn(maxWidth = 56.dp, maxHeight = 56.dp),
                imageUrl = data.logo
            )
            // An empty title is skipped entirely, so the column gets no blank row and no extra
            // 16dp gap. The subtitle check below works the same way.
            if (data.title.length > 0) {
                Text(
                    text = data.title,
                    style = OverlineTextScope.getBoldTitleCompact(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            if (data.subtitle.length > 0) {
                Text(
                    text = data.subtitle,
                    style = SubheadlineTextScope.getRegular(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            // The button label comes from the profile's cta field.
            ButtonSecondary(
                onClick = { onClick(data.randomUserId) },
                modifier = Modifier.fillMaxWidth(),
                text = data.cta
            )
        }
    }
}
