/*
 * Maps each named illustration to drawable resource ids through composable extensions on
 * IllustrationDefaults. Most functions pass a light and a dark resource id to pickIllustration and
 * return the ImageVector it produces. Those with a single drawable pass the same id as both
 * variants, so the result does not depend on which variant is chosen. A few return the raw
 * drawable id as an Int instead, and the caller loads it. Every function is @Composable, so each
 * can only be called during composition.
 */
package illustrations

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.velderex.meteor.R
import illustrations.picker.pickIllustration

/**
 * The run scope function binds the resource id to this, so one id fills both theme slots without
 * repeating the constant; the same pattern recurs below.
 */
@Composable
fun IllustrationDefaults.getCalculator(): ImageVector =
    R.drawable.ils_meteor_calculator.run {
        pickIllustration(
            lightThemeIllustration = this,
            darkThemeIllustration = this
        )
    }

@Composable
fun IllustrationDefaults.getCarInspect(): ImageVector =
    R.drawable.ils_car_inspect.run {
        pickIllustration(
            lightThemeIllustration = this,
            darkThemeIllustration = this
        )
    }

@Composable
fun IllustrationDefaults.getCarWithAutorecord(): ImageVector =
    R.drawable.ils_car_with_autorecord.run {
        pickIllustration(
            lightThemeIllustration = this,
            darkThemeIllustration = this
        )
    }

@Composable
fun IllustrationDefaults.getCarWithPpsr(): ImageVector =
    R.drawable.ils_car_with_ppsr.run {
        pickIllustration(
            lightThemeIllustration = this,
            darkThemeIllustration = this
        )
    }

/**
 * Separate light and dark drawables are given here, so the returned vector depends on which
 * variant pickIllustration selects.
 */
@Composable
fun IllustrationDefaults.getEmptyListing(): ImageVector {
    return pickIllustration(
        lightThemeIllustration = R.drawable.ils_empty_listings_light,
        darkThemeIllustration = R.drawable.ils_empty_listings_dark
    )
}

/**
 * Returns an Int resource id rather than an ImageVector, so no theme variant is chosen here and
 * the caller must resolve the drawable itself.
 */
@Composable
fun IllustrationDefaults.getFairWorkOmbudsman(): Int = R.drawable.ils_meteor_fair_work_ombudsman

@Composable
fun IllustrationDefaults.getItemSold(): ImageVector {
    return pickIllustration(
        lightThemeIllustration = R.drawable.ils_item_sold_light,
        darkThemeIllustration = R.drawable.ils_item_sold_dark
    )
}

@Composable
fun IllustrationDefaults.getNoActiveListing(): ImageVector {
    return pickIllustration(
        lightThemeIllustration = R.drawable.ils_meteor_no_active_listings_light,
        darkThemeIllustration = R.drawable.ils_meteor_no_active_listings_dark
    )
}

/**
 * The return type is inferred from pickIllustration and matches the explicit ImageVector of the
 * sibling functions.
 */
@Composable
fun IllustrationDefaults.getNoFavorites() = pickIllustration(
    lightThemeIllustration = R.drawable.ils_no_favourites_light,
    darkThemeIllustration = R.drawable.ils_no_favourites_dark
)

@Composable
fun IllustrationDefaults.getNoRatings() = pickIllustration(
    lightThemeIllustration = R.drawable.ils_meteor_no_ratings_light,
    darkThemeIllustration = R.drawable.ils_meteor_no_ratings_dark
)

@Composable
fun IllustrationDefaults.getNetworkConnectivity() = pickIllustration(
    lightThemeIllustration = R.drawable.ils_network_connectivity_light,
    darkThemeIllustration = R.drawable.ils_network_connectivity_dark
)

@Composable
fun IllustrationDefaults.getOfferCounter(): ImageVector =
    R.drawable.ils_meteor_offer_counter.run {
        pickIllustration(
            lightThemeIllustration = this,
            darkThemeIllustration = this
        )
    }

@Composable
fun IllustrationDefaults.getOfferRespond(): ImageVector =
    R.drawable.ils_meteor_offer_respond.run {
        pickIllustration(
            lightThemeIllustration = this,
            darkThemeIllustration = this
        )
    }

/**
 * A single-line form of the same-id pattern; the return type is inferred rather than declared.
 */
@Composable
fun IllustrationDefaults.getOfferSend() = R.drawable.ils_meteor_offer_send.run {
    pickIllustration(lightThemeIllustration = this, darkThemeIllustration = this)
}

@Composable
fun IllustrationDefaults.getOptIntoGumtreePay(): ImageVector =
    R.drawable.ils_meteor_opt_in_to_gumtreepay.run {
        pickIllustration(
            lightThemeIllustration = this,
            darkThemeIllustration = this
        )
    }

/**
 * Like getFairWorkOmbudsman, this yields a bare resource id for the caller to load.
 */
@Composable
fun IllustrationDefaults.getPartnershipLoanOptionsAi(): Int =
    R.drawable.ils_partnership_loan_options_ai

@Composable
fun IllustrationDefaults.getPetInsurance(): Int =
    R.drawable.ils_pet_insurance

/**
 * Has light and dark variants, as getEmptyListing does.
 */
@Composable
fun IllustrationDefaults.getRatingSuccessfully(): ImageVector {
    return pickIllustration(
        lightThemeIllustration = R.drawable.ils_rating_successfully_light,
        darkThemeIllustration = R.drawable.ils_rating_successfully_dark
    )
}

@Composable
fun IllustrationDefaults.getRemoveCircle(): ImageVector {
    return pickIllustration(
        lightThemeIllustration = R.drawable.ils_remove_circle_light,
        darkThemeIllustration = R.drawable.ils_remove_circle_dark
    )
}

@Composable
fun IllustrationDefaults.getRspca(): ImageVector =
    R.drawable.ils_rspca.run {
        pickIllustration(
            lightThemeIllustration = this,
            darkThemeIllustration = this
        )
    }

@Composable
fun IllustrationDefaults.getTelescope(): ImageVector =
    R.drawable.ils_meteor_telescope.run {
        pickIllustration(
            lightThemeIllustration = this,
            darkThemeIllustration = this
        )
    }
