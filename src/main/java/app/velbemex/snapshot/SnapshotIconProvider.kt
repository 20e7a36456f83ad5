/*
 * Maps an icon name string to a MeteorIcons vector, with Tag as the fallback. A single trailing
 * "Icon" is cut off before matching, so "CarIcon" and "Car" both give MeteorIcons.Car. Matching is
 * exact and case-sensitive, and any name not listed ends at Tag.
 */
package app.velbemex.snapshot

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.*
import kotlin.text.removeSuffix

/**
 * Marked Composable, so it can be called only from composition, although the body reads no
 * composition state and just returns a fixed vector per name. Callers get a non-null ImageVector
 * for every input.
 */
@Composable
fun infoIconFor(name: String?): ImageVector {
    // Null and "" skip the suffix step and give Tag at once; a bare "Icon" becomes "" after
    // removeSuffix and reaches the else branch instead, which also gives Tag.
    if (name.isNullOrEmpty()) {
        return MeteorIcons.Tag
    } else {
        // removeSuffix cuts at most one trailing "Icon": "RatingStarIcon" -> "RatingStar" ->
        // RatingStar, but "car" or "CarIcons" match nothing and give Tag. Several keys are aliases
        // or renames: "SpecialANCAP" and "ANCAP" both give Ancap, "HotelBed" and "HotelDoubleBed"
        // both give HotelDoubleBed, "Tags" gives Tag, and "PetsAllowed", "Colour", "Hashtag" and
        // "VIN" map to icons with other names. A new key must be the name without its "Icon"
        // ending, spelt exactly.
        return when (name.removeSuffix("Icon")) {
            "CarToolSteeringWheel" -> MeteorIcons.CarToolSteeringWheel
            "DriveTrain" -> MeteorIcons.DriveTrain
            "ScreenSizeResolutionImmersive" -> MeteorIcons.ScreenSizeResolutionImmersive
            "ModernTvWide" -> MeteorIcons.ModernTvWide
            "PetsAllowed" -> MeteorIcons.PetsFriendly
            "PhoneMobileDeviceIphone" -> MeteorIcons.PhoneMobileDeviceIphone
            "SpecialANCAP" -> MeteorIcons.Ancap
            "ANCAP" -> MeteorIcons.Ancap
            "MultipleHome" -> MeteorIcons.MultipleHome
            "Odometer" -> MeteorIcons.Odometer
            "CakeBirthday" -> MeteorIcons.CakeBirthday
            "BedDouble" -> MeteorIcons.DoubleBed
            "SofaDouble" -> MeteorIcons.SofaDouble
            "Bicycle" -> MeteorIcons.Bicycle
            "Chair" -> MeteorIcons.Chair
            "SliderHorizontalAlternative" -> MeteorIcons.SliderHorizontalAlternative
            "SharkSwordfishFish" -> MeteorIcons.SharkSwordfish
            "GenderTransgender" -> MeteorIcons.Gender
            "GreenLeaf" -> MeteorIcons.GreenLeaf
            "Colour" -> MeteorIcons.Color
            "BusinessDealHandshake" -> MeteorIcons.BusinessDealHandshake
            "MaterialIsolation" -> MeteorIcons.MaterialIsolation
            "AllowancesSmoking" -> MeteorIcons.Smoking
            "Scooter" -> MeteorIcons.Scooter
            "Expand" -> MeteorIcons.Expand
            "Hashtag" -> MeteorIcons.HashTag
            "Ticket" -> MeteorIcons.Ticket
            "WashingMachine" -> MeteorIcons.WashingMachine
            "ParkingP" -> MeteorIcons.ParkingP
            "TimeClockCircle" -> MeteorIcons.TimeClockCircle
            "SeaTransportSailingBoat" -> MeteorIcons.SeaTransportSailingBoat
            "Cog" -> MeteorIcons.Cog
            "Car" -> MeteorIcons.Car
            "TechnologyContactAccessCheck" -> MeteorIcons.TechnologyContactAccessCheck
            "Calendar" -> MeteorIcons.Calendar
            "CheckShield" -> MeteorIcons.CheckShield
            "GasStation" -> MeteorIcons.GasStation
            "ProductsBriefcase" -> MeteorIcons.ProductsBriefcase
            "PhoneActionLock" -> MeteorIcons.PhoneActionLock
            "RatingStar" -> MeteorIcons.RatingStar
            "Weight" -> MeteorIcons.Weight
            "FamilyChildPlayBallWarning" -> MeteorIcons.FamilyChildPlayBallWarning
            "Ppsr" -> MeteorIcons.Ppsr
            "ComputerChip" -> MeteorIcons.ComputerChip
            "PassportHand" -> MeteorIcons.PassportHand
            "TimeRest" -> MeteorIcons.TimeRestTime
            "ClothesDesignTapeMeasure" -> MeteorIcons.ClothesDesignTapeMeasure
            "RewardStars" -> MeteorIcons.RewardStars
            "PeopleMan" -> MeteorIcons.PeopleMan
            "ComputerRam" -> MeteorIcons.ComputerRam
            "HealthcareSearch" -> MeteorIcons.HealthcareSearch
            "MultipleCircle" -> MeteorIcons.MultipleCircle
            "Length" -> MeteorIcons.Length
            "DogSit" -> MeteorIcons.DogSit
            "HotelBed" -> MeteorIcons.HotelDoubleBed
            "HotelDoubleBed" -> MeteorIcons.HotelDoubleBed
            "PinLocation" -> MeteorIcons.PinLocation
            "LaptopSettings" -> MeteorIcons.LaptopSettings
            "Shop" -> MeteorIcons.Shop
            "Tags" -> MeteorIcons.Tag
            "SeatNumber" -> MeteorIcons.SeatNumber
            "ShipmentInTransit" -> MeteorIcons.ShipmentInTransit
            "CarEngine" -> MeteorIcons.CarEngine
            "PaymentCoin" -> MeteorIcons.PaymentCoin
            "Character" -> MeteorIcons.Character
            "AirConditioning" -> MeteorIcons.AirConditioning
            "DryerMachine" -> MeteorIcons.DryerMachine
            "AlarmClock" -> MeteorIcons.AlarmClock
            "VIN" -> MeteorIcons.Vin
            "BathroomTubTowel" -> MeteorIcons.BathroomTubTowel
            "Trailer" -> MeteorIcons.Trailer
            "DeliveryTruck" -> MeteorIcons.DeliveryTruck
            "Database" -> MeteorIcons.Database
            "ABN" -> MeteorIcons.ABN
            "CarActionsSearch" -> MeteorIcons.CarActionsSearch
            "RecentlyChecked" -> MeteorIcons.RecentlyChecked
            "CamperVan" -> MeteorIcons.CamperVan
            "HouseHomeBuilding" -> MeteorIcons.HouseHomeBuilding
            "AppliancesFridge" -> MeteorIcons.AppliancesFridge
            "CheckDouble" -> MeteorIcons.CheckDouble

            else -> MeteorIcons.Tag
        }

    }
}
