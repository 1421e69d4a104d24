// Stand-in for IAIK-JCE: a CRL distribution point named by its full name.
package iaik.asn1.structures;

import iaik.asn1.ASN1Object;

import org.bouncycastle.asn1.x509.DistributionPointName;

public class DistributionPoint extends ASN1Object {

  public DistributionPoint( GeneralNames fullName ) {
    super( new org.bouncycastle.asn1.x509.DistributionPoint( new DistributionPointName( (org.bouncycastle.asn1.x509.GeneralNames) fullName.toBC() ), null, null ) );
  }
}
