// Stand-in for the unserved Google ID (Sign in with Google) library: the credential option the
// login screen hands to androidx CredentialManager. It only carries the server client id; no
// Google provider answers it here, so the credential request fails and the screen reports it.
package com.google.android.libraries.identity.googleid

import android.os.Bundle
import androidx.credentials.GetCustomCredentialOption

class GetSignInWithGoogleOption private constructor(
    val serverClientId: String,
    requestData: Bundle,
) : GetCustomCredentialOption(
    GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL,
    requestData,
    requestData,
    false,
) {
    class Builder(private val serverClientId: String) {
        init {
            require(serverClientId.isNotEmpty()) { "serverClientId should not be empty" }
        }

        fun build(): GetSignInWithGoogleOption =
            GetSignInWithGoogleOption(
                serverClientId,
                Bundle().apply { putString(BUNDLE_KEY_SERVER_CLIENT_ID, serverClientId) },
            )
    }

    companion object {
        const val BUNDLE_KEY_SERVER_CLIENT_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_SERVER_CLIENT_ID"
    }
}
