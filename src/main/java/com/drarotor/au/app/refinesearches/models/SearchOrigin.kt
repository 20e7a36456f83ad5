/*
 * Names four search origins as a fixed set of constants.
 */
package com.drarotor.au.app.refinesearches.models

enum class SearchOrigin {
  LANDING_PAGE_STRIPE,
  SRP,
  POA_ORGANIC,
  SAVED_SEARCH
}
