// Stand-in for IAIK-JCE: a password-protected PKCS#12 file, built by BouncyCastle: the
// certificates in the order of their bags, in one encrypted content, then the shrouded key; an
// HMAC-SHA1 over both.
package iaik.pkcs.pkcs12;

import iaik.asn1.structures.AlgorithmID;

import java.io.IOException;
import java.io.OutputStream;
import java.security.Provider;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBMPString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.OutputEncryptor;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.pkcs.PKCS12PfxPduBuilder;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS12SafeBagBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCS12MacCalculatorBuilder;
import org.bouncycastle.pkcs.jcajce.JcePKCSPBEOutputEncryptorBuilder;

public class PKCS12 {

  private static final Provider BC = new BouncyCastleProvider();

  private final KeyBag keyBag;
  private final CertificateBag[] certificateBags;
  private PKCS12PfxPdu pfx;

  /** The flag is kept by the original API; this stand-in has no use for it. */
  public PKCS12( KeyBag keyBag, CertificateBag[] certificateBags, boolean flag ) {
    this.keyBag = keyBag;
    this.certificateBags = certificateBags;
  }

  /** Key and certificates encrypted with PBE SHA-1 and 3-key Triple-DES. */
  public void encrypt( char[] password ) throws Exception {
    encrypt( password, AlgorithmID.pbeWithSHAAnd3_KeyTripleDES_CBC, AlgorithmID.pbeWithSHAAnd3_KeyTripleDES_CBC );
  }

  public void encrypt( char[] password, AlgorithmID keyEncryption, AlgorithmID certificateEncryption ) throws Exception {
    PKCS12SafeBag[] certificates = new PKCS12SafeBag[certificateBags.length];
    for ( int i = 0; i < certificates.length; i++ ) {
      CertificateBag bag = certificateBags[i];
      certificates[i] = build( new PKCS12SafeBagBuilder( Certificate.getInstance( bag.certificate.getEncoded() ) ), bag.friendlyName, bag.localKeyId );
    }
    PKCS12PfxPduBuilder builder = new PKCS12PfxPduBuilder();
    builder.addEncryptedData( encryptor( certificateEncryption, password ), certificates );
    builder.addData( build( new JcaPKCS12SafeBagBuilder( keyBag.privateKey, encryptor( keyEncryption, password ) ), keyBag.friendlyName, keyBag.localKeyId ) );
    pfx = builder.build( new JcePKCS12MacCalculatorBuilder().setProvider( BC ), password );
  }

  private static OutputEncryptor encryptor( AlgorithmID algorithm, char[] password ) throws Exception {
    return new JcePKCSPBEOutputEncryptorBuilder( (ASN1ObjectIdentifier) algorithm.getAlgorithm().toBC() ).setProvider( BC ).build( password );
  }

  private static PKCS12SafeBag build( PKCS12SafeBagBuilder bag, String friendlyName, byte[] localKeyId ) {
    if ( friendlyName != null ) {
      bag.addBagAttribute( PKCS12SafeBag.friendlyNameAttribute, new DERBMPString( friendlyName ) );
    }
    if ( localKeyId != null ) {
      bag.addBagAttribute( PKCS12SafeBag.localKeyIdAttribute, new DEROctetString( localKeyId ) );
    }
    return bag.build();
  }

  public void writeTo( OutputStream os ) throws IOException {
    os.write( pfx.getEncoded( ASN1Encoding.DER ) );
  }
}
