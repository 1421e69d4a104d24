// Stand-in for IAIK-JCE: SubjectKeyIdentifier, the SHA-1 of the key's subjectPublicKey bits.
package iaik.x509.extensions;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

public class SubjectKeyIdentifier extends StandInExtension {

  public SubjectKeyIdentifier( PublicKey key ) throws NoSuchAlgorithmException {
    super( "2.5.29.14", new DEROctetString( MessageDigest.getInstance( "SHA-1" ).digest(
        SubjectPublicKeyInfo.getInstance( key.getEncoded() ).getPublicKeyData().getBytes() ) ) );
  }

  public byte[] get() {
    return ( (ASN1OctetString) toASN1Object().toBC() ).getOctets();
  }
}
