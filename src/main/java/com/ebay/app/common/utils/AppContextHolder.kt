package com.ebay.app.common.utils

import android.content.Context

/**
 * Gives code without a context of its own the application: the running [AppInstance2].
 */
object AppContextHolder {

    @JvmStatic
    fun getInstance(): AppInstance2 = AppInstance2.getInstance()

    @JvmStatic
    fun getContext(): Context = getInstance()

    @JvmStatic
    fun getAppContext(): Context = getInstance()
}
