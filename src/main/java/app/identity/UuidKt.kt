package app.identity

import kotlin.uuid.ExperimentalUuidApi
import org.koin.mp.KoinPlatformTools
import kotlin.uuid.Uuid

/**
 * Generates a globally unique identifier (UUID) as a String.
 *
 * This function uses the Kotlin standard library's UUID generation method
 * to create a random UUID. The method returns the UUID as a String representation.
 */
@ExperimentalUuidApi
fun KoinPlatformTools.generateUuidString() = Uuid.random().toString()
