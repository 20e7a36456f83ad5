package ui.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.MeteorIcons
import app.icons.getHome
import app.icons.getCar
import app.icons.getMultipleCircle
import app.icons.getProductsBriefcase
import app.icons.getWrench
import app.icons.getPicturePolaroidLandscape
import app.icons.getClothesDesignTapeMeasure
import app.icons.getSport
import app.icons.getCharacter
import app.icons.getCart
import app.icons.getTicket
import app.icons.getBookOpen
import app.icons.getBarbecueGrill
import app.icons.getSeaTransportSailingBoat
import app.icons.getPets
import app.icons.getPhoneMobileDeviceIphone
import app.icons.getFree
import app.icons.getTag

/**
 * Ids are matched as exact strings, so padded or numeric forms like "09296" fall through.
 */
object IconResolver {
    @Composable
    fun getImageVector(id: String): ImageVector? = when (id) {
        "9296" -> MeteorIcons.getHome()
        "9300" -> MeteorIcons.getMultipleCircle()
        "18393" -> MeteorIcons.getBookOpen()
        "0" -> MeteorIcons.getTag()
        "18314" -> MeteorIcons.getSport()
        "18433" -> MeteorIcons.getPets()
        "18420" -> MeteorIcons.getSeaTransportSailingBoat()
        "18361" -> MeteorIcons.getTicket()
        "18308" -> MeteorIcons.getClothesDesignTapeMeasure()
        "18297" -> MeteorIcons.getPicturePolaroidLandscape()
        "18319" -> MeteorIcons.getCart()
        "9303" -> MeteorIcons.getWrench()
        "9302" -> MeteorIcons.getProductsBriefcase()
        "18318" -> MeteorIcons.getCharacter()
        "18397" -> MeteorIcons.getBarbecueGrill()
        "20045" -> MeteorIcons.getPhoneMobileDeviceIphone()
        "9299" -> MeteorIcons.getCar()
        "55555" -> MeteorIcons.getFree()
        else -> null
    }
}
