/*
 * Renders the top of an ad detail page in Compose. It shows an optional WANTED label and the
 * trimmed title. When the header view state has arrived, it adds the price block and
 * specifications. Below them sit a clickable location line and a payment icon when the seller
 * profile allows one. DetailHeader starts VipAdLoader.loadHeader and observes headerViewState, so
 * the price and specifications appear only after that LiveData emits. A location tap goes to
 * handleLocationClick, which reads the same observed state and can mute the location text through
 * a MutableState shared with the composable.
 */
package com.ebay.app.domain.vip.ui.views.compose

import Bg.AppColors
import Bg.BodyStyles
import Bg.CaptionStyles
import Bg.HeadingStyles
import Gg.SellerProfileState
import Vd.AdDetailsChecks
import a6.AnalyticsHelper
import android.content.Context
import android.text.Html
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import c6.VipData
import com.ebay.app.domain.vip.R
import com.velderex.ads.AdDetails
import l6.ContactActions
import o6.LocationAction
import o6.VipDetailHeaderViewState
import o6.VipPriceState
import org.koin.androidx.compose.get
import org.koin.androidx.compose.getViewModel
import q6.VipAdLoader
import q6.VipLocationUtils

/**
 * contactActions defaults to an instance resolved through Koin. When premium is null or not a
 * Success state, the payment icon is simply omitted.
 */
@Composable
internal fun DetailHeader(
    vipData: VipData,
    premium: SellerProfileState?,
    contactActions: ContactActions = get()
) {
    // This same Context is handed to loadHeader and to the click handler, so both act in the
    // hosting activity's context.
    val context: Context = LocalContext.current
    // state to hold the location text color
    val stateColor = remember { mutableStateOf(AppColors.brand.main) }

    // logic on initialising the map viewstate
    val adDetails: AdDetails = vipData.adDetails
    // The view model is resolved through Koin's getViewModel, so recompositions reuse one loader
    // instead of starting a fresh one each time.
    val mapViewModel = getViewModel<VipAdLoader>()
    // observeAsState yields null until headerViewState first emits. While it is null, the whole
    // price and specifications block below is skipped.
    val mapState: State<VipDetailHeaderViewState?> =
        mapViewModel.headerViewState.observeAsState()
    // This call runs when DetailHeader enters composition and again only when vipData changes.
    // The header state arrives later through headerViewState.
    LaunchedEffect(vipData) {
        mapViewModel.loadHeader(vipData, context)
    }

    // the header of this page
    Box(
        modifier = Modifier
            .background(Color.White)
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp)
        ) {
            // adding the wanted label if the ad is a wanted ad
            if (adDetails.adType == "WANTED") {
                // The match on adType is exact and case sensitive, so only the literal value
                // WANTED adds this label.
                Text(
                    text = "WANTED",
                    style = BodyStyles.regular,
                    modifier = Modifier
                        .padding(bottom = 5.dp)
                )
            }
            // A null title renders as an empty string. Titles longer than two lines are cut off by
            // maxLines.
            Text(
                text = adDetails.title?.trim() ?: "",
                style = HeadingStyles.small,
                maxLines = 2,
            )

            // adding price screen conditionally
            if (mapState.value != null) {
                // If the state exists but priceState is null, neither the price nor the spacer is
                // drawn, and only the specifications follow.
                val priceState: VipPriceState? = mapState.value?.priceState
                priceState?.let {
                    // only shows the price if there's an amount present
                    if (priceState.price.amount.isNotEmpty())
                    {
                        // The guard above reads price.amount, so a price that has a label but an
                        // empty amount never reaches PriceScreen.
                        PriceScreen(vipPriceState = priceState)
                    } else {
                        // The fixed 30dp gap keeps the layout height steady when there is a price
                        // state but no amount to show.
                        Spacer(modifier = Modifier.height(30.dp))
                    }
                }

                // showing list of parameters
                mapState.value?.specifications?.forEach { spec ->
                    Text(
                        text = spec ?: "",
                        style = BodyStyles.regular,
                    )
                }
            }

            // row with the location and the Gumtree Pay icon
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Both the icon and the text sit inside this clickable row, so a tap on either one
                // triggers the location handling.
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp)
                        // handles the location action on click
                        .clickable(
                        onClick = {
                            handleLocationClick(
                                context,
                                contactActions,
                                vipData,
                                mapViewModel,
                                mapState,
                                stateColor
                            )
                        }
                    ),
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_location),
                        contentDescription = "",
                        modifier = Modifier.align(alignment = Alignment.CenterVertically),
                        colorFilter = ColorFilter.tint(AppColors.brand.main)
                    )
                    // The colour comes from stateColor, so when a NoLocation tap changes that
                    // state, this text recomposes in the muted colour.
                    Text(
                        text = getLocationText(
                            context,
                            adDetails,
                        ),
                        modifier = Modifier.padding(start = 8.dp),
                        style = BodyStyles.regular,
                        color = getStateColor(stateColor)
                    )
                }
                // Gumtree Pay icon
                if (premium is SellerProfileState.Success) {
                    // Both checks must pass: the profile must have loaded successfully and must
                    // have the payment flag set.
                    if (premium.profile.isGumtreePayEnabled) {
                        Image(
                            painter = painterResource(com.velderex.meteor.R.drawable.ic_gumtree_pay),
                            contentDescription = null,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The value is read inside composition, so Compose tracks it, and later writes from the click
 * handler trigger recomposition.
 */
private fun getStateColor(state: State<Color>) : Color {
    return state.value
}

/**
 * This runs as a plain callback from onClick, so it acts on whatever header state is current at
 * tap time, not at composition time.
 */
private fun handleLocationClick(
    context: Context,
    contactActions: ContactActions,
    vipData: VipData,
    viewModel: VipAdLoader,
    state: State<VipDetailHeaderViewState?>,
    colorState: MutableState<Color>
) {
    // Before the header state loads, the action is null, and a tap falls through to the empty
    // branch and does nothing.
    val action = state.value?.locationAction
    when (action) {
        is LocationAction.OpenMap -> {
            val address = action.address

            // the map intent is only used if there is an available map activity and the address is valid
            val mapIntent = VipLocationUtils.buildMapIntent(address)
                ?.takeIf {
                    // A map intent is used only when an installed app can resolve it and the
                    // address passes validation. Otherwise the user sees the error toast.
                    it.resolveActivity(context.packageManager) != null &&
                        VipLocationUtils.isValidMapAddress(address)
                }

            if (mapIntent != null) {
                contactActions.openMap(context, address, mapIntent)
            } else {
                Toast.makeText(context, R.string.start_map_error, Toast.LENGTH_LONG).show()
            }

            // Tracking is independent of the outcome above, so a MapClick event is recorded even
            // when only the error toast appeared.
            if (AdDetailsChecks.isTrackable(vipData.adDetails)) {
                val category = vipData.adDetails.category
                if (viewModel.isTrackedCategory(category?.id)) {
                    AnalyticsHelper().tracker().trackEvent("MapClick")
                }
            }
        }

        is LocationAction.OpenApplication -> contactActions.openApplication(
            context,
            action.addresses
        )

        // The muted colour stays until DetailHeader leaves composition, because the remembered
        // state has no keys and nothing resets it.
        LocationAction.NoLocation -> {
            colorState.value = AppColors.neutral.muted
        }

        // This branch covers the not-yet-loaded header, so the when expression remains exhaustive.
        null -> {}
    }
}


/**
 * PriceScreen draws one row: an optional label, the amount, a column with breakdown and price
 * type, and an optional tag badge.
 */
@Composable
internal fun PriceScreen(
    vipPriceState: VipPriceState
) {
    val price = vipPriceState.price

    // Despite its name, this is a colour resource id, which colorResource resolves for both the
    // label and the amount.
    val priceText = vipPriceState.priceColor

    val priceTextFontSize = vipPriceState.priceTextFontSize
    val priceBreakdown = vipPriceState.priceBreakdown

    // Float sizes are compared exactly. For example, 18.0f maps to small and 34.0f to large, while
    // any other value, such as 24.0f, falls back to medium.
    val vipPriceTextStyle = when (priceTextFontSize) {
        18.0f -> HeadingStyles.small
        34.0f -> HeadingStyles.large
        else -> HeadingStyles.medium
    }

    Row(
        modifier = Modifier
            .padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An empty label is left out entirely instead of taking up space.
        if (price.label.isNotEmpty()) {
            Text(
                text = price.label, modifier = Modifier
                    .padding(top = 6.dp)
                    .align(Alignment.Top),
                color = colorResource(priceText),
                style = HeadingStyles.small,
            )
        }
        // The amount is drawn even when empty, because this composable does not check it.
        Text(
            text = price.amount,
            color = colorResource(priceText),
            style = vipPriceTextStyle,
        )

        // price breakdown and price type
        Column(
            modifier = Modifier
                .padding(top = 8.dp),
        ) {
            // When present, the breakdown shows a tiny label, the old value struck through, and an
            // asterisk, all on one line.
            if (priceBreakdown != null) {
                Row {
                    Text(
                        text = priceBreakdown.label,
                        modifier = Modifier
                            .padding(top = 4.dp),
                        fontSize = 6.sp)
                    Text(text = priceBreakdown.value, style = CaptionStyles.regular.copy(
                        textDecoration = TextDecoration.LineThrough,
                    ))
                    Text("*", style = CaptionStyles.regular)
                }
            }
            // priceType is always drawn, so an empty string still adds its padding.
            Text(price.priceType, modifier = Modifier.padding(
                start = 12.dp,
                top = 6.dp
            ), style = CaptionStyles.regular)
        }

        // A null or empty tag both produce null here, so no badge is drawn in either case.
        val nonEmptyTagVat = price.tag
            ?.takeIf { it.isNotEmpty() }

        // tag shown with a parcel icon
        nonEmptyTagVat?.let { tag ->
            Row(
                modifier = Modifier
                    .padding(
                        top = 6.dp,
                        start = 6.dp
                    )
                    .background(AppColors.highlight.main),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(com.velderex.uicomponents.R.drawable.ic_parcel),
                    contentDescription = null,
                    modifier = Modifier.padding(
                        start = 5.dp,
                        top = 4.dp,
                        bottom = 4.dp
                    ),
                )
                Text(
                    text = tag,
                    modifier = Modifier
                        .padding(
                            start = 5.dp,
                            end = 4.dp
                        )
                        .align(Alignment.CenterVertically),
                    color = AppColors.highlight.contrast,
                    textAlign = TextAlign.Center,
                    style = BodyStyles.regular,
                )
            }
        }
    }
}

/**
 * The suburb is formatted by VipLocationUtils, and Html.fromHtml turns any markup or entities into
 * plain text, so "&amp;" becomes "&". With the extended-area promotion and an empty location, the
 * result is the prefix string followed by a single trailing space.
 */
internal fun getLocationText(context: Context, ad: AdDetails): String {
    val suburb = VipLocationUtils.getSuburb(ad)

    val formattedSuburb = VipLocationUtils.formatLocation(
        ad,
        suburb
    )
    var formatted = if (formattedSuburb.isNotEmpty()) Html.fromHtml(formattedSuburb, Html.FROM_HTML_MODE_LEGACY).toString() else ""

    if (hasExtendedAreaTopAd(ad)) {
        formatted = "${context.getString(R.string.promote_extended_area_top_ad_location)} $formatted"
    }

    return formatted
}

private fun hasExtendedAreaTopAd(ad: AdDetails): Boolean {
    // Only exact matches on the promotion code count. A null promotions list gives null here,
    // which isNullOrEmpty treats as absent.
    val promotions = ad.promotions?.filter { it == "AD_EXT_AREA_TOP_AD" }
    return !promotions.isNullOrEmpty()
}
