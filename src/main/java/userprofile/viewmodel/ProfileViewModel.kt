package userprofile.viewmodel

import androidx.lifecycle.ViewModel
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import userprofile.ratings.model.ProfileResult

/**
 * View model the profile Koin module builds per request over the shared profile repository.
 */
class ProfileViewModel(private val repository: GumtreeUserProfileRepository) : ViewModel() {

    suspend fun getProfile(userId: String): ProfileResult = repository.getProfile(userId)
}
