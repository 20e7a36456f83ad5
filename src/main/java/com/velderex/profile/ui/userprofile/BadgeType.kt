/*
 * Two badge kinds a profile can display, Trophy ranking above Shield.
 */
package com.velderex.profile.ui.userprofile

enum class BadgeType { Trophy, Shield }
