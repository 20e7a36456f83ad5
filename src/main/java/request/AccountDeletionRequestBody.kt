package request

/** Body of PAPI users/delete: the signed-in account's name (its e-mail) and its password. */
data class AccountDeletionRequestBody(val username: String, val password: String)

/** Body of PAPI users/social/delete: the account's name, its social provider and that provider's token. */
data class SocialAccountDeletionRequestBody(val username: String, val provider: String, val token: String)
