package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ui.buttons2.ButtonPrimary
import app.ui.colors.DividerColors
import app.ui.colors.PillsStyleFirst
import app.ui.colors.PillsStyleSecond
import app.ui.colors.getDisabledColor
import app.ui.disclosures.DisclosurePrimary
import app.ui.divider.HorizontalDivider as drawHorizontalDivider
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import fonts.getBoldTitleSmall
import fonts.getRegular

import com.drarotor.au.app.payment.R

/**
 * Success content for the shipping checkout: the confirmation e-mail (when present)
 * and a shipping disclosure with a link.
 *
 * @param email The e-mail address the confirmation was sent to; hidden when blank.
 * @param onLinkClick Called with the learn-more URL when the disclosure link is clicked.
 */
@Composable
fun PaymentsShippingCheckoutSuccessInnerContent(
	email: String,
	onLinkClick: (String) -> Unit
) {
	Column(
		modifier = Modifier,
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.CenterHorizontally
	) {
		// A blank e-mail (empty or whitespace only) hides both the label and the pill, while the
		// divider and disclosure below always render.
		if (email.isNotBlank()) {
			Text(
				modifier = Modifier
					.padding(vertical = 16.dp)
					.fillMaxWidth(),
				text = stringResource(id = R.string.payments_checkout_success_message_email),
				style = BodyTextStyles.getRegular()
			)
			TextPill(email)
		}
		drawHorizontalDivider(Modifier.padding(vertical = 16.dp))
		Spacer(modifier = Modifier.height(24.dp))
		// stringResource is composable, so the URL is read here during composition rather than
		// inside the click lambda, which runs outside composition.
		val articleUrl = stringResource(id = R.string.payments_checkout_shipping_learn_more_url)
		DisclosurePrimary(
            title = stringResource(id = R.string.payments_checkout_shipping_disclosure_title),
            description = stringResource(id = R.string.payments_checkout_shipping_disclosure),
            onAction = { onLinkClick(articleUrl)}
		)
	}
}

/**
 * Composable widget for showing a success state.
 *
 * Includes a success image, a title, and a button for continuing with the flow.
 *
 * @param title The string resource of the main title to show on the success screen.
 * @param onDoneClick The click lambda for the main button.
 * @param modifier A base modifier for the success content.
 * @param illustration The illustration to show above the title.
 * @param subtitle An additional subtitle to show after the title.
 * @param buttonText The text for the main continuation button.
 * @param content Additional info to show, between the subtitle and the button.
 */
@Composable
fun PaymentsSuccessContent(
    @StringRes title: Int,
    onDoneClick: () -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes illustration: Int = R.drawable.success_ftp,
    @StringRes subtitle: Int? = null,
    @StringRes buttonText: Int = R.string.payments_button_done,
    content: @Composable () -> Unit = {}
) {
    // The resource title becomes an AnnotatedString with no styling, so both entry points render
    // through the same layout.
    PaymentsSuccessContentWithTitle(
        title = AnnotatedString(stringResource(title)),
        onDoneClick= onDoneClick,
        modifier = modifier,
        illustration = illustration,
        subtitleRes = subtitle,
        buttonTextRes = buttonText,
        content = content
    )
}

/**
 * Composable widget for showing a success state with an already built title.
 *
 * Includes a success image, a title, and a button for continuing with the flow.
 *
 * @param title The main title to show on the success screen.
 * @param onDoneClick The click lambda for the main button.
 * @param modifier A base modifier for the success content.
 * @param illustration The illustration to show above the title.
 * @param subtitleRes An additional subtitle to show after the title.
 * @param buttonTextRes The text for the main continuation button.
 * @param content Additional info to show, between the subtitle and the button.
 */
@Composable
fun PaymentsSuccessContentWithTitle(
    title: AnnotatedString,
    onDoneClick: () -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes illustration: Int = R.drawable.success_ftp,
    @StringRes subtitleRes: Int? = null,
    @StringRes buttonTextRes: Int = R.string.payments_button_done,
    content: @Composable () -> Unit = {}
) {
    // fillMaxSize gives the column a bounded height; without it the weighted child above the
    // button has no leftover space to fill.
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top
    ) {
        // weight(1f) gives this column only the height left after the divider and button, so those
        // two stay pinned at the bottom and only this area scrolls. Because padding comes after
        // verticalScroll, the 24dp padding scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = illustration),
                contentDescription = "Success",
                modifier = Modifier.padding(top = 24.dp)
            )
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = title,
                textAlign = TextAlign.Center,
                style = TitleStyles.getBoldTitleSmall()
            )
            // The 16dp spacer exists only with a subtitle, so a missing subtitle leaves no extra
            // gap under the title.
            if (subtitleRes != null) {
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(subtitleRes),
                    style = BodyTextStyles.getRegular()
                )
            }
            // Caller content sits inside the scrolling area with no spacer before it, so it must
            // supply its own top spacing.
            content()
        }
        Divider(color = DividerColors.getDefaultColor())
        // The button sits outside the scroll area, so it stays visible however long the content
        // is.
        ButtonPrimary(
            text = stringResource(buttonTextRes),
            onClick = onDoneClick,
            modifier = Modifier.padding(24.dp)
        )
    }
}

@Composable
fun TextPill(text: String) {
	// Background is applied before padding, so the pill colour also fills the 16dp by 10dp padding
	// around the text.
	Text(
		modifier = Modifier
			.background(
				color = PillsStyleFirst.getDisabledColor(),
				shape = RoundedCornerShape(8.dp)
			)
			.padding(horizontal = 16.dp, vertical = 10.dp),
		text = text,
		color = PillsStyleSecond.getDisabledColor(),
		style = SubheadlineTextStyles.getRegular()
	)
}
