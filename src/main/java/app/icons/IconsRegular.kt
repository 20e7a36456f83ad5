/*
 * Maps named icons onto drawable resources. Each top-level extension property on MeteorIcons has
 * only a @Composable getter, which passes one R.drawable id to resourceToImageVector and returns
 * the ImageVector it produces. No state is kept here and no property has a backing field, so every
 * read makes a new call with the same id. Because the getters are composable, the icons can be
 * read only from composable code. The declarations do not depend on one another, so their order
 * has no effect and a new entry can go anywhere.
 */
package app.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.velderex.meteor.R

/**
 * Each entry follows the same pattern: the receiver is MeteorIcons, and the getter names exactly
 * one drawable. R comes from com.velderex.meteor rather than app.icons, so every id must exist in
 * that package's generated R class. An id that is misspelled or absent there is a compile error,
 * not a blank icon at runtime. Two properties with the same name on MeteorIcons in this package
 * would also fail to compile.
 */
val MeteorIcons.CarToolSteeringWheel: ImageVector
    /**
     * Because this is a getter with no backing field, each access runs resourceToImageVector
     * again. A composable that reads the same icon several times can hold it in a local val, so
     * the call runs once per composition.
     */
    @Composable get() = resourceToImageVector(R.drawable.ic_car_tool_steering_wheel)
val MeteorIcons.GumtreePay: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_gumtree_pay)
/**
 * Only some drawable ids carry the meteor_ prefix. Here it is ic_meteor_question_circle, while
 * InformationCircle uses ic_information_circle. When adding an entry, copy the exact generated id
 * rather than a neighbour's naming pattern.
 */
val MeteorIcons.QuestionCircle: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_question_circle)
/**
 * Cars maps to ic_cars and Car maps to ic_meteor_car. These are two separate drawables whose
 * property names differ by a single letter, so choosing one over the other changes the picture
 * drawn.
 */
val MeteorIcons.Cars: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_cars)
val MeteorIcons.GumtreeProtect: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_gumtree_protect)
val MeteorIcons.QuickResponder: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_quick_responder)
/**
 * The property name and the drawable id do not match here: CarsguideLogo reads ic_cars_guide. A
 * search for a drawable named after the property will not find it, so follow this R reference
 * instead.
 */
val MeteorIcons.CarsguideLogo: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_cars_guide)
val MeteorIcons.HashTag: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_hashtag)
val MeteorIcons.QuickTransaction: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_quick_transaction)
val MeteorIcons.Cart: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_cart)
val MeteorIcons.HealthcareSearch: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_healthcare_search)
/**
 * RatingStar uses the prefixed ic_meteor_rating_star. Its siblings RatingStarHalfOutlined and
 * RatingStarSolid use unprefixed ids. All three are distinct resources, so replacing one of them
 * leaves the other two unchanged.
 */
val MeteorIcons.RatingStar: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_rating_star)
val MeteorIcons.Chair: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_chair)
val MeteorIcons.Helpful: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_helpful)
val MeteorIcons.RatingStarHalfOutlined: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_rating_star_half_outlined)
val MeteorIcons.Character: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_character)
val MeteorIcons.Home: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_home)
val MeteorIcons.RatingStarSolid: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_rating_star_solid)
/**
 * Check, CheckDouble and CircleCheckMark each read their own drawable. Only the first two share
 * the ic_meteor_check stem, while CircleCheckMark reads ic_circle_checkmark, which has no
 * underscore inside checkmark.
 */
val MeteorIcons.Check: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_check)
val MeteorIcons.HomeGarden: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_homegarden)
val MeteorIcons.RecentlyChecked: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_recently_checked)
val MeteorIcons.CheckBadge: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_check_badge)
/**
 * HotelDoubleBed reads ic_hotel_bed, not a double_bed id. DoubleBed further down reads
 * ic_double_bed. Replacing one of the two resources does not change the other icon.
 */
val MeteorIcons.HotelDoubleBed: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_hotel_bed)
val MeteorIcons.RectPlayVideo: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_rect_play_video)
/**
 * CheckBadgeSolid is a separate resource from CheckBadge above, and the same holds for the
 * CheckShield and LoveIt pairs. Code that switches between outline and solid swaps which property
 * it reads, so each pair needs both drawables to exist.
 */
val MeteorIcons.CheckBadgeSolid: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_check_badge_solid)
val MeteorIcons.HouseHomeBuilding: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_house_home_building)
val MeteorIcons.RewardStars: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_reward_stars)
val MeteorIcons.CheckDouble: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_check_double)
val MeteorIcons.InformationCircle: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_information_circle)
val MeteorIcons.Rude: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_rude)
val MeteorIcons.CheckShield: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_check_shield)
val MeteorIcons.ItemAsDescribed: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_item_as_described)
val MeteorIcons.Sale: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_sale)
val MeteorIcons.CheckShieldSolid: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_check_shield_solid)
val MeteorIcons.ItemNotAsDescribed: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_item_not_as_described)
val MeteorIcons.Scooter: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_scooter)
val MeteorIcons.Checklist: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_checklist)
val MeteorIcons.Jobs: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_jobs)
val MeteorIcons.ScreenSizeResolutionImmersive: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_screen_size_resolution_immersive)
val MeteorIcons.ChevronDown: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_chevron_down)
val MeteorIcons.LaptopSettings: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_laptop_settings)
val MeteorIcons.SeaTransportSailingBoat: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_sea_transport_sailing_boat)
val MeteorIcons.ChevronRight: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_chevron_right)
val MeteorIcons.Length: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_length)
val MeteorIcons.SeatNumber: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_seat_number)
val MeteorIcons.ChevronUp: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_chevron_up)
val MeteorIcons.LocationFlight: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_location_flight)
/**
 * Share, ShareExternalLink and ExternalLink are three different ids: ic_share,
 * ic_meteor_share_external_link and ic_share_external_link. The last two differ only by the
 * meteor_ prefix, and they still resolve to separate drawables.
 */
val MeteorIcons.Share: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_share)
val MeteorIcons.CircleCheckMark: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_circle_checkmark)
val MeteorIcons.LoveIt: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_love_it)
val MeteorIcons.ShareExternalLink: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_share_external_link)
val MeteorIcons.CircleClose: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_circle_close)
val MeteorIcons.LoveItSolid: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_love_it_solid)
/**
 * The id has a trailing _fish that the property name lacks: SharkSwordfish reads
 * ic_meteor_shark_swordfish_fish. Keep the id exactly as written, because R fields are matched
 * character for character.
 */
val MeteorIcons.SharkSwordfish: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_shark_swordfish_fish)
val MeteorIcons.CirclePlayVideo: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_circle_play_video)
val MeteorIcons.LowBaller: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_low_baller)
val MeteorIcons.ShipmentInTransit: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_shipment_in_transit)
val MeteorIcons.Close: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_close)
val MeteorIcons.MagnifyingGlass: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_magnifying_glass)
val MeteorIcons.Shop: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_shop)
val MeteorIcons.ClothesDesignTapeMeasure: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_clothes_design_tape_measure)
val MeteorIcons.MaterialIsolation: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_material_isolation)
val MeteorIcons.ShowedUpOnTime: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_showed_up_on_time)
val MeteorIcons.Cog: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_cog)
val MeteorIcons.Menu: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_menu)
val MeteorIcons.SliderHorizontalAlternative: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_slider_horizontal_alternative)
/**
 * The spellings differ. The property is Color, but the drawable is ic_colour, so a lookup by the
 * property's spelling in the drawable folder will miss it.
 */
val MeteorIcons.Color: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_colour)
val MeteorIcons.MessageSmall: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_message_small)
/**
 * The property is named Smoking, yet the id it reads is ic_allowances_no_smoking. Callers get
 * whatever that resource draws, whatever the property name suggests.
 */
val MeteorIcons.Smoking: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_allowances_no_smoking)
val MeteorIcons.ComputerChip: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_computer_chip)
val MeteorIcons.Minus: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_minus)
val MeteorIcons.SofaDouble: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_sofa_double)
val MeteorIcons.ComputerRam: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_computer_ram)
val MeteorIcons.ModernTvWide: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_modern_tv_wide)
val MeteorIcons.Sort: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_sort)
val MeteorIcons.CreditCard: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_credit_card)
val MeteorIcons.MultipleCircle: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_multiple_circle)
val MeteorIcons.Sport: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_sport)
/**
 * ABN is written in capitals, but Kotlin identifiers are case-sensitive, so only MeteorIcons.ABN
 * resolves, not Abn. The drawable id is the lowercase ic_abn.
 */
val MeteorIcons.ABN: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_abn)
val MeteorIcons.Database: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_database)
val MeteorIcons.MultipleHome: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_multiple_home)
val MeteorIcons.Tag: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_tag)
val MeteorIcons.AirConditioning: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_air_conditioning)
val MeteorIcons.DatingSearch: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_dating_search)
val MeteorIcons.Odometer: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_odometer)
val MeteorIcons.TechnologyContactAccessCheck: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_technology_contact_access_check)
val MeteorIcons.AlarmClock: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_alarm_clock)
/**
 * Default is only an identifier on MeteorIcons. It reads ic_meteor_default like any other entry,
 * and nothing in this getter picks it as a fallback when another icon fails.
 */
val MeteorIcons.Default: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_default)
val MeteorIcons.PageSmall: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_page_small)
val MeteorIcons.Thief: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_thief)
val MeteorIcons.AlertCircle: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_alert_circle)
val MeteorIcons.DeliveryTruck: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_delivery_truck)
/**
 * Here the id joins the two words: PaperPlane reads ic_meteor_paperplane, not paper_plane.
 * Splitting the words when retyping the id would name an R field that is not generated.
 */
val MeteorIcons.PaperPlane: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_paperplane)
val MeteorIcons.Ticket: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_ticket)
val MeteorIcons.Ancap: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_ancap)
/**
 * DidntShowUp reads ic_meteor_didnt_showup, where show and up are joined. ShowedUpOnTime, higher
 * up, reads ic_meteor_showed_up_on_time with the words split. The two spellings are not
 * interchangeable.
 */
val MeteorIcons.DidntShowUp: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_didnt_showup)
/**
 * The property name is longer than its id: ParkingP reads plain ic_parking. The trailing P exists
 * only in the Kotlin name.
 */
val MeteorIcons.ParkingP: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_parking)
val MeteorIcons.TimeAlert: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_time_alert)
val MeteorIcons.AppliancesFridge: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_appliances_fridge)
val MeteorIcons.DogSit: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_dog_sit)
val MeteorIcons.PartnershipAAMIInsurance: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_partnership_aami_insurance)
val MeteorIcons.TimeClockCircle: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_time_clock_circle)
val MeteorIcons.ArrowLeft: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_arrow_left)
val MeteorIcons.Dots: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_dots)
val MeteorIcons.PassportHand: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_passport_hand)
/**
 * TimeRestTime repeats Time in its name, but its id is ic_time_rest. TimeAlert and TimeClockCircle
 * nearby read their own separate ids.
 */
val MeteorIcons.TimeRestTime: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_time_rest)
val MeteorIcons.Auction: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_auction)
/**
 * DoubleBed and HotelDoubleBed are distinct resources, as are DoubleBed and SofaDouble. Changing
 * ic_double_bed affects only this property.
 */
val MeteorIcons.DoubleBed: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_double_bed)
val MeteorIcons.Pause: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_pause)
val MeteorIcons.Trailer: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_trailer)
val MeteorIcons.Babies: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_babies)
val MeteorIcons.DriveTrain: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_drive_train)
val MeteorIcons.PaymentCoin: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_payment_coin)
val MeteorIcons.Trophy: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_trophy)
val MeteorIcons.BarbecueGrill: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_barbecue_grill)
val MeteorIcons.DryerMachine: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_dryer_machine)
val MeteorIcons.PaypalDefault: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_paypal_default)
val MeteorIcons.Unhelpful: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_unhelpful)
val MeteorIcons.BathroomTubTowel: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_bathroom_tub_towel)
val MeteorIcons.Electronics: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_electronics)
val MeteorIcons.Pencil: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_pencil)
val MeteorIcons.Unresponsive: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_unresponsive)
val MeteorIcons.Bicycle: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_bicycle)
val MeteorIcons.Expand: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_expand)
val MeteorIcons.PencilWrite: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_pencil_write)
/**
 * Vin is used as it stands. Only the first letter is capitalised in the property, and the drawable
 * id is the lowercase ic_vin.
 */
val MeteorIcons.Vin: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_vin)
val MeteorIcons.Bin: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_bin)
/**
 * ExternalLink reads ic_share_external_link, whose id begins with share. It is still not the same
 * drawable as ShareExternalLink, which reads the prefixed id.
 */
val MeteorIcons.ExternalLink: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_share_external_link)
val MeteorIcons.PeopleMan: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_people_man)
val MeteorIcons.WashingMachine: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_washing_machine)
val MeteorIcons.BookOpen: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_book_open)
val MeteorIcons.Eye: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_eye)
val MeteorIcons.Pets: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_pets)
val MeteorIcons.Weight: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_weight)
val MeteorIcons.Bookmark: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_bookmark)
val MeteorIcons.FairNegotiation: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_fair_negotiation)
/**
 * PetsFriendly reads ic_pets_allowed, while Pets above reads ic_pets. The two icons are separate
 * resources, so changing one does not alter the other.
 */
val MeteorIcons.PetsFriendly: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_pets_allowed)
val MeteorIcons.Wrench: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_wrench)
val MeteorIcons.BusinessDealHandshake: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_business_deal_handshake)
val MeteorIcons.FamilyChildPlayBallWarning: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_family_child_play_ball_warning)
val MeteorIcons.Phone: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_phone)
val MeteorIcons.ButtonRefreshArrow: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_button_refresh_arrow)
val MeteorIcons.FilePaperDocument: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_file_paper_document)
val MeteorIcons.PhoneActionLock: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_phone_action_lock)
val MeteorIcons.CakeBirthday: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_cake_birthday)
val MeteorIcons.Flag: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_flag)
val MeteorIcons.PhoneMobileDeviceIphone: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_phone_mobile_device_iphone)
val MeteorIcons.Calendar: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_calendar)
val MeteorIcons.FloorPlan: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_floor_plan)
val MeteorIcons.PicturePolaroidLandscape: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_picture_polaroid_landscape)
val MeteorIcons.CamperVan: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_camper_van)
val MeteorIcons.Free: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_free)
val MeteorIcons.PinLocation: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_pin_location)
val MeteorIcons.CancelledOffer: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_cancelled_offer)
val MeteorIcons.Friendly: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_friendly)
/**
 * Play reads the unprefixed ic_play, while Pause reads ic_meteor_pause. CirclePlayVideo and
 * RectPlayVideo have prefixed ids of their own. A play or pause toggle therefore draws from two
 * differently named resources.
 */
val MeteorIcons.Play: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_play)
/**
 * Car reads ic_meteor_car. Its longer relatives CarCrash, CarSearch, CarEngine, CarActionsSearch
 * and CarToolSteeringWheel each map to their own drawable, and only some of those ids carry the
 * prefix.
 */
val MeteorIcons.Car: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_car)
val MeteorIcons.GasStation: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_gas_station)
val MeteorIcons.Polite: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_polite)
val MeteorIcons.CarActionsSearch: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_car_actions_search)
val MeteorIcons.Gender: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_gender)
/**
 * Ppsr is used as it stands. Only the first letter is capitalised, so MeteorIcons.PPSR would not
 * resolve, and the id is ic_ppsr.
 */
val MeteorIcons.Ppsr: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_ppsr)
val MeteorIcons.CarCrash: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_car_crash)
val MeteorIcons.GraphStatsAscend: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_graph_stats_ascend)
val MeteorIcons.ProductsBriefcase: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_products_briefcase)
val MeteorIcons.CarEngine: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_car_engine)
val MeteorIcons.GreenLeaf: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_green_leaf)
val MeteorIcons.ProtectionShieldStar: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_protection_shield_star)
/**
 * CarSearch reads ic_meteor_car_search, while CarActionsSearch reads the unprefixed
 * ic_car_actions_search. Despite the similar names, they are two drawables.
 */
val MeteorIcons.CarSearch: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_car_search)
val MeteorIcons.GumtreeBrandmark: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_meteor_gumtree_brandmark)
/**
 * Any entry added after this one works like the rest: one getter, one R.drawable id, and no shared
 * state. Whatever position the entry takes in this list, callers reach it by name as
 * MeteorIcons.PublicProfile and the like.
 */
val MeteorIcons.PublicProfile: ImageVector
    @Composable get() = resourceToImageVector(R.drawable.ic_public_profile)
