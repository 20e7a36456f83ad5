package app.profile2

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.CheckShieldSolid
import app.icons.MeteorIcons
import app.icons.Phone
import app.ui.colors.CopyColors

/**
 * The icons on the left of the verification sheet's rows: the contact details row and the
 * identity (Gumtree Pay) row. Held as single lambda instances so rows do not rebuild them.
 */
internal object VerificationDetailIconColumn {
    val PhoneEnvelope: @Composable () -> Unit = {
        Icon(
            imageVector = MeteorIcons.Phone,
            contentDescription = "Contact details",
            modifier = Modifier.size(24.dp),
        )
    }

    val Shield: @Composable () -> Unit = {
        Icon(
            imageVector = MeteorIcons.CheckShieldSolid,
            contentDescription = "Identity verified",
            modifier = Modifier.size(24.dp),
            tint = CopyColors.getPositiveCopyTextColor(),
        )
    }
}
