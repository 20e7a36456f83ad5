/*
 * Declares an empty singleton object with no members or state.
 */
package com.velderex.network.retrofit

object RetrofitHolder
