package com.velderex.analytics.di

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velderex.analytics.Analytics
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsHelper
import com.velderex.analytics.crashlytics.CrashlyticsWrapper
import com.velderex.analytics.firebase.FirebaseAnalyticsWrapper
import com.velderex.remoteconfig.FirebaseConfig
import dsl.buildModule
import modules.KoinModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import preferences.InstallationPreferences
import preferences.LoginPreferences
import registry.DefinitionKind

object AnalyticsModule {

    /**
     * Definitions resolve lazily, so the order they are registered in does not constrain which
     * ones their lambdas may get().
     */
    val module: KoinModule = buildModule {

        // A new AnalyticsBuilder for every request
        val builderDefinition = BeanDefinition(
            DefinitionKind.rootQualifier,
            AnalyticsBuilder::class,
            null,
            { AnalyticsBuilder() },
            Kind.Factory,
            emptyList()
        )
        // Factory kind, so no eager-start check applies here.
        val builderFactory = FactoryInstanceFactory(builderDefinition)
        register(builderFactory)
        Pair(this, builderFactory)

        // Singletons are only created eagerly when the module itself asks for it
        val helperDefinition = BeanDefinition(
            DefinitionKind.rootQualifier,
            AnalyticsHelper::class,
            null,
            { AnalyticsHelper.getInstance() },
            Kind.Singleton,
            emptyList()
        )
        val helperFactory = SingleInstanceFactory(helperDefinition)
        register(helperFactory)
        if (createdAtStart) {
            addEagerInstance(helperFactory)
        }
        Pair(this, helperFactory)

        val crashlyticsDefinition = BeanDefinition(
            DefinitionKind.rootQualifier,
            FirebaseCrashlytics::class,
            null,
            { FirebaseCrashlytics.getInstance() },
            Kind.Singleton,
            emptyList()
        )
        // Koin keeps the first instance returned, so later getInstance() calls are not repeated
        // through the container.
        val crashlyticsFactory = SingleInstanceFactory(crashlyticsDefinition)
        register(crashlyticsFactory)
        if (createdAtStart) {
            addEagerInstance(crashlyticsFactory)
        }
        Pair(this, crashlyticsFactory)

        val firebaseDefinition = BeanDefinition(
            DefinitionKind.rootQualifier,
            FirebaseAnalyticsWrapper::class,
            null,
            {
                // Runs on first resolution, not at registration. androidContext() must have been
                // set at Koin start, and InstallationPreferences, LoginPreferences and
                // FirebaseConfig must be defined in a loaded module, or resolution fails here.
                FirebaseAnalyticsWrapper(
                    androidContext(),
                    get(InstallationPreferences::class, null, null),
                    get(LoginPreferences::class, null, null),
                    get(FirebaseConfig::class, null, null)
                )
            },
            Kind.Singleton,
            emptyList()
        )
        val firebaseFactory = SingleInstanceFactory(firebaseDefinition)
        register(firebaseFactory)
        if (createdAtStart) {
            addEagerInstance(firebaseFactory)
        }
        Pair(this, firebaseFactory)

        val analyticsDefinition = BeanDefinition(
            DefinitionKind.rootQualifier,
            Analytics::class,
            null,
            {
                // The tracker list is built once, as this is a singleton. FirebaseAnalyticsWrapper
                // comes from the container, but CrashlyticsWrapper comes from its own
                // getInstance() rather than from this module's definitions.
                Analytics(
                    listOf(
                        get(FirebaseAnalyticsWrapper::class, null, null),
                        CrashlyticsWrapper.getInstance()
                    )
                )
            },
            Kind.Singleton,
            emptyList()
        )
        val analyticsFactory = SingleInstanceFactory(analyticsDefinition)
        register(analyticsFactory)
        if (createdAtStart) {
            addEagerInstance(analyticsFactory)
        }
        Pair(this, analyticsFactory)

    }
}
