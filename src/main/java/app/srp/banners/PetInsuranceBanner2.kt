/*
 * Draws a tappable card that advertises pet insurance. Tapping it opens an advice web page through
 * a view intent and records a click action. PetInsuranceBanner builds the layout and captures the
 * composition's Context, which its click handler passes to openPetInsuranceAdvice. That function
 * does no UI work and accepts any Context.
 */
package app.srp.banners

import app.analytics2.AnalyticsBuilder
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.domain.vip.R
import theme.CaptionStyles
import theme.FinePrintStyles
import theme.LinkStyles
import theme.TitleStyles
import theme.colorScheme
import theme.contentColors

@Composable
fun PetInsuranceBanner() {
    // LocalContext can only be read during composition, so it is read here and the click lambda
    // below captures the value.
    val context = LocalContext.current
    // The title has two spans: the first keeps the title style's colour, and the appended suffix
    // is tinted with the scheme's accent colour.
    val subtitle = buildAnnotatedString {
        append("Pet Insurance")
        withStyle(style = SpanStyle(color = colorScheme.accent)) {
            append(" with Marketplace")
        }
    }
    Surface(
        modifier = Modifier
            .padding(6.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable {
                openPetInsuranceAdvice(context)
            },
        shape = MaterialTheme.shapes.medium,
        elevation = 5.dp
    ) {
        Row(
            modifier = Modifier
                .background(Color.Unspecified)
                .padding(12.dp)
        ) {
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_pets_insurance),
                contentDescription = "pet icon"
            )
            Column(modifier = Modifier.padding(start = 10.dp)) {
                Row {
                    Text(
                        text = subtitle,
                        style = TitleStyles.medium
                    )
                    // The weighted spacer takes all leftover width in the row, which pushes the
                    // link text to the right edge.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = "Find out more",
                        style = LinkStyles.regular
                    )
                }
                Row {
                    Row(modifier = Modifier.padding(top = 6.dp)) {
                        Text(
                            text = "Together with",
                            style = CaptionStyles.regular
                        )
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.pet_insurance_com_au),
                            contentDescription = "pet insurance image",
                            modifier = Modifier.padding(start = 6.dp)
                        )
                        // The same weighted spacer pushes the terms notice to the far right of
                        // this inner row.
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = "T&C apply",
                            color = contentColors.subdued,
                            style = FinePrintStyles.small
                        )
                    }
                }
            }
        }
    }
}

fun openPetInsuranceAdvice(context: Context) {
    // The intent is launched before tracking, so if startActivity throws, for example when no app
    // handles the view intent, the click is never tracked.
    context.startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://www.marketplace.example/advice/pet-insurance/")
        )
    )
    // A fresh builder is created on every click, and flush is called on it before trackAction
    // records the fixed action name.
    AnalyticsBuilder().flush().trackAction("PetInsuranceClick")
}
