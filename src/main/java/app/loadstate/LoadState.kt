/*
 * Models the stages of a load as a sealed hierarchy of four singleton objects and one ErrorState.
 * Each singleton overrides toString with a short name.
 */
package app.loadstate

sealed class LoadState {
    data object DefaultState : LoadState() {
        override fun toString(): String {
            return "Default"
        }
    }

    data object LoadingState : LoadState() {
        override fun toString(): String {
            return "Loading"
        }
    }

    data object VerifyingState : LoadState() {
        override fun toString(): String {
            return "Verifying"
        }
    }

    /**
     * A plain class, not a data class, so two ErrorStates with equal messages are not equal and
     * toString is the default one.
     */
    class ErrorState(val message: String? = null) : LoadState()

    data object SuccessState : LoadState() {
        override fun toString(): String {
            return "Success"
        }
    }
}
