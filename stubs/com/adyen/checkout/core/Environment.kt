// Stand-in for the unserved Adyen Checkout SDK: the checkout environment a configuration names. No Adyen server is reached here, so it only carries its name.
package com.adyen.checkout.core

class Environment private constructor(val name: String) {

    override fun toString(): String = name

    companion object {
        @JvmField
        val TEST = Environment("test")

        @JvmField
        val AUSTRALIA = Environment("live-au")
    }
}
