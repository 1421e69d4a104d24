// Stand-in for IAIK-JCE: an RSA private key in the PKCS#1 RSAPrivateKey form.
package iaik.utils;

import java.io.IOException;
import java.security.PrivateKey;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

public class SSLeayPrivateKey {

  private final PrivateKey key;

  public SSLeayPrivateKey( PrivateKey key ) {
    this.key = key;
  }

  public byte[] getEncoded() throws IOException {
    return PrivateKeyInfo.getInstance( key.getEncoded() ).parsePrivateKey().toASN1Primitive().getEncoded( ASN1Encoding.DER );
  }
}
