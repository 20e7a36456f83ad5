/*
 * Applies an optional configuration block to the bean definition behind a registry entry, then
 * tells the registry what changed: a new name, added extras or singleton status. The receiver is
 * returned unchanged for chaining, and a null block does nothing.
 */
package app.requests

import definition.BeanDefinition
import definition.InstanceRegistry
import instance.SingleInstanceFactory

fun <T> InstanceRegistry<T>.applyOptions(options: (BeanDefinition<T>.() -> Unit)?): InstanceRegistry<T> {
    options?.let { bloc ->
        val instanceFactory = factory()
        val beanDefinition = instanceFactory.beanDefinition()
        // The name is captured before the block runs so that a rename made inside it can be
        // detected.
        val tempName = beanDefinition.name
        beanDefinition.bloc()

        if (beanDefinition.name != tempName) {
            registry().onNameChanged(instanceFactory)
        }

        if (beanDefinition.extras.isNotEmpty()) {
            registry().onExtrasAdded(instanceFactory)
        }

        if (beanDefinition.isSingleton && instanceFactory is SingleInstanceFactory<*>) {
            (instanceFactory as? SingleInstanceFactory<*>)?.let { singleInstanceFactory ->
                registry().registerSingleton(singleInstanceFactory)
            }
        }
    }
    return this
}
