package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI users/login answer (the PAPI login, RawPapiUserAuthentication, is the one the app maps).
 * The app reads none of its fields, so elements are not mapped (strict = false skips them).
 */
@Root(name = "user-auth", strict = false)
@Namespace(prefix = "user", reference = "http://www.marketplace.example/schema/user/v1")
public class RawCapiUserAuthentication {
}
