// Stand-in for IAIK-JCE: a secret key of the given algorithm, its bytes used as given (format "RAW").
package iaik.security.cipher;

import javax.crypto.spec.SecretKeySpec;

public class SecretKey extends SecretKeySpec {

  public SecretKey( byte[] key, String algorithm ) {
    super( key, algorithm );
  }
}
