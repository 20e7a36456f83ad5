/*
 * Maps an icon key string from listing data to a vector icon from MeteorIcons. The key takes a
 * single path through one function: a null or empty check, removal of one trailing "Icon" suffix,
 * then an exact, case-sensitive string lookup. Every path returns an ImageVector, with the tag
 * icon covering anything unrecognised, so callers never have to handle a missing icon. Nothing is
 * kept between calls.
 */
package app.listing.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.MeteorIcons
import app.icons.getABN
import app.icons.getAirConditioning
import app.icons.getAlarmClock
import app.icons.getAncap
import app.icons.getAppliancesFridge
import app.icons.getBathroomTubTowel
import app.icons.getBicycle
import app.icons.getBusinessDealHandshake
import app.icons.getCakeBirthday
import app.icons.getCalendar
import app.icons.getCar
import app.icons.getCarActionsSearch
import app.icons.getCarEngine
import app.icons.getCarToolSteeringWheel
import app.icons.getCamperVan
import app.icons.getChair
import app.icons.getCharacter
import app.icons.getCheckDouble
import app.icons.getCheckShield
import app.icons.getClothesDesignTapeMeasure
import app.icons.getCog
import app.icons.getColor
import app.icons.getComputerChip
import app.icons.getComputerRam
import app.icons.getDatabase
import app.icons.getDeliveryTruck
import app.icons.getDogSit
import app.icons.getDoubleBed
import app.icons.getDriveTrain
import app.icons.getDryerMachine
import app.icons.getExpand
import app.icons.getFamilyChildPlayBallWarning
import app.icons.getGasStation
import app.icons.getGender
import app.icons.getGreenLeaf
import app.icons.getHashTag
import app.icons.getHealthcareSearch
import app.icons.getHotelDoubleBed
import app.icons.getHouseHomeBuilding
import app.icons.getLaptopSettings
import app.icons.getLength
import app.icons.getMaterialIsolation
import app.icons.getModernTvWide
import app.icons.getMultipleCircle
import app.icons.getMultipleHome
import app.icons.getOdometer
import app.icons.getParkingP
import app.icons.getPassportHand
import app.icons.getPaymentCoin
import app.icons.getPeopleMan
import app.icons.getPetsFriendly
import app.icons.getPhoneActionLock
import app.icons.getPhoneMobileDeviceIphone
import app.icons.getPinLocation
import app.icons.getPpsr
import app.icons.getProductsBriefcase
import app.icons.getRatingStar
import app.icons.getRecentlyChecked
import app.icons.getRewardStars
import app.icons.getScooter
import app.icons.getScreenSizeResolutionImmersive
import app.icons.getSeaTransportSailingBoat
import app.icons.getSeatNumber
import app.icons.getSharkSwordfish
import app.icons.getShipmentInTransit
import app.icons.getShop
import app.icons.getSliderHorizontalAlternative
import app.icons.getSmoking
import app.icons.getSofaDouble
import app.icons.getTag
import app.icons.getTechnologyContactAccessCheck
import app.icons.getTicket
import app.icons.getTimeClockCircle
import app.icons.getTimeRestTime
import app.icons.getTrailer
import app.icons.getVin
import app.icons.getWashingMachine
import app.icons.getWeight

@Composable
fun infoIcon(key: String?): ImageVector {
    // This check runs before the suffix is stripped. A key of exactly "Icon" therefore passes
    // here, becomes an empty string, matches no branch and still ends at the tag icon through
    // else. The same tag icon is also returned for "Tags", so a tag icon does not show whether the
    // key was known.
    if (key.isNullOrEmpty()) return MeteorIcons.getTag()
    
    // Strip 'Icon' suffix if present
    val cleanKey = key.removeSuffix("Icon")
    
    // Branch strings must match the key after only one trailing Icon is removed, so "CarIconIcon"
    // becomes "CarIcon" and falls through to the tag icon. Several keys differ from their getter's
    // name, such as "Colour" to getColor, "PetsAllowed" to getPetsFriendly, "TimeRest" to
    // getTimeRestTime and "BedDouble" to getDoubleBed. A new entry must use the exact incoming key
    // text, not the getter name. Two branches accept aliases: "HotelDoubleBed" or "HotelBed", and
    // "ANCAP" or "SpecialANCAP". A duplicated label would make the later one unreachable, because
    // when takes the first match.
    return when (cleanKey) {
        "HotelDoubleBed", "HotelBed" -> MeteorIcons.getHotelDoubleBed()
        "BedDouble" -> MeteorIcons.getDoubleBed()
        "GasStation" -> MeteorIcons.getGasStation()
        "Cog" -> MeteorIcons.getCog()
        "MultipleHome" -> MeteorIcons.getMultipleHome()
        "MultipleCircle" -> MeteorIcons.getMultipleCircle()
        "RatingStar" -> MeteorIcons.getRatingStar()
        "RecentlyChecked" -> MeteorIcons.getRecentlyChecked()
        "ProductsBriefcase" -> MeteorIcons.getProductsBriefcase()
        "CarActionsSearch" -> MeteorIcons.getCarActionsSearch()
        "CarEngine" -> MeteorIcons.getCarEngine()
        "Odometer" -> MeteorIcons.getOdometer()
        "CarToolSteeringWheel" -> MeteorIcons.getCarToolSteeringWheel()
        "Trailer" -> MeteorIcons.getTrailer()
        "PeopleMan" -> MeteorIcons.getPeopleMan()
        "CakeBirthday" -> MeteorIcons.getCakeBirthday()
        "Shop" -> MeteorIcons.getShop()
        "HouseHomeBuilding" -> MeteorIcons.getHouseHomeBuilding()
        "Calendar" -> MeteorIcons.getCalendar()
        "Colour" -> MeteorIcons.getColor()
        "BusinessDealHandshake" -> MeteorIcons.getBusinessDealHandshake()
        "Bicycle" -> MeteorIcons.getBicycle()
        "DriveTrain" -> MeteorIcons.getDriveTrain()
        "AllowancesSmoking" -> MeteorIcons.getSmoking()
        "PetsAllowed" -> MeteorIcons.getPetsFriendly()
        "GreenLeaf" -> MeteorIcons.getGreenLeaf()
        "ComputerChip" -> MeteorIcons.getComputerChip()
        "PhoneActionLock" -> MeteorIcons.getPhoneActionLock()
        "Ppsr" -> MeteorIcons.getPpsr()
        "Hashtag" -> MeteorIcons.getHashTag()
        "AirConditioning" -> MeteorIcons.getAirConditioning()
        "CheckShield" -> MeteorIcons.getCheckShield()
        "Length" -> MeteorIcons.getLength()
        "WashingMachine" -> MeteorIcons.getWashingMachine()
        "CheckDouble" -> MeteorIcons.getCheckDouble()
        "GenderTransgender" -> MeteorIcons.getGender()
        "ComputerRam" -> MeteorIcons.getComputerRam()
        "Chair" -> MeteorIcons.getChair()
        "SeatNumber" -> MeteorIcons.getSeatNumber()
        "ScreenSizeResolutionImmersive" -> MeteorIcons.getScreenSizeResolutionImmersive()
        "Database" -> MeteorIcons.getDatabase()
        "HealthcareSearch" -> MeteorIcons.getHealthcareSearch()
        "BathroomTubTowel" -> MeteorIcons.getBathroomTubTowel()
        "Car" -> MeteorIcons.getCar()
        "SliderHorizontalAlternative" -> MeteorIcons.getSliderHorizontalAlternative()
        "Character" -> MeteorIcons.getCharacter()
        "AppliancesFridge" -> MeteorIcons.getAppliancesFridge()
        "AlarmClock" -> MeteorIcons.getAlarmClock()
        "MaterialIsolation" -> MeteorIcons.getMaterialIsolation()
        "DryerMachine" -> MeteorIcons.getDryerMachine()
        "ANCAP", "SpecialANCAP" -> MeteorIcons.getAncap()
        "ParkingP" -> MeteorIcons.getParkingP()
        "SeaTransportSailingBoat" -> MeteorIcons.getSeaTransportSailingBoat()
        "Scooter" -> MeteorIcons.getScooter()
        "SharkSwordfishFish" -> MeteorIcons.getSharkSwordfish()
        "ShipmentInTransit" -> MeteorIcons.getShipmentInTransit()
        "Ticket" -> MeteorIcons.getTicket()
        "ModernTvWide" -> MeteorIcons.getModernTvWide()
        "PinLocation" -> MeteorIcons.getPinLocation()
        "DogSit" -> MeteorIcons.getDogSit()
        "CamperVan" -> MeteorIcons.getCamperVan()
        "PhoneMobileDeviceIphone" -> MeteorIcons.getPhoneMobileDeviceIphone()
        "RewardStars" -> MeteorIcons.getRewardStars()
        "Tags" -> MeteorIcons.getTag()
        "Expand" -> MeteorIcons.getExpand()
        "VIN" -> MeteorIcons.getVin()
        "TechnologyContactAccessCheck" -> MeteorIcons.getTechnologyContactAccessCheck()
        "FamilyChildPlayBallWarning" -> MeteorIcons.getFamilyChildPlayBallWarning()
        "PassportHand" -> MeteorIcons.getPassportHand()
        "ClothesDesignTapeMeasure" -> MeteorIcons.getClothesDesignTapeMeasure()
        "Weight" -> MeteorIcons.getWeight()
        "TimeRest" -> MeteorIcons.getTimeRestTime()
        "TimeClockCircle" -> MeteorIcons.getTimeClockCircle()
        "ABN" -> MeteorIcons.getABN()
        "LaptopSettings" -> MeteorIcons.getLaptopSettings()
        "SofaDouble" -> MeteorIcons.getSofaDouble()
        "PaymentCoin" -> MeteorIcons.getPaymentCoin()
        "DeliveryTruck" -> MeteorIcons.getDeliveryTruck()

        else -> MeteorIcons.getTag()
    }
}
