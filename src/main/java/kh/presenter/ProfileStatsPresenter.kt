/*
 * Builds a list of profile statistics for a user and hands it to a ProfileStatsView. loadProfile
 * asks the user profile repository for the profile by id. In the callback, a null profile hides
 * the stats. Otherwise it collects registration date, active listings, response time and response
 * rate entries, in that order. Each helper adds an entry only when its source field is present
 * and, where formatted, non-empty, so the list can end up empty, which hides the view.
 */
package kh.presenter

import app.login.LoginManager
import app.login.ProfileStringFormatter
import com.ebay.app.R
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.ResourceRetriever
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.models.UserStatisticEntry
import io.reactivex.disposables.CompositeDisposable

class ProfileStatsPresenter(
    private val view: ProfileStatsView,
    private val profileStringFormatter: ProfileStringFormatter = ProfileStringFormatter(),
    private val userManager: LoginManager = LoginManager.getInstance(),
    private val resourceRetriever: ResourceRetriever = AppInstance2.getInstance(),
    private val userProfileRepository: UserProfileRepository = UserProfileRepository.getInstance()
) {

    private val disposables = CompositeDisposable()

    private fun addActiveListings(profile: UserProfile, statsList: MutableList<UserStatisticEntry>) {
        // A null count, or a count of zero or less, adds no entry; a count of 3 adds the
        // ActiveListings string formatted with "3".
        profile.activeAdCount?.toInt()?.let { activeAdCount ->
            if (activeAdCount > 0) {
                val stateIcon = R.drawable.ic_profile_stats_sale
                val stateString = resourceRetriever.getString(R.string.ActiveListings, activeAdCount.toString())
                statsList.add(UserStatisticEntry(stateIcon, stateString))
            }
        }
    }

    private fun addResponseTime(profile: UserProfile, statsList: MutableList<UserStatisticEntry>) {
        profile.averageMessagingResponseTimeMS?.let { averageMessagingResponseTime ->
            val responseString = profileStringFormatter.formatResponseTime(averageMessagingResponseTime.toLong())
            // An empty formatted time is skipped, so no blank row appears.
            if (responseString.isNotEmpty())
                statsList.add(UserStatisticEntry(R.drawable.ic_profile_stats_clock, responseString))
        }
    }

    private fun addRegistrationDate(profile: UserProfile, badgeVisible: Boolean, statsList: MutableList<UserStatisticEntry>) {
        // The member-since entry appears only when the caller says the badge is visible.
        if (badgeVisible) {
            profile.userRegistrationDate?.let { userRegistrationDate ->
                val regString = profileStringFormatter.formatMemberSince(userRegistrationDate)
                statsList.add(UserStatisticEntry(R.drawable.ic_profile_stats_calendar, regString))
            }
        }
    }

    private fun addResponseRate(profile: UserProfile, statsList: MutableList<UserStatisticEntry>) {
        profile.responseRate?.let { messageReplyRate ->
            val replyRateString = profileStringFormatter.formatResponseRate(messageReplyRate.toInt())
            if (replyRateString.isNotEmpty())
                statsList.add((UserStatisticEntry(R.drawable.ic_profile_stats_reply_rate, replyRateString)))
        }
    }

    /**
     * Called from the repository callback; a null profile hides the whole stats section.
     */
    private fun onProfileLoaded(badgeVisible: Boolean, profile: UserProfile?) {
        if (profile != null) {
            showProfile(profile, badgeVisible)
        } else {
            hideStats()
        }
    }

    private fun hideStats() {
        view.setOverallVisibility(false)
    }

    private fun showProfile(profile: UserProfile, badgeVisible: Boolean) {
        val stats = mutableListOf<UserStatisticEntry>()

        addRegistrationDate(profile, badgeVisible, stats)
        addActiveListings(profile, stats)
        addResponseTime(profile, stats)
        addResponseRate(profile, stats)

        // Visibility is set before the list; an empty list hides the section but is still passed
        // to setStats.
        view.setOverallVisibility(stats.isNotEmpty())
        view.setStats(stats)
    }

    fun dispose() = disposables.clear()

    fun loadProfile(userId: String?, badgeVisible: Boolean) {
        // A null or empty id hides the stats without asking the repository.
        if (userId.isNullOrEmpty()) {
            hideStats()
        } else {
            userProfileRepository.loadForUserWithCallback(userId) {
                onProfileLoaded(badgeVisible, it)
            }
        }
    }

    interface ProfileStatsView {
        fun setStats(stats: List<UserStatisticEntry>)
        fun setOverallVisibility(visible: Boolean)
        fun display(userId: String, badgeVisible: Boolean = false)
    }

}
