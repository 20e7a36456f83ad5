/*
 * Holds either a UserProfileItem on success or an error with an optional ApiError.
 */
package userprofile.ratings.model

import app.network.error.ApiError

sealed class ProfileResult {
    class Success(val data: UserProfileItem): ProfileResult()
    class Error(val error: ApiError? = null): ProfileResult()
}
