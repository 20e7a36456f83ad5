/*
 * Renders a scrollable profile "About" section from an AboutData value and turns its optional
 * fields into tappable rows that hand off to other apps. AboutContent shows each block only when
 * its field is non-null and reports taps to onElementClick as fixed event names. Website, phone
 * and location taps go to openWebsite, dialPhone and openMap, which build intents and check that
 * some activity can handle them before starting one. Phone number and location start behind a
 * "Show" row that calls a setter on AboutData, and the row switches only when a later composition
 * reads the flag as true.
 */
package app.profile.about

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.net.toUri
import app.icons.MeteorIcons
import app.icons.NamedIcon
import app.icons.Phone
import app.icons.PinLocation
import app.icons.ShareExternalLink
import app.ui.colors.SurfaceTokenGroupE
import app.ui.colors.enabledTabColorOne
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import app.ui.spacing.Spacing
import app.ui.spacing.Space2
import app.ui.spacing.Space3
import com.velderex.meteor.organisms.dialogs.DialogPageActivity
import logging.Logger

/**
 * Sections follow a fixed order: about text, dealer license, website, phone, trading hours,
 * location. Each section puts its own Space3 spacer inside its null check, so an absent field
 * leaves no gap.
 */
@Composable
fun AboutContent(
    aboutData: AboutData,
    onElementClick: (String) -> Unit
) {
    // The scroll state is remembered so the scroll position survives recomposition, and the whole
    // column scrolls as one unit.
    val scrollState = rememberScrollState()
    // The context is read here during composition because the click lambdas run later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .background(SurfaceTokenGroupE.enabledTabColorOne)
            .padding(start = Spacing.Space3, end = Spacing.Space3, bottom = Spacing.Space3)
            .fillMaxWidth()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The remembered flag lives inside the let block, so its state is dropped whenever content
        // becomes null.
        aboutData.content?.let { about ->
            var expanded by remember { mutableStateOf(false) }
            Spacer(modifier = Modifier.height(Spacing.Space3))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "About",
                    style = TitleStyles.BoldTitleCompact
                )
                Spacer(modifier = Modifier.height(Spacing.Space2))
                // Layout reports overflow after the text is measured. Text that needs seven lines
                // at this width is cut to five with an ellipsis, so hasVisualOverflow sets
                // expanded to true and the link appears on the following recomposition. Four lines
                // leave it false.
                Text(
                    text = about,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5,
                    onTextLayout = { expanded = it.hasVisualOverflow },
                    style = SubheadlineTextStyles.Regular
                )
            }
            if (expanded) {
                Spacer(modifier = Modifier.height(Spacing.Space2))
                Text(
                    text = "Show more",
                    style = SubheadlineTextStyles.SubheadlineUnderline,
                    modifier = Modifier.clickable {
                        // The full text opens in a separate activity titled "About" instead of
                        // growing inline, so this column never shows more than five lines.
                        DialogPageActivity.start(
                            context = context,
                            content = about,
                            title = "About"
                        )
                    }
                )
            }
        }

        aboutData.dealerLicense?.let { dealerLicense ->
            Spacer(modifier = Modifier.height(Spacing.Space3))
            AboutItem(
                title = "Dealer license",
                content = dealerLicense
            )
        }
        // An empty website string is treated the same as null, so no row is drawn for it.
        val website = aboutData.website?.takeIf { it.isNotEmpty() }
        website?.let { website ->
            Spacer(modifier = Modifier.height(Spacing.Space3))
            // On tap, the event is reported and the raw value logged before openWebsite validates
            // it, so invalid values are still logged.
            AboutItem(
                title = "Website",
                content = "Visit website",
                icon = NamedIcon("Website", MeteorIcons.ShareExternalLink),
                onClick = {
                    onElementClick("ClickWebsite")
                    Logger.instance.log(website)
                    openWebsite(context = context, url = website)
                }
            )
        }

        val phone = aboutData.phoneNumber
        phone?.let { number ->
            Spacer(modifier = Modifier.height(Spacing.Space3))
            // The flag picks between the real number, which dials on tap, and a placeholder row
            // that only reveals it.
            if (aboutData.showPhoneNumber) {
                AboutItem(
                    title = "Phone number",
                    content = number,
                    icon = NamedIcon("Phone", MeteorIcons.Phone),
                    onClick = {
                        dialPhone(context = context, phoneNumber = number)
                        onElementClick("CallNumber")
                    }
                )
            } else {
                // This tap neither dials nor shows anything itself; it only sets the flag through
                // AboutData.
                AboutItem(
                    title = "Phone number",
                    content = "Show number",
                    icon = NamedIcon("Phone", MeteorIcons.Phone),
                    onClick = {
                        onElementClick("ShowNumber")
                        aboutData.setShowPhoneNumber(true)
                    }
                )
            }
        }

        aboutData.tradingHours?.let { tradingHoursData ->
            Spacer(modifier = Modifier.height(Spacing.Space3))
            AboutItemList(
                title = "Trading hours",
                list = tradingHoursData
            )
            // Extra trading-time text is nested under trading hours, so on its own it is never
            // shown.
            aboutData.additionalTradingTimeInfo?.let { additionalTradingTimeInfo ->
                Spacer(modifier = Modifier.height(Spacing.Space2))
                Text(text = additionalTradingTimeInfo)
            }
        }

        aboutData.location?.let { location ->
            Spacer(modifier = Modifier.height(Spacing.Space3))
            // This uses the same reveal pattern as the phone row: the placeholder sets the flag,
            // and a later tap on the real row opens the map.
            if (aboutData.showLocation) {
                AboutItem(
                    title = "Location",
                    content = location,
                    icon = NamedIcon("Location", MeteorIcons.PinLocation),
                    onClick = {
                        onElementClick("ClickLocation")
                        openMap(context = context, address = aboutData.location)
                    }
                )
            } else {
                AboutItem(
                    title = "Location",
                    content = "Show location",
                    icon = NamedIcon("Location", MeteorIcons.PinLocation),
                    onClick = {
                        onElementClick("ShowLocation")
                        aboutData.setShowLocation(true)
                    }
                )
            }
        }
    }
}

/**
 * The intent is pinned to the Google Maps package. If no activity there resolves it, a web maps
 * URL is opened with an unpinned ACTION_VIEW intent.
 */
private fun openMap(context: Context, address: String) {
    // Uri.encode escapes spaces and commas, so the whole address stays one q value. With 0,0 as
    // coordinates and a query, the map app searches for the query.
    val geoUri = "geo:0,0?q=${Uri.encode(address)}".toUri()
    val mapsIntent = Intent(Intent.ACTION_VIEW, geoUri).apply {
        setPackage("com.google.android.apps.maps")
    }

    // The result is null when the pinned package is absent or cannot handle geo URIs.
    if (mapsIntent.resolveActivity(context.packageManager) != null) {
        context.startActivity(mapsIntent)
    } else {
        // Fallback to browser if no map app
        val browserUri =
            "https://maps.google.com/?q=${Uri.encode(address)}".toUri()
        val browserIntent = Intent(Intent.ACTION_VIEW, browserUri)
        context.startActivity(browserIntent)
    }
}

/**
 * ACTION_DIAL only opens the dialer with the number filled in and places no call, so it needs no
 * call permission.
 */
private fun dialPhone(context: Context, phoneNumber: String) {
    // Encoding turns characters such as '#' and spaces into escapes, so they stay part of the
    // number and do not end the URI.
    val uri = "tel:${Uri.encode(phoneNumber)}".toUri()
    val intent = Intent(Intent.ACTION_DIAL, uri)
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
    } else {
        Toast.makeText(context, "No dialer app found", Toast.LENGTH_SHORT).show()
    }
}

/**
 * The scheme is normalised first, then the string is matched against Patterns.WEB_URL. Every
 * failure, whether a bad link, no browser or a failed launch, ends in a short toast instead of an
 * exception.
 */
fun openWebsite(context: Context, url: String) {
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
        val secureUrl = "https://$url"
        // The prefixed string, not the raw value, is what gets validated and opened.
        if (Patterns.WEB_URL.matcher(secureUrl).matches()) {
            val intent = Intent(Intent.ACTION_VIEW, secureUrl.toUri())
            // The catch also covers a start that fails even though resolution succeeded.
            try {
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Toast.makeText(
                        context,
                        "No browser app found to open this link.",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show()
            }
            // The return keeps this path from reaching any code after the branch.
            return
        } else {
            Toast.makeText(context, "Website link not valid.", Toast.LENGTH_SHORT)
                .show()
        }
    } else if (Patterns.WEB_URL.matcher(url).matches()) {
        val intent = Intent(Intent.ACTION_VIEW, url.toUri())
        try {
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                Toast.makeText(
                    context,
                    "No browser app found to open this link.",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "Something went wrong.", Toast.LENGTH_SHORT).show()
        }
    } else {
        Toast.makeText(context, "Website link not valid.", Toast.LENGTH_SHORT)
            .show()
    }
}
