/*
 * Holds one Koin type qualifier built from the ViewModelStoreOwner class.
 */
package app.di.lifecycle

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.qualifier.TypeQualifier

val ownerType: TypeQualifier = TypeQualifier(ViewModelStoreOwner::class)
