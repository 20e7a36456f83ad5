/*
 * Declares a locator interface whose companion getLocator always returns null.
 */
package app.ads

interface AdServiceLocator {
    companion object Holder {
        fun getLocator(): AdServiceLocator? {
            return null
        }
    }
}
