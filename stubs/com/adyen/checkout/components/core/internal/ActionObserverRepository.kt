// Stand-in for the unserved Adyen Checkout SDK: holds the observers of an action delegate; a delegate is handed one when it is built.
package com.adyen.checkout.components.core.internal

class ActionObserverRepository
