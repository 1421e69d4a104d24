// Stand-in for IAIK-JCE: an RSA private key read from its PKCS#8 encoding by the JDK.
package iaik.security.rsa;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAPrivateKey implements RSAPrivateCrtKey {

  private final RSAPrivateCrtKey key;

  public RSAPrivateKey( byte[] pkcs8 ) throws GeneralSecurityException {
    key = (RSAPrivateCrtKey) KeyFactory.getInstance( "RSA" ).generatePrivate( new PKCS8EncodedKeySpec( pkcs8 ) );
  }

  public BigInteger getModulus() { return key.getModulus(); }
  public BigInteger getPublicExponent() { return key.getPublicExponent(); }
  public BigInteger getPrivateExponent() { return key.getPrivateExponent(); }
  public BigInteger getPrimeP() { return key.getPrimeP(); }
  public BigInteger getPrimeQ() { return key.getPrimeQ(); }
  public BigInteger getPrimeExponentP() { return key.getPrimeExponentP(); }
  public BigInteger getPrimeExponentQ() { return key.getPrimeExponentQ(); }
  public BigInteger getCrtCoefficient() { return key.getCrtCoefficient(); }
  public String getAlgorithm() { return "RSA"; }
  public String getFormat() { return "PKCS#8"; }
  public byte[] getEncoded() { return key.getEncoded(); }
}
