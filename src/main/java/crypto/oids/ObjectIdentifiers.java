/*
 * Three related object identifiers: a base arc, a child two arcs below it (.1.5), and that child's
 * .1 leaf.
 */
package crypto.oids;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class ObjectIdentifiers {
    public static final ASN1ObjectIdentifier baseOid = new ASN1ObjectIdentifier("1.3.6.1.4.1.3029");
    public static final ASN1ObjectIdentifier branchOid = baseOid.branch("1").branch("5");
    public static final ASN1ObjectIdentifier leafOid = branchOid.branch("1");
}
