/*
 * Sealed subtype of ObjectBase with four singleton cases, VariantA through VariantD.
 */
package app.collection

public sealed class Variant : ObjectBase() {
    public object VariantA : Variant()

    public object VariantB : Variant()

    public object VariantC : Variant()

    public object VariantD : Variant()
}
