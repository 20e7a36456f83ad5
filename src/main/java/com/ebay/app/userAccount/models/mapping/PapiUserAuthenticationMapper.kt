/*
 * Copies a Gson-read PAPI login answer into a UserAuthentication field for field, adding no checks
 * or defaults of its own.
 */
package com.ebay.app.userAccount.models.mapping

import app.api.proxy.Mapper
import com.ebay.app.userAccount.models.UserAuthentication
import com.ebay.app.userAccount.models.raw.RawPapiUserAuthentication

/**
 * Maps the PAPI login answer; no answer maps to the empty authentication.
 */
class PapiUserAuthenticationMapper : Mapper<UserAuthentication, RawPapiUserAuthentication> {
    override fun mapFromRaw(rawValue: RawPapiUserAuthentication?): UserAuthentication {
        if (rawValue == null) return UserAuthentication.emptyUserAuth()
        // The arguments are positional, so their order must match UserAuthentication's
        // constructor; note that email comes first here, while userId comes first in the raw
        // class.
        return UserAuthentication(
            rawValue.email,
            rawValue.userId,
            rawValue.accessToken,
            rawValue.verificationToken,
            rawValue.phoneNumber,
            rawValue.otpSent
        )
    }
}
