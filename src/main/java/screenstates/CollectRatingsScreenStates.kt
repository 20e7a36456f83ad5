/*
 * Each state is either a data-less singleton or a data class carrying what the screen needs to
 * draw it. Because the class is sealed, a `when` over these states must cover every subclass or
 * use `else`, so adding a state affects every exhaustive `when`.
 */
package screenstates

import android.os.Bundle
import ratingmodels.LannoNia

/**
 * What the rate-a-user screen shows, as CollectRatingsViewModel emits it step by step.
 */
sealed class CollectRatingsScreenStates {
    object Loading : CollectRatingsScreenStates()
    object LoadingHidden : CollectRatingsScreenStates()
    object SubmitError : CollectRatingsScreenStates()
    object Finish : CollectRatingsScreenStates()
    object OverlayShown : CollectRatingsScreenStates()
    object TagsReset : CollectRatingsScreenStates()
    /**
     * PositiveSelected, NeutralSelected and NegativeSelected are the three rating choices.
     */
    object PositiveSelected : CollectRatingsScreenStates()
    object NeutralSelected : CollectRatingsScreenStates()
    object NegativeSelected : CollectRatingsScreenStates()
    data class Result(val bundle: Bundle) : CollectRatingsScreenStates()
    data class RateUserTitle(val userName: String) : CollectRatingsScreenStates()
    data class TagSelected(val position: Int) : CollectRatingsScreenStates()
    data class TagUnselected(val position: Int) : CollectRatingsScreenStates()
    /**
     * The tag list is kept as its `LannoNia` items.
     */
    data class TagsLoaded(val tags: List<LannoNia>) : CollectRatingsScreenStates()
}
