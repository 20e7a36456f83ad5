package app.fenrezo

import kh0.kclass.a_2
import kotlin.reflect.KClass
import wg0.d_2

//Bind a KClass to the definition
fun <S : Any> d_2<out S>.bindType(clazz: KClass<S>): d_2<out S> {
    // Every call adds clazz to the existing list rather than replacing it, so repeated binds
    // accumulate.
    a().c().i(a().c().g() + clazz)
    val qualifier = a().c().e()
    val scope = a().c().f()
    // Key joins a_2.a(clazz), the qualifier value (empty when null) and the scope with colons.
    b().i(a_2.a(clazz) + ":${qualifier?.value ?: ""}:$scope", a())
    return this
}

//Bind list of KClasses to the definition
fun d_2<*>.bindTypes(classes: Array<KClass<*>>): d_2<*> {
    a().c().i(a().c().g() + classes)
    classes.forEach { clazz ->
        val qualifier = a().c().e()
        val scope = a().c().f()
        // Each class gets its own key in the same format as bindType.
        b().i(a_2.a(clazz) + ":${qualifier?.value ?: ""}:$scope", a())
    }
    return this
}
