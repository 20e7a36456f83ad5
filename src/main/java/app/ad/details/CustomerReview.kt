package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Most fields are non-null, so text fields and scores need values; only appealResponseDate and
 * reviewDate may be null.
 */
data class CustomerReview(
    @c_2("appealResponse") var appealResponse: String,
    @c_2("userMemberSince") var userMemberSince: String,
    @c_2("friendliness") var friendliness: Int,
    @c_2("overallScore") var overallScore: Int,
    @c_2("reliability") var reliability: Int,
    @c_2("appealResponseDate") var appealResponseDate: String?,
    @c_2("appealed") var appealed: Boolean,
    @c_2("description") var description: String,
    @c_2("title") var title: String,
    @c_2("inDispute") var inDispute: Boolean,
    @c_2("quality") var quality: Int,
    @c_2("reviewDate") var reviewDate: String?,
    @c_2("id") var id: Int,
    @c_2("user") var user: String
)
