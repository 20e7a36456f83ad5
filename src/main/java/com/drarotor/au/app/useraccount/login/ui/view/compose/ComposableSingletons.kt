/*
 * Holds two composable lambdas, each drawing a brand icon followed by a label. Because they are
 * stored once in an object, every caller reuses the same lambda instances across recompositions.
 * Both use a RowScope receiver, so they can only be invoked from a Row-scoped slot, where
 * RowScope.align centers each child vertically.
 */
package com.drarotor.au.app.useraccount.login.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupA
import com.drarotor.au.app.useraccount.R as AppR

object ComposableSingletons {
    /**
     * Google variant: the icon is drawn in its own colors, then the label in opaque dark gray with
     * the shared text style.
     */
    val googleButtonLambda: @Composable (RowScope.()-> Unit) =

        @Composable {
            // A tint of Color.Unspecified makes Icon skip tinting, so the drawable keeps its
            // original colors.
            Icon(
                painter = painterResource(id = AppR.drawable.ic_google_square_neutral),
                contentDescription = "Google icon",
                modifier = Modifier
                    .align(alignment = Alignment.CenterVertically),
                tint = Color.Unspecified
            )

            Text(
                text = "Sign in",
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color(0xFF1F1F1F),
                textAlign = TextAlign.Center,
                style = TextStyleGroupA.textStyleA
            )
        }
    /**
     * Unlike the Google lambda, this one pads the icon: 12 dp above and below, and 10 dp between
     * it and the label.
     */
    val facebookButtonLambda: @Composable (RowScope.() -> Unit) =


        @Composable {
            val iconModifier: Modifier =
                Modifier
                    .padding(vertical = 12.dp)
                    .padding(end = 10.dp)
                    .align(alignment = Alignment.CenterVertically)



            Icon(
                painter = painterResource(id = AppR.drawable.com_facebook_button_icon),
                contentDescription = "Facebook icon",
                modifier = iconModifier,
                tint = Color.Unspecified
            )

            Text(
                text = ("Facebook"),
                modifier = Modifier.align(Alignment.CenterVertically),
                color = Color(0xFFF2F2F2),
                textAlign = TextAlign.Center,
                style = TextStyleGroupA.textStyleA
            )
        }
}
