// Stand-in for IAIK-JCE: the part its extensions share here, an OID and a BouncyCastle value.
package iaik.x509.extensions;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.x509.V3Extension;

import org.bouncycastle.asn1.ASN1Encodable;

public abstract class StandInExtension extends V3Extension {

  private final String oid;
  private ASN1Object value;

  protected StandInExtension( String oid, ASN1Encodable value ) {
    this.oid = oid;
    this.value = new ASN1Object( value );
  }

  public ObjectID getObjectID() {
    return new ObjectID( oid );
  }

  public ASN1Object toASN1Object() {
    return value;
  }

  public void init( ASN1Object obj ) {
    value = obj;
  }
}
