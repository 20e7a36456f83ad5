package com.ebay.app.common.utils

abstract class BaseApplication : AppInstance2() {

    private val startup = StartupManager()

    init {
        // Set first so code running during startup, content providers (FirebaseInitProvider) before onCreate
        // included, can already reach the instance.
        AppInstance2.instance = this
    }

    final override fun onCreate() {
        startup.start()
        onPreCreate2()
        super.onCreate()
        onPostCreate()
    }

    override fun onPreCreate() {
        // Startup is closed in the pre-create hook rather than at the end of onCreate.
        startup.finish()
        super.onPreCreate()
    }

    abstract fun onPreCreate2()
    abstract fun onPostCreate()
}
