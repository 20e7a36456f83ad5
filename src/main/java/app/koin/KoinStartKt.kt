/*
 * Top-level start function that delegates to whatever context KoinPlatformTools reports as
 * default.
 */
package app.koin

import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration
import org.koin.mp.KoinPlatformTools

fun startKoin(
    appDeclaration: KoinAppDeclaration
): KoinApplication {
    return KoinPlatformTools.defaultContext().startKoin(appDeclaration)
}
