// Stand-in for IAIK-JCE: AuthorityKeyIdentifier holding a keyIdentifier.
package iaik.x509.extensions;

public class AuthorityKeyIdentifier extends StandInExtension {

  public AuthorityKeyIdentifier( byte[] keyIdentifier ) {
    super( "2.5.29.35", new org.bouncycastle.asn1.x509.AuthorityKeyIdentifier( keyIdentifier ) );
  }
}
