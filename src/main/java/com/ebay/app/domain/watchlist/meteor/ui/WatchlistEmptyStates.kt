/*
 * Renders the watchlist's placeholder screens for when no listings can be shown: an empty active
 * tab, an empty sold tab, and a signed-out prompt. Each composable holds no state. It lays out an
 * illustration, secondary-colored text and actions, and hands every tap back through the lambdas
 * it receives, so the caller decides what happens next. The two empty states share one framed,
 * centered layout and differ only in wording and test tags. The signed-out state drops the frame
 * and builds one annotated paragraph whose tagged spans route taps to sign-in or registration.
 */
package com.ebay.app.domain.watchlist.meteor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.Image
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ui.buttons2.ButtonPrimary
import app.ui.colors.CopyColors
import app.ui.colors.ShapeTokens
import app.ui.colors.EnabledLinkColor
import app.ui.colors.SurfaceColors
import app.ui.fonts.BodyTextStyles
import fonts.regular
import illustrations.IllustrationDefaults
import illustrations.getNoFavorites
import app.ui.spacing.Spacing

/**
 * Displays the empty state for the watchlist when there are no active items.
 */
@Composable
fun WatchlistEmptyActiveState(
    onSearchClick: () -> Unit,
) {
    // Background is applied before padding, so the rounded surface spans the padded area; moving
    // padding ahead of background would shrink the colored card to the bare content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = SurfaceColors.default,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = Spacing.space80, vertical = Spacing.space32)
            .testTag("watchlist_empty_active"),
        verticalArrangement = Arrangement.spacedBy(Spacing.space16),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            imageVector = IllustrationDefaults.getNoFavorites(),
            contentDescription = "No active watchlist items",
            modifier = Modifier.size(128.dp)
        )

        Text(
            text = "Your watchlist is empty",
            color = CopyColors.defaultCopySecondaryColor,
            style = BodyTextStyles.regular,
            textAlign = TextAlign.Center
        )

        // The button only forwards to onSearchClick; any navigation is left to the caller.
        ButtonPrimary(
            onClick = onSearchClick,
            modifier = Modifier.testTag("watchlist_search_button"),
            text = "Search for listings"
        )
    }
}

/**
 * Displays the empty state for the watchlist when there are no sold items.
 */
@Composable
fun WatchlistEmptySoldState(
    onSearchClick: () -> Unit,
) {
    // Same layout as the active empty state; only the texts and test tags differ, so UI tests can
    // tell which tab's empty state is on screen.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = SurfaceColors.default,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = Spacing.space80, vertical = Spacing.space32)
            .testTag("watchlist_empty_sold"),
        verticalArrangement = Arrangement.spacedBy(Spacing.space16),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            imageVector = IllustrationDefaults.getNoFavorites(),
            contentDescription = "No sold watchlist items",
            modifier = Modifier.size(128.dp)
        )

        Text(
            text = "No recent sold listings to show.",
            color = CopyColors.defaultCopySecondaryColor,
            style = BodyTextStyles.regular,
            textAlign = TextAlign.Center
        )

        ButtonPrimary(
            onClick = onSearchClick,
            modifier = Modifier.testTag("watchlist_search_sold_button"),
            text = "Search for listings"
        )
    }
}

/**
 * Displays the logged-out state for the watchlist.
 */
@Composable
fun WatchlistLoggedOutState(
    onSignInClick: () -> Unit,
    onRegisterNowClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("watchlist_logged_out"),
        verticalArrangement = Arrangement.spacedBy(Spacing.space16),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This column has no card or vertical padding, so a fixed top gap pushes the content down
        // instead.
        Spacer(modifier = Modifier.height(64.dp))

        Image(
            imageVector = IllustrationDefaults.getNoFavorites(),
            contentDescription = "Sign in to view watchlist"
        )

        Spacer(modifier = Modifier.height(Spacing.space24))

        // The paragraph is kept in a local so the click handler below queries annotations on the
        // very string that is displayed.
        val message = buildAnnotatedString {
            // The annotation is pushed before the styled span and popped after it, so its range
            // covers exactly the "Sign in" characters; the handler matches on the tag, and the
            // value string is never read.
            pushStringAnnotation("SIGN_IN", "sign_in")
            withStyle(
                SpanStyle(
                    color = ShapeTokens.EnabledLinkColor,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append("Sign in")
            }
            // withStyle closes its own style, so this pop ends the SIGN_IN annotation; without it
            // the annotation would also cover the following plain text.
            pop()
            // The newline forces the register sentence onto its own line whatever the width.
            append(" to access your saved listings.\n")
            append("Don't have an account? ")
            // Same push, style, pop pattern, under a separate tag so the two links can be told
            // apart.
            pushStringAnnotation("REGISTER", "register")
            withStyle(
                SpanStyle(
                    color = ShapeTokens.EnabledLinkColor,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append("Register now")
            }
            pop()
            append(".")
        }

        // Appears above the clickable paragraph even though the paragraph is built first; building
        // order does not affect layout.
        Text(
            text = "You have no watched listings",
            color = CopyColors.defaultCopySecondaryColor,
            style = BodyTextStyles.regular,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(Spacing.space8))

        // The handler receives the character offset of the tap. Querying each tag over
        // offset..offset yields an annotation only when the tap lands on that span, so taps on
        // plain text call neither callback. The two spans are far apart, so at most one fires.
        ClickableText(
            text = message,
            style = BodyTextStyles.regular.copy(
                color = CopyColors.defaultCopySecondaryColor,
                textAlign = TextAlign.Center,
            )
        ) { offset ->
            message.getStringAnnotations("SIGN_IN", offset, offset)
                .firstOrNull()?.let {
                    onSignInClick()
                }

            message.getStringAnnotations("REGISTER", offset, offset)
                .firstOrNull()?.let {
                    onRegisterNowClick()
                }
        }
    }
}
