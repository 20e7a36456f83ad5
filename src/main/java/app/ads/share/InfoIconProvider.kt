/*
 * Picks the MeteorIcons vector to show for an icon name string, with Tag as the default. A name is
 * matched exactly and case-sensitively after one trailing "Icon" is removed, so "CarIcon" and
 * "Car" give the same icon. Several keys share one icon, such as "HotelBed" and "HotelDoubleBed",
 * or "SpecialANCAP" and "ANCAP". A key need not match the property it returns: "VIN" gives Vin and
 * "Colour" gives Color.
 */
package app.ads.share

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.*

@Composable
fun infoIcon(name: String?): ImageVector {
    // isNullOrEmpty sends null and "" to the default without reaching the lookup, and smart-casts
    // name to non-null for the else branch. A blank name such as " " is not empty, so it falls
    // through to the else branch of the when, which also gives Tag.
    return if (name.isNullOrEmpty()) {
        // Tag is also the result for "Tags" and for any unknown key, so a Tag result alone does
        // not show which of these cases happened.
        MeteorIcons.Tag
    } else {
        // removeSuffix strips only one exact, case-sensitive "Icon" at the end: "TicketIcon"
        // becomes "Ticket", but "Ticketicon" stays as is and gets Tag, "Icon" alone becomes "" and
        // gets Tag, and "CarIconIcon" becomes "CarIcon", which has no key.
        val nameWithoutSuffix = name.removeSuffix("Icon")
        // Keys are compared by string equality, so "vin" or "Vin" does not match "VIN". A new icon
        // needs its own branch here, written without the Icon suffix.
        when (nameWithoutSuffix) {
            "Character" -> MeteorIcons.Character
            "CheckShield" -> MeteorIcons.CheckShield
            "ComputerChip" -> MeteorIcons.ComputerChip
            "Weight" -> MeteorIcons.Weight
            "Length" -> MeteorIcons.Length
            "SliderHorizontalAlternative" -> MeteorIcons.SliderHorizontalAlternative
            "TimeRest" -> MeteorIcons.TimeRestTime
            "GasStation" -> MeteorIcons.GasStation
            "Hashtag" -> MeteorIcons.HashTag
            "ProductsBriefcase" -> MeteorIcons.ProductsBriefcase
            "CarToolSteeringWheel" -> MeteorIcons.CarToolSteeringWheel
            "TechnologyContactAccessCheck" -> MeteorIcons.TechnologyContactAccessCheck
            "ScreenSizeResolutionImmersive" -> MeteorIcons.ScreenSizeResolutionImmersive
            "GenderTransgender" -> MeteorIcons.Gender
            "TimeClockCircle" -> MeteorIcons.TimeClockCircle
            "SeatNumber" -> MeteorIcons.SeatNumber
            "ShipmentInTransit" -> MeteorIcons.ShipmentInTransit
            "Ticket" -> MeteorIcons.Ticket
            "MultipleCircle" -> MeteorIcons.MultipleCircle
            "DriveTrain" -> MeteorIcons.DriveTrain
            "RewardStars" -> MeteorIcons.RewardStars
            "SpecialANCAP" -> MeteorIcons.Ancap
            "Shop" -> MeteorIcons.Shop
            "Scooter" -> MeteorIcons.Scooter
            "SeaTransportSailingBoat" -> MeteorIcons.SeaTransportSailingBoat
            "Tags" -> MeteorIcons.Tag
            "Expand" -> MeteorIcons.Expand
            "ABN" -> MeteorIcons.ABN
            "ANCAP" -> MeteorIcons.Ancap
            "Car" -> MeteorIcons.Car
            "Chair" -> MeteorIcons.Chair
            "Cog" -> MeteorIcons.Cog
            "HotelBed" -> MeteorIcons.HotelDoubleBed
            "HotelDoubleBed" -> MeteorIcons.HotelDoubleBed
            "Odometer" -> MeteorIcons.Odometer
            "Ppsr" -> MeteorIcons.Ppsr
            "PinLocation" -> MeteorIcons.PinLocation
            "RatingStar" -> MeteorIcons.RatingStar
            "VIN" -> MeteorIcons.Vin
            "AllowancesSmoking" -> MeteorIcons.Smoking
            "Calendar" -> MeteorIcons.Calendar
            "BusinessDealHandshake" -> MeteorIcons.BusinessDealHandshake
            "PaymentCoin"-> MeteorIcons.PaymentCoin
            "PeopleMan"-> MeteorIcons.PeopleMan
            "MaterialIsolation"-> MeteorIcons.MaterialIsolation
            "MultipleHome"-> MeteorIcons.MultipleHome
            "DeliveryTruck"-> MeteorIcons.DeliveryTruck
            "CarActionsSearch"-> MeteorIcons.CarActionsSearch
            "Trailer"-> MeteorIcons.Trailer
            "AppliancesFridge"-> MeteorIcons.AppliancesFridge
            "DryerMachine"-> MeteorIcons.DryerMachine
            "PhoneActionLock"-> MeteorIcons.PhoneActionLock
            "CarEngine"-> MeteorIcons.CarEngine
            "AlarmClock"-> MeteorIcons.AlarmClock
            "ParkingP"-> MeteorIcons.ParkingP
            "FamilyChildPlayBallWarning"-> MeteorIcons.FamilyChildPlayBallWarning
            "PassportHand"-> MeteorIcons.PassportHand
            "BedDouble"-> MeteorIcons.DoubleBed
            "DogSit"-> MeteorIcons.DogSit
            "WashingMachine"-> MeteorIcons.WashingMachine
            "Bicycle"-> MeteorIcons.Bicycle
            "ModernTvWide"-> MeteorIcons.ModernTvWide
            "LaptopSettings"-> MeteorIcons.LaptopSettings
            "SofaDouble"-> MeteorIcons.SofaDouble
            "ClothesDesignTapeMeasure"-> MeteorIcons.ClothesDesignTapeMeasure
            "PhoneMobileDeviceIphone"-> MeteorIcons.PhoneMobileDeviceIphone
            "BathroomTubTowel"-> MeteorIcons.BathroomTubTowel
            "HealthcareSearch"-> MeteorIcons.HealthcareSearch
            "AirConditioning"-> MeteorIcons.AirConditioning
            "SharkSwordfishFish"-> MeteorIcons.SharkSwordfish
            "ComputerRam"-> MeteorIcons.ComputerRam
            "CamperVan"-> MeteorIcons.CamperVan
            "CheckDouble"-> MeteorIcons.CheckDouble
            "Database" -> MeteorIcons.Database
            "CakeBirthday" -> MeteorIcons.CakeBirthday
            "Colour" -> MeteorIcons.Color
            "HouseHomeBuilding" -> MeteorIcons.HouseHomeBuilding
            "RecentlyChecked" -> MeteorIcons.RecentlyChecked
            "PetsAllowed" -> MeteorIcons.PetsFriendly
            "GreenLeaf" -> MeteorIcons.GreenLeaf
            else -> {
                // Any name with no branch, including a misspelt one, yields Tag rather than
                // failing, so callers always get an icon.
                MeteorIcons.Tag
            }
        }
    }
}
