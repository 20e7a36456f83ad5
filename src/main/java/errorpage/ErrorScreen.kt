/*
 * A centred, full-screen error layout. The caller supplies every text and both callbacks, and the
 * only values read from elsewhere are the theme's card background and error colour.
 */
package errorpage

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeAccessors
import com.velderex.uicomponents.compose.HtmlText

/**
 * A full-screen error page: icon, title, heading and a text whose links go to [onLinkClick], with
 * one button below.
 */
@Composable
fun ErrorScreen(
    icon: ImageVector,
    title: String,
    heading: String,
    text: String,
    buttonText: String,
    onButtonClick: () -> Unit,
    onLinkClick: (String) -> Unit,
) {
    // fillMaxSize with centred arrangement places the group in the middle of whatever space the
    // caller gives. Padding comes after background in the chain, so the background reaches the
    // edges while the content is inset.
    Column(
        modifier = Modifier.fillMaxSize().background(ThemeAccessors.shapeScheme.cardBackground).padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // title is used only as the icon's content description for accessibility and is not drawn
        // as text; heading is the visible headline.
        Icon(icon, contentDescription = title, modifier = Modifier.size(48.dp), tint = ThemeAccessors.contentColors.error)
        Text(heading, modifier = Modifier.padding(top = 16.dp), fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        // text is rendered as HTML, and taps on its links are handed to onLinkClick.
        HtmlText(htmlText = text, modifier = Modifier.padding(top = 8.dp), onLinkClick = onLinkClick)
        Button(onClick = onButtonClick, modifier = Modifier.padding(top = 24.dp)) { Text(buttonText) }
    }
}
