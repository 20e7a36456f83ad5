package flagads

/**
 * Default [FlagAdReasonProvider], one shared instance.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none beyond the shared instance.
 */
class DefaultFlagAdReasonProvider private constructor() : FlagAdReasonProvider {

    companion object {
        private val instance = DefaultFlagAdReasonProvider()

        @JvmStatic
        fun getInstance(): DefaultFlagAdReasonProvider = instance
    }
}
