// Stand-in for IAIK-JCE: an ASN.1 value, held as a BouncyCastle object.
package iaik.asn1;

import org.bouncycastle.asn1.ASN1Encodable;

public class ASN1Object {

  protected ASN1Encodable value;

  public ASN1Object( ASN1Encodable value ) {
    this.value = value;
  }

  /** The BouncyCastle object that this value stands for. */
  public ASN1Encodable toBC() {
    return value;
  }

  public String toString() {
    return String.valueOf( value );
  }
}
