package storage

/**
 * The ratings cache the user-profile (reputation) Koin module binds as a single; no member is read
 * by any code.
 */
class RatingCache
