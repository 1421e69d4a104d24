// Stand-in for IAIK-JCE: a provider named "IAIK" that serves the RSA key pair generator; the keys
// come from the JDK and are handed out as the stand-in's iaik.security.rsa types.
package iaik.security.provider;

import iaik.security.rsa.RSAPrivateKey;
import iaik.security.rsa.RSAPublicKey;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;

public class IAIK extends Provider {

  public IAIK() {
    super( "IAIK", "1.0", "Stand-in for IAIK-JCE: RSA key pair generator" );
    put( "KeyPairGenerator.RSA", RSAKeyPairGenerator.class.getName() );
  }

  public static class RSAKeyPairGenerator extends KeyPairGeneratorSpi {

    private final KeyPairGenerator generator;

    public RSAKeyPairGenerator() throws GeneralSecurityException {
      generator = KeyPairGenerator.getInstance( "RSA", "SunRsaSign" );
    }

    public void initialize( int keySize, SecureRandom random ) {
      generator.initialize( keySize, random );
    }

    public KeyPair generateKeyPair() {
      KeyPair keys = generator.generateKeyPair();
      try {
        return new KeyPair( new RSAPublicKey( keys.getPublic().getEncoded() ), new RSAPrivateKey( keys.getPrivate().getEncoded() ) );
      } catch ( GeneralSecurityException e ) {
        throw new ProviderException( e );
      }
    }
  }
}
