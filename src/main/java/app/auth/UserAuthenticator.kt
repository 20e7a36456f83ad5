/*
 * Signs a user in through the API proxy and returns the result as an Rx Single of
 * UserAuthentication. The isSocial flag picks the social or the standard request, and the token
 * goes into either request object.
 */
package app.auth

import app.api.proxy.ApiProxyImpl
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.userAccount.models.GumtreeUser
import com.ebay.app.userAccount.models.SocialUser
import com.ebay.app.userAccount.models.UserAuthentication
import io.reactivex.Single

class UserAuthenticator(
    private val token: String?,
    private val isSocial: Boolean,
    private val apiProxy: ApiProxyInterface = ApiProxyImpl.InstanceProvider.getInstance()
) {

    fun authenticate(userName: String, password: String): Single<UserAuthentication> {
        // isSocial is fixed at construction, so an instance always takes the same branch.
        return if (isSocial) {
            apiProxy.authenticateSocialUser(
                SocialUser(userName, password, token)
            )
        } else {
            apiProxy.authenticateUser(
                GumtreeUser(userName, password, token, false)
            )
        }
    }
}
