// Stand-in for IAIK-JCE: an X.509 v3 certificate, built and signed by BouncyCastle; once signed
// or read, its getters read the DER encoding.
package iaik.x509;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.security.rsa.RSAPublicKey;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateEncodingException;
import java.util.Date;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Unlike IAIK-JCE, whose X509Certificate extends java.security.cert.X509Certificate, this stub
 * extends nothing, so it cannot be passed where a JDK certificate is expected.
 */
public class X509Certificate {

  private BigInteger serialNumber;
  private Name subject;
  private Name issuer;
  private PublicKey publicKey;
  private Date notBefore;
  private Date notAfter;
  private final Vector<V3Extension> extensions = new Vector<V3Extension>();
  private byte[] encoded;

  public X509Certificate() {
  }

  public X509Certificate( byte[] der ) {
    Certificate.getInstance( der ); // parsed so that a malformed encoding is refused at once
    encoded = der;
  }

  public void setSerialNumber( BigInteger serialNumber ) { this.serialNumber = serialNumber; }
  public void setSubjectDN( Name subject ) { this.subject = subject; }
  public void setIssuerDN( Name issuer ) { this.issuer = issuer; }
  public void setPublicKey( PublicKey publicKey ) { this.publicKey = publicKey; }
  public void setValidNotBefore( Date notBefore ) { this.notBefore = notBefore; }
  public void setValidNotAfter( Date notAfter ) { this.notAfter = notAfter; }

  public void addExtension( V3Extension extension ) {
    extensions.add( extension );
  }

  public void sign( AlgorithmID algorithm, PrivateKey issuerKey ) throws Exception {
    X509v3CertificateBuilder builder = new X509v3CertificateBuilder( (X500Name) issuer.toBC(), serialNumber, notBefore, notAfter,
        (X500Name) subject.toBC(), SubjectPublicKeyInfo.getInstance( publicKey.getEncoded() ) );
    for ( V3Extension extension : extensions ) {
      builder.addExtension( (ASN1ObjectIdentifier) extension.getObjectID().toBC(), extension.critical, extension.toASN1Object().toBC() );
    }
    encoded = builder.build( new JcaContentSignerBuilder( algorithm.toString() ).build( issuerKey ) ).getEncoded();
  }

  public byte[] getEncoded() throws CertificateEncodingException {
    if ( encoded == null ) {
      throw new CertificateEncodingException( "certificate is not signed" );
    }
    return encoded.clone();
  }

  /**
   * Only RSA subject keys are handled here, and the getters read only the signed or parsed
   * encoding, so a certificate not yet signed has nothing to return its key or subject from.
   */
  public PublicKey getPublicKey() throws Exception {
    return new RSAPublicKey( Certificate.getInstance( encoded ).getSubjectPublicKeyInfo().getEncoded() );
  }

  public Name getSubjectDN() throws Exception {
    return new Name( Certificate.getInstance( encoded ).getSubject().getEncoded() );
  }
}
