package payments

import com.google.gson.annotations.SerializedName

/**
 * The payment provider's onboarding (KYC) page for a user; null url when none was issued.
 */
data class OnboardingLink(
    @SerializedName("url")
    val url: String?,
)
