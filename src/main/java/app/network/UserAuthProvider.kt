package app.network

import api.ecg.EcgApi
import com.ebay.app.common.utils.AppInstance2
import org.koin.java.KoinJavaComponent

/**
 * The signed-in user's authorization header value (null when nobody is signed in), as the request
 * interceptor sends it.
 */
class UserAuthProvider {
    val userAuth: String?
        get() = KoinJavaComponent.get<EcgApi>(EcgApi::class.java).authorizationHeader(AppInstance2.getInstance())

    fun getUserAuthorization(): String? = userAuth
}
