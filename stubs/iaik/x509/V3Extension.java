// Stand-in for IAIK-JCE: a certificate extension; the certificate carries its OID, criticality
// and the DER of toASN1Object().
package iaik.x509;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;

public abstract class V3Extension {

  boolean critical;

  public abstract ObjectID getObjectID();

  public abstract ASN1Object toASN1Object();

  public abstract void init( ASN1Object obj );

  public void setCritical( boolean critical ) {
    this.critical = critical;
  }
}
