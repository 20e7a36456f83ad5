/*
 * Contract for starting a Koin application and getting its running container.
 */
package app.koin

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.KoinAppDeclaration

interface KoinContext {
    fun startKoin(appDeclaration: KoinAppDeclaration): KoinApplication
    fun get(): Koin
}
