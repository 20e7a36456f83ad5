/*
 * Shows an add-on card title followed by a small question-mark icon that calls onHelpClick when
 * tapped. The title colour depends on the card status. The icon gets an accessibility label built
 * from the title and a test tag that callers can override.
 */
package addon.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.icons.MeteorIcons
import app.icons.QuestionCircle
import app.ui.colors.BaseHolder
import app.ui.colors.CopyDefaultHolder
import app.ui.colors.ScrimTokens
import app.ui.colors.DefaultCopyColor
import app.ui.colors.DefaultCopySecondaryColor
import app.ui.colors.enabledButtonColorOne
import app.ui.fonts.TitleStyles
import com.ebay.app.velbemex.ui.v2.addons.AddOnCardStatus

/**
 * The caller's modifier styles only the Row. The icon builds its own Modifier, so a caller's
 * modifier never reaches the icon.
 */
@Composable
internal fun AddOnTitleRow(
    title: String,
    onHelpClick: () -> Unit,
    status: AddOnCardStatus,
    modifier: Modifier = Modifier,
    testTag: String = "addOnHelpIcon",
) {

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only PURCHASABLE gets the default copy colour. Every other status falls to the else
        // branch and gets the secondary colour.
        val text =
            when (status) {
                AddOnCardStatus.PURCHASABLE -> ScrimTokens.DefaultCopyColor
                else -> CopyDefaultHolder.DefaultCopySecondaryColor
            }
        Text(
            text = title,
            color = text,
            style = TitleStyles.boldTitle(),
        )
        // Padding comes before size and clickable, so the 4dp gap stays outside the tap area. Only
        // the 18dp icon responds to clicks, not the title text.
        Icon(
            imageVector = MeteorIcons.QuestionCircle,
            contentDescription = "More info about $title",
            modifier = Modifier
                .padding(start = 4.dp)
                .size(18.dp)
                .clickable(onClick = onHelpClick)
                .testTag(testTag),
            tint = BaseHolder.enabledButtonColorOne
        )
    }
}
