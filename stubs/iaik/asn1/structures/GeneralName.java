// Stand-in for IAIK-JCE: a GeneralName of the given type (6 = URI).
package iaik.asn1.structures;

import iaik.asn1.ASN1Object;

public class GeneralName extends ASN1Object {

  public GeneralName( int type, String name ) {
    super( new org.bouncycastle.asn1.x509.GeneralName( type, name ) );
  }
}
