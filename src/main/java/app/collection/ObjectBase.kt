/*
 * Sealed base for singleton objects; each one prints as its simple class name and hashes that
 * string.
 */
package app.collection

public sealed class ObjectBase {
    public object FirstSingleton : ObjectBase()

    public object SecondSingleton : ObjectBase()

    override fun hashCode(): Int = toString().hashCode()

    override fun toString(): String = this::class.simpleName!!
}
