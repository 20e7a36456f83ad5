/*
 * Declares an empty final class with no fields, constants or methods.
 */
package com.ebay.app.userAccount.login.socialLogin;

public final class SocialLoginUtils {}
