/*
 * Maps fixed string ids to MeteorIcons vectors so callers can show an icon for an id.
 */
package ui.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.MeteorIcons
import app.icons.Home
import app.icons.Car
import app.icons.MultipleCircle
import app.icons.ProductsBriefcase
import app.icons.Wrench
import app.icons.PicturePolaroidLandscape
import app.icons.ClothesDesignTapeMeasure
import app.icons.Sport
import app.icons.Character
import app.icons.Cart
import app.icons.Ticket
import app.icons.BookOpen
import app.icons.BarbecueGrill
import app.icons.SeaTransportSailingBoat
import app.icons.Pets
import app.icons.PhoneMobileDeviceIphone
import app.icons.Free
import app.icons.Tag

object IconResolver {
    @Composable
    fun getImageVector(id: String): ImageVector? = when (id) {
        "9296" -> MeteorIcons.Home
        "9300" -> MeteorIcons.MultipleCircle
        "18393" -> MeteorIcons.BookOpen
        "0" -> MeteorIcons.Tag
        "18314" -> MeteorIcons.Sport
        "18433" -> MeteorIcons.Pets
        "18420" -> MeteorIcons.SeaTransportSailingBoat
        "18361" -> MeteorIcons.Ticket
        "18308" -> MeteorIcons.ClothesDesignTapeMeasure
        "18297" -> MeteorIcons.PicturePolaroidLandscape
        "18319" -> MeteorIcons.Cart
        "9303" -> MeteorIcons.Wrench
        "9302" -> MeteorIcons.ProductsBriefcase
        "18318" -> MeteorIcons.Character
        "18397" -> MeteorIcons.BarbecueGrill
        "20045" -> MeteorIcons.PhoneMobileDeviceIphone
        "9299" -> MeteorIcons.Car
        "55555" -> MeteorIcons.Free
        else -> null
    }
}
