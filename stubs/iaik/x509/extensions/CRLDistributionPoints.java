// Stand-in for IAIK-JCE: CRLDistributionPoints with one distribution point.
package iaik.x509.extensions;

import iaik.asn1.structures.DistributionPoint;

import org.bouncycastle.asn1.x509.CRLDistPoint;

public class CRLDistributionPoints extends StandInExtension {

  public CRLDistributionPoints( DistributionPoint point ) {
    super( "2.5.29.31", new CRLDistPoint( new org.bouncycastle.asn1.x509.DistributionPoint[] {
        (org.bouncycastle.asn1.x509.DistributionPoint) point.toBC() } ) );
  }
}
