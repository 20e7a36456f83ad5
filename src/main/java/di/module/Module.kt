/*
 * Gathers instance factories and indexes each under string keys built from type name, qualifier
 * and scope. indexFactory and indexFactoryForTypes build the keys and pass them to storeMapping,
 * while addDefinition records single-instance factories apart. Modules compare by a generated id.
 */
package di.module

import app.common.value.StringValue
import app.identity.KClassNameProvider
import app.identity.generateUuidString
import app.instance.InstanceFactory
import app.instance.SingleInstanceFactory
import app.kclass.getCachedName

public class Module(
    public val isCreatedAtStart: Boolean = false,
) {

    /**
     * Unique id of this module, used for equality and hashing.
     */
    private val moduleId: String = generateUuidString(KClassNameProvider)

    @PublishedApi
    internal val definitions: LinkedHashSet<SingleInstanceFactory<*>> = LinkedHashSet()

    @PublishedApi
    internal val factories: LinkedHashMap<String, InstanceFactory<*>> = LinkedHashMap()

    @PublishedApi
    internal val scopes: LinkedHashSet<StringValue> = LinkedHashSet()

    @PublishedApi
    internal val includes: List<Module> = ArrayList()

    /**
     * Identity rests only on moduleId, so two modules with the same contents are still unequal.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is Module -> moduleId == other.moduleId
        else -> false
    }

    override fun hashCode(): Int = moduleId.hashCode()

    public fun indexFactory(instanceFactory: InstanceFactory<*>) {
        val beanDefinition = instanceFactory.beanDefinition
        // The key is primaryTypeName:qualifierValue:scopeQualifier; for type Foo with no qualifier
        // the middle part is empty, giving Foo::<scope>.
        storeMapping(
            "${beanDefinition.primaryType.getCachedName()}" +
                    ":${beanDefinition.qualifier?.value ?: ""}" +
                    ":${beanDefinition.scopeQualifier}",
            instanceFactory,
        )
    }

    public fun indexFactoryForTypes(instanceFactory: InstanceFactory<*>) {
        val beanDefinition = instanceFactory.beanDefinition
        // Stores one key per secondary type, all pointing at the same factory; with no secondary
        // types nothing is stored.
        beanDefinition
            .secondaryTypes
            .forEach {
                storeMapping(
                    "${it.getCachedName()}" +
                            ":${beanDefinition.qualifier?.value ?: ""}" +
                            ":${beanDefinition.scopeQualifier}",
                    instanceFactory,
                )
            }
    }

    public fun addDefinition(instanceFactory: SingleInstanceFactory<*>) {
        definitions += instanceFactory
    }

    @PublishedApi
    internal fun storeMapping(mapping: String, factory: InstanceFactory<*>) {
        // put replaces any factory already stored under the same key without signalling it.
        factories.put(mapping, factory)
    }
}
