// Stand-in for IAIK-JCE: a PKCS#10 certificate request, built, signed and read by BouncyCastle.
package iaik.pkcs.pkcs10;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.security.rsa.RSAPublicKey;

import java.io.IOException;
import java.io.OutputStream;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

public class CertificateRequest {

  private final PublicKey publicKey;
  private final Name subject;
  private PKCS10CertificationRequest request;

  public CertificateRequest( PublicKey publicKey, Name subject ) {
    this.publicKey = publicKey;
    this.subject = subject;
  }

  public CertificateRequest( byte[] der ) throws Exception {
    request = new PKCS10CertificationRequest( der );
    subject = new Name( request.getSubject().getEncoded() );
    publicKey = new RSAPublicKey( request.getSubjectPublicKeyInfo().getEncoded() );
  }

  public void sign( AlgorithmID algorithm, PrivateKey key ) throws Exception {
    request = new JcaPKCS10CertificationRequestBuilder( (X500Name) subject.toBC(), publicKey )
        .build( new JcaContentSignerBuilder( algorithm.toString() ).build( key ) );
  }

  /** Writes the DER encoding of the signed request. */
  public void writeTo( OutputStream os ) throws IOException {
    os.write( request.getEncoded() );
  }

  public Name getSubject() {
    return subject;
  }

  public PublicKey getPublicKey() {
    return publicKey;
  }

  public String toString() {
    return "subject: " + subject + "\npublic key: " + publicKey.getAlgorithm() + ( request == null ? "\nnot signed" : "\nsigned" );
  }
}
