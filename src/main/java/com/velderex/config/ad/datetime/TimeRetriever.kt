/*
 * Abstracts the current time so it can be replaced. The system version returns a fresh Date on
 * every call.
 */
package com.velderex.config.ad.datetime

import java.util.Date

interface TimeRetriever {

    fun get(): Date

    class SystemTimeRetriever : TimeRetriever {

        override fun get() = Date()

        companion object {

            fun create(): TimeRetriever =
                    SystemTimeRetriever()

        }
    }

}
