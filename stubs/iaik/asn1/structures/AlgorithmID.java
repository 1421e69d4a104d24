// Stand-in for IAIK-JCE: an algorithm's OID and the JDK name under which its engine is made.
package iaik.asn1.structures;

import iaik.asn1.ObjectID;

import java.security.GeneralSecurityException;
import java.security.Signature;

import javax.crypto.Cipher;

public class AlgorithmID {

  public static final AlgorithmID sha1WithRSAEncryption = new AlgorithmID( "1.2.840.113549.1.1.5", "SHA1withRSA" );
  public static final AlgorithmID sha256WithRSAEncryption = new AlgorithmID( "1.2.840.113549.1.1.11", "SHA256withRSA" );
  public static final AlgorithmID rsaEncryption = new AlgorithmID( "1.2.840.113549.1.1.1", "RSA/ECB/PKCS1Padding" );
  public static final AlgorithmID des_EDE3_CBC = new AlgorithmID( "1.2.840.113549.3.7", "DESede/CBC/PKCS5Padding" );
  public static final AlgorithmID rc4 = new AlgorithmID( "1.2.840.113549.3.4", "RC4" );
  public static final AlgorithmID pbeWithSHAAnd40BitRC2_CBC = new AlgorithmID( "1.2.840.113549.1.12.1.6", "PBEWithSHA1AndRC2_40" );
  public static final AlgorithmID pbeWithSHAAnd3_KeyTripleDES_CBC = new AlgorithmID( "1.2.840.113549.1.12.1.3", "PBEWithSHA1AndDESede" );

  private final ObjectID algorithm;
  private final String name;

  /**
   * Private in this stub, so only the constants above can exist; the public IAIK-JCE AlgorithmID
   * also has public constructors, such as one taking an ObjectID.
   */
  private AlgorithmID( String oid, String name ) {
    this.algorithm = new ObjectID( oid );
    this.name = name;
  }

  public ObjectID getAlgorithm() {
    return algorithm;
  }

  /** A new Signature for signature algorithms, else a new Cipher. */
  public Object getInstance() throws GeneralSecurityException {
    return name.contains( "withRSA" ) ? Signature.getInstance( name ) : Cipher.getInstance( name );
  }

  public String toString() {
    return name;
  }
}
