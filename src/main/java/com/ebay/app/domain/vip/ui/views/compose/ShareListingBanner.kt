/*
 * Renders a full-width banner with a title on the left and a row of tappable share icons pushed to
 * the right edge. When composed, it obtains the VipAdViewModel and a ContactActions instance from
 * Koin. It asks ContactActions which of three known apps are installed and gathers the answers
 * into a ShareTargets value. Each icon is shown only when its target's install flag is true. A tap
 * routes through a small private function that forwards that target's package name via the view
 * model's shareEvent().
 */
package com.ebay.app.domain.vip.ui.views.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.viewmodels.VipAdViewModel
import contact.ContactActions
import org.koin.androidx.compose.get
import org.koin.androidx.compose.koinViewModel
import sharing.ShareTarget
import sharing.ShareTargets
import theme.AppTextStyles

@Composable
internal fun ShareListingBanner() {
    val viewModel: VipAdViewModel = koinViewModel()
    val vipNavigation: ContactActions = get()

    // Built without remember, so isAppInstalled is queried again for all three packages on every
    // recomposition. The generic entry is constructed with install set to true, so its icon is
    // shown even when none of the three apps is installed.
    val shareTargets = ShareTargets(
        facebook = shareTarget(vipNavigation, "com.facebook.katana"),
        whatsapp = shareTarget(vipNavigation, "com.whatsapp"),
        messenger = shareTarget(vipNavigation, "com.facebook.orca"),
        generic = ShareTarget("", true)
    )

    Box(modifier = Modifier.background(Color.k()).fillMaxWidth()) {

        // The 14dp padding sits inside the full-width box, so it insets both the title and the
        // icon group.
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.share_listing),
                style = AppTextStyles.bannerTitle,
            )
            // Weight 1f gives the spacer all leftover width, pushing the icon group to the end of
            // the row whatever the title's length.
            Spacer(modifier = Modifier.weight(1f))

            // Icons appear as messenger, WhatsApp, Facebook, generic, which differs from the
            // ShareTargets argument order. A hidden icon leaves no gap because spacedBy only
            // separates children that are actually emitted.
            Row(horizontalArrangement = Arrangement.spacedBy(15.dp)) {

                if (shareTargets.messenger.install) {
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_share_messenger),
                        contentDescription = "messenger icon",
                        modifier = Modifier.clickable {
                            shareToMessenger(viewModel, shareTargets)
                        },
                    )
                }

                if (shareTargets.whatsapp.install) {
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_share_whatsapp),
                        contentDescription = "whatsapp icon",
                        modifier = Modifier.clickable {
                            shareToWhatsapp(viewModel, shareTargets)
                        },
                    )
                }

                if (shareTargets.facebook.install) {
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_share_facebook),
                        contentDescription = "facebook icon",
                        modifier = Modifier.clickable {
                            shareToFacebook(viewModel, shareTargets)
                        },
                    )
                }

                if (shareTargets.generic.install) {
                    Image(
                        imageVector = ImageVector.vectorResource(R.drawable.ic_share_generic),
                        contentDescription = "generic icon",
                        modifier = Modifier.clickable {
                            shareToGeneric(viewModel, shareTargets)
                        },
                    )
                }
            }
        }
    }
}

/**
 * The four share functions differ only in which ShareTargets field supplies the package name, so
 * using the wrong field here would attribute the tap to another target.
 */
private fun shareToMessenger(
    viewModel: VipAdViewModel,
    shareTargets: ShareTargets
) {
    viewModel.shareEvent().n(shareTargets.messenger.packageName)
}

private fun shareToWhatsapp(
    viewModel: VipAdViewModel,
    shareTargets: ShareTargets
) {
    viewModel.shareEvent().n(shareTargets.whatsapp.packageName)
}

private fun shareToFacebook(
    viewModel: VipAdViewModel,
    shareTargets: ShareTargets
) {
    viewModel.shareEvent().n(shareTargets.facebook.packageName)
}

private fun shareToGeneric(
    viewModel: VipAdViewModel,
    shareTargets: ShareTargets
) {
    viewModel.shareEvent().n(shareTargets.generic.packageName)
}

// A share target is only offered when its app is installed.
private fun shareTarget(
    vipNavigation: ContactActions,
    packageName: String
): ShareTarget {
    // The result only decides visibility. The package name is kept either way, so a ShareTarget
    // for a missing app still carries its name.
    val install = vipNavigation.isAppInstalled(packageName)
    return ShareTarget(packageName, install)
}
