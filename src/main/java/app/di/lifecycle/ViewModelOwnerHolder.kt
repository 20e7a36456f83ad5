package app.di.lifecycle

import androidx.lifecycle.z0_2
import qualifier.ClassQualifier

/**
 * Built once at top level, so every use shares this qualifier instance.
 */
val ownerType: ClassQualifier = ClassQualifier(z0_2::class)
