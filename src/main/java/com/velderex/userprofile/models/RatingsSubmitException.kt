/*
 * Same failed-submission IllegalStateException as the one in api.ratings, in the models package.
 */
package com.velderex.userprofile.models

class RatingsSubmitException(message: String) : IllegalStateException(message)
