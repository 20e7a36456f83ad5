package app.di.lifecycle

import androidx.lifecycle.ViewModelStoreOwner
import qualifier.ClassQualifier

/**
 * Built once at top level, so every use shares this qualifier instance.
 */
val ownerType: ClassQualifier = ClassQualifier(ViewModelStoreOwner::class)
