/*
 * Declares LocationDefaults, an empty class with no members or behavior.
 */
package com.velderex.categorylocation.location

class LocationDefaults
