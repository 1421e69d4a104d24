// Stand-in for IAIK-JCE: BasicConstraints; a negative path length means none.
package iaik.x509.extensions;

public class BasicConstraints extends StandInExtension {

  public BasicConstraints( boolean ca, int pathLenConstraint ) {
    super( "2.5.29.19", ca && pathLenConstraint >= 0 ? new org.bouncycastle.asn1.x509.BasicConstraints( pathLenConstraint )
        : new org.bouncycastle.asn1.x509.BasicConstraints( ca ) );
  }
}
