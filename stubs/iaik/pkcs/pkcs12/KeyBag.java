// Stand-in for IAIK-JCE: a private key for a PKCS#12 file, with friendly name and local key ID.
package iaik.pkcs.pkcs12;

import java.security.PrivateKey;

public class KeyBag {

  final PrivateKey privateKey;
  final String friendlyName;
  final byte[] localKeyId;

  public KeyBag( PrivateKey privateKey, String friendlyName, byte[] localKeyId ) {
    this.privateKey = privateKey;
    this.friendlyName = friendlyName;
    this.localKeyId = localKeyId;
  }
}
