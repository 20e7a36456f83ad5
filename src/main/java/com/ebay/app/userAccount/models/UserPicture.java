package com.ebay.app.userAccount.models;

/**
 * A picture of a user (logo or avatar) held by {@link UserLogos} and the deprecated profile fields.
 * Nothing reads its contents, so it carries no members.
 */
public class UserPicture {
}
