// Stand-in for IAIK-JCE: an RSA public key read from its X.509 encoding by the JDK.
package iaik.security.rsa;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

public class RSAPublicKey implements java.security.interfaces.RSAPublicKey {

  private final java.security.interfaces.RSAPublicKey key;

  public RSAPublicKey( byte[] x509 ) throws GeneralSecurityException {
    key = (java.security.interfaces.RSAPublicKey) KeyFactory.getInstance( "RSA" ).generatePublic( new X509EncodedKeySpec( x509 ) );
  }

  public BigInteger getModulus() { return key.getModulus(); }
  public BigInteger getPublicExponent() { return key.getPublicExponent(); }
  public String getAlgorithm() { return "RSA"; }
  public String getFormat() { return "X.509"; }
  public byte[] getEncoded() { return key.getEncoded(); }
}
