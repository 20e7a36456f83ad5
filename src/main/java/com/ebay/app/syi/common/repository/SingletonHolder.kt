/*
 * Declares an empty object with no members, state or behavior.
 */
package com.ebay.app.syi.common.repository

object SingletonHolder
