/*
 * Builds one CA in a temporary folder before any test runs, then checks its files, its three
 * certificates and the handlers it issues, using the JDK and BouncyCastle parsers. The class-rule
 * folder and the static dir and ca fields are shared by all tests, so loadReadsTheSameCa reads
 * back what createCa wrote, and tests that write files use their own file names under the folder.
 * Certificates come from the CA as DER and are parsed by x509. They are then checked by signature,
 * name, extensions and key, with extension unwrapping the extnValue OCTET STRING for byte
 * comparisons. Further tests cover certificates issued from PKCS#10 requests in PEM and DER,
 * PKCS#12 files opened by the JDK key store, and signatures made by the CA.
 */
package cec.util.crypto;

import static org.junit.Assert.*;

import com.cec.util.FileHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Properties;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.pkcs.PKCS12PfxPdu;
import org.bouncycastle.pkcs.PKCS12SafeBag;
import org.bouncycastle.pkcs.PKCS12SafeBagFactory;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CATest {

  /**
   * Created once for the class and deleted after the last test, so every test works on the same CA
   * files.
   */
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  static String dir;
  static CA ca;

  @BeforeClass
  public static void createCa() throws Exception {
    // The trailing slash matters because file names such as rootCert.cer are appended to dir
    // directly.
    dir = folder.getRoot() + "/ca/";
    // Creating the CA writes its files under dir; createWritesRootCaAndRn checks them and
    // loadReadsTheSameCa reads them again.
    ca = new CA( dir, 1024, "BE" );
  }

  static X509Certificate x509( byte[] der ) throws Exception {
    // Parses one DER certificate; a malformed encoding makes the test fail with a
    // CertificateException.
    return (X509Certificate) CertificateFactory.getInstance( "X.509" ).generateCertificate( new ByteArrayInputStream( der ) );
  }

  /** The extension's inner value, without the extnValue OCTET STRING. */
  static byte[] extension( X509Certificate cert, String oid ) {
    // getExtensionValue gives null for an OID the certificate lacks, so an absent extension ends
    // in a NullPointerException rather than an assertion failure.
    return ASN1OctetString.getInstance( cert.getExtensionValue( oid ) ).getOctets();
  }

  @Test
  public void createWritesRootCaAndRn() throws Exception {
    // Each of the three holders has six files, named by prefix plus suffix, e.g. rootPubKey.p1;
    // the assertion message names the missing one.
    for ( String o : new String[] { "root", "ca", "rn" } ) {
      for ( String f : new String[] { "Cert.cer", "PubKey.X.509", "PubKey.p1", "PrivKey.PKCS#8", "PrivKey.p1", "name.der" } ) {
        assertTrue( o + f, new File( dir + o + f ).isFile() );
      }
    }
    Properties p = new Properties();
    // ca.properties holds a version and the hashes of root and rn.
    p.load( new FileInputStream( dir + "ca.properties" ) );
    assertEquals( "100", p.getProperty( "version" ) );
    // The root hash is stored as upper-case hex padded to 40 digits; BigInteger(1, ...) reads the
    // bytes as unsigned, so a first byte of 0x80 gives no minus sign, and a hash starting 00 1F
    // still prints as 001F... because of the zero padding.
    assertEquals( String.format( "%040X", new BigInteger( 1, ca.root.getHash() ) ), p.getProperty( "rootHash" ) );
    assertNotNull( p.getProperty( "rnHash" ) );
    assertTrue( new File( dir + "ca digest.properties" ).isFile() );

    X509Certificate root = x509( ca.getRoot() ), caCert = x509( ca.getCa() ), rn = x509( ca.getRn() );
    // All three verify with the root key, so the root is self-signed and also signs both the CA
    // and rn certificates.
    root.verify( root.getPublicKey() );
    caCert.verify( root.getPublicKey() );
    rn.verify( root.getPublicKey() );
    // getName lists RDNs from last encoded to first, so the CA name is encoded with C first and CN
    // last.
    assertEquals( "CN=CA,OU=EXAMPLEUNIT,O=EXAMPLEORG,C=BE", caCert.getSubjectX500Principal().getName() );
    // Integer.MAX_VALUE means a CA certificate with no path length limit; -1 for rn means it is
    // not a CA.
    assertEquals( Integer.MAX_VALUE, caCert.getBasicConstraints() );
    assertEquals( -1, rn.getBasicConstraints() );
    // Basic constraints must be marked critical in rn.
    assertTrue( rn.getCriticalExtensionOIDs().contains( "2.5.29.19" ) );
    // Netscape certificate type: a DER BIT STRING with one content byte and seven unused bits, so
    // only the first bit is set.
    assertArrayEquals( new byte[] { 3, 2, 7, (byte) 0x80 }, extension( rn, "2.16.840.1.113730.1.1" ) );
    // The CRL distribution point URI is found by a plain text search of the extension's DER bytes.
    assertTrue( new String( extension( rn, "2.5.29.31" ) ).contains( "http://pki.example/demo/rootca.crl" ) );
    // The subject key identifier's inner value is itself an OCTET STRING, so it is unwrapped a
    // second time before it is compared with the handler's identifier.
    assertArrayEquals( ca.ca.getSubjectKeyIdentifier(), ASN1OctetString.getInstance( extension( caCert, "2.5.29.14" ) ).getOctets() );
    // PubKey.p1 is the PKCS#1 form of the public key
    assertEquals( ( (java.security.interfaces.RSAPublicKey) rn.getPublicKey() ).getModulus(),
        org.bouncycastle.asn1.pkcs.RSAPublicKey.getInstance( FileHelper.readFile( dir + "rnPubKey.p1" ) ).getModulus() );
  }

  @Test
  public void loadReadsTheSameCa() throws Exception {
    // Loading from the same folder must give the same three certificates byte for byte.
    CA loaded = new CA( dir );
    assertArrayEquals( ca.getRoot(), loaded.getRoot() );
    assertArrayEquals( ca.getCa(), loaded.getCa() );
    assertArrayEquals( ca.getRn(), loaded.getRn() );
    // Only day, month and year are compared, so the date read back may differ from the created one
    // in time of day.
    SimpleDateFormat sdf = new SimpleDateFormat( "dd/MM/yyyy" );
    assertEquals( sdf.format( ca.creationDate ), sdf.format( loaded.creationDate ) );
  }

  @Test
  public void citizenCertificates() throws Exception {
    X509Certificate caCert = x509( ca.getCa() );
    // The authority key identifier of every citizen certificate must equal this value.
    byte[] caKeyId = ca.getCaHandler().getSubjectKeyIdentifier();
    // Authentication and signature certificates for the same person, both issued by the CA
    // handler.
    CertificateHandler auth = ca.getCHAuth( "BE", "Doe", "John" );
    CertificateHandler nonRep = ca.getCHNonRep( "BE", "Doe", "John" );
    for ( CertificateHandler ch : new CertificateHandler[] { auth, nonRep } ) {
      X509Certificate cert = x509( ch.getByteArrayCert() );
      cert.verify( caCert.getPublicKey() );
      assertEquals( "SHA256withRSA", cert.getSigAlgName() );
      assertEquals( caCert.getSubjectX500Principal(), cert.getIssuerX500Principal() );
      // 128 bytes is the modulus of a 1024-bit key.
      assertEquals( 128, ch.getModulus().length );
      assertArrayEquals( caKeyId, org.bouncycastle.asn1.x509.AuthorityKeyIdentifier.getInstance( extension( cert, "2.5.29.35" ) ).getKeyIdentifier() );
    }
    X509Certificate a = x509( auth.getByteArrayCert() ), n = x509( nonRep.getByteArrayCert() );
    // The CN joins surname, given name and purpose; the subject holds only CN and C.
    assertEquals( "CN=Doe John (Authentication),C=BE", a.getSubjectX500Principal().getName() );
    assertEquals( "CN=Doe John (Signature),C=BE", n.getSubjectX500Principal().getName() );
    // Key usage bit 0 is digitalSignature and bit 1 is nonRepudiation; each certificate sets one
    // of the two and not the other.
    assertTrue( a.getKeyUsage()[0] && !a.getKeyUsage()[1] );
    assertTrue( n.getKeyUsage()[1] && !n.getKeyUsage()[0] );
  }

  /** A handler with a key pair and a name, and its request saved as PEM and DER. */
  static CertificateHandler request( String pemFile, String derFile ) throws Exception {
    CertificateHandler requester = new CertificateHandler();
    // The arguments are country, organization, unit, common name and serial number; the nulls
    // leave out unit and serial, as the subject checked later shows.
    requester.setName( "BE", "Org", null, "Requester", null );
    // The key pair must exist before the request is saved, because the request carries its public
    // key and is signed with it.
    requester.generateKeyPair( 1024 );
    requester.saveCertificateRequest( pemFile );
    // pemToDer reads the saved PEM file and returns its DER, so both files hold the same request.
    FileHelper.writeFile( derFile, CertificateHandler.pemToDer( pemFile ) );
    return requester;
  }

  @Test
  public void certificateFromRequestInPemAndDer() throws Exception {
    String pem = folder.getRoot() + "/r.req", der = folder.getRoot() + "/r.der";
    CertificateHandler requester = request( pem, der );
    X509Certificate caCert = x509( ca.getCa() );
    // The boolean is false for the PEM file and true for the DER file; both handlers must yield
    // the same subject and key.
    for ( CertificateHandler ch : new CertificateHandler[] { ca.getCHFromCertifcateRequest( pem, false ), ca.getCHFromCertifcateRequest( der, true ) } ) {
      X509Certificate cert = x509( ch.getByteArrayCert() );
      cert.verify( caCert.getPublicKey() );
      assertEquals( "CN=Requester,O=Org,C=BE", cert.getSubjectX500Principal().getName() );
      assertEquals( "SHA256withRSA", cert.getSigAlgName() );
      // The issued certificate holds the requester's public key, compared by X.509 encoding.
      assertArrayEquals( requester.getKeys().getPublic().getEncoded(), cert.getPublicKey().getEncoded() );
    }
  }

  @Test
  public void exportOfCertificateFromRequestWritesNoKeys() throws Exception {
    String pem = folder.getRoot() + "/e.req";
    request( pem, folder.getRoot() + "/e.der" );
    CertificateHandler ch = ca.getCHFromCertifcateRequest( pem, false );
    // The test does not create out/, so exportObj has to make the folder itself.
    String out = folder.getRoot() + "/out/";
    ch.exportObj( out, "c2007" );
    assertArrayEquals( ch.getByteArrayCert(), FileHelper.readFile( out + "c2007Cert.cer" ) );
    assertArrayEquals( ch.getName().getEncoded(), FileHelper.readFile( out + "c2007name.der" ) );
    // Only the certificate and the name are written here; no public key file may appear.
    assertFalse( new File( out + "c2007PubKey.X.509" ).exists() );
  }

  @Test
  public void pkcs12OpensInTheJdk() throws Exception {
    CertificateHandler ch = ca.getCHAuth( "BE", "Doe", "Jane" );
    String one = folder.getRoot() + "/one.p12", chain = folder.getRoot() + "/chain.p12";
    // Without the system property the file is protected with the password test, as the check loop
    // expects.
    ch.saveP12( one, "jane" );
    // The property overrides the password; finally clears it so later tests get the default again.
    System.setProperty( CertificateHandler.P12_PASSWORD, "other" );
    try {
      // Passing the CA and root certificates adds them after the holder's certificate, giving a
      // chain of three.
      ch.saveP12( chain, "jane", ca.ca, ca.root );
    } finally {
      System.clearProperty( CertificateHandler.P12_PASSWORD );
    }
    // Expected chain order: holder, CA, root.
    byte[][] certs = { ch.getByteArrayCert(), ca.getCa(), ca.getRoot() };
    for ( String file : new String[] { one, chain } ) {
      char[] password = ( file.equals( one ) ? "test" : "other" ).toCharArray();
      KeyStore ks = KeyStore.getInstance( "PKCS12" );
      ks.load( new FileInputStream( file ), password );
      // The key read back with the same password must match the PKCS#8 encoding of the holder's
      // private key.
      assertArrayEquals( ch.getKeys().getPrivate().getEncoded(), ks.getKey( "jane", password ).getEncoded() );
      Certificate[] got = ks.getCertificateChain( "jane" );
      assertEquals( file.equals( one ) ? 1 : 3, got.length );
      for ( int i = 0; i < got.length; i++ ) {
        assertArrayEquals( certs[i], got[i].getEncoded() );
      }
    }
    // the key of the chain file is shrouded with Triple-DES, the certificates come first
    PKCS12SafeBag key = new PKCS12SafeBagFactory( new PKCS12PfxPdu( FileHelper.readFile( chain ) ).getContentInfos()[1] ).getSafeBags()[0];
    // The private key bag must be encrypted with PBE SHA-1 and 3-key Triple-DES.
    assertEquals( PKCSObjectIdentifiers.pbeWithSHAAnd3_KeyTripleDES_CBC, ( (PKCS8EncryptedPrivateKeyInfo) key.getBagValue() ).getEncryptionAlgorithm().getAlgorithm() );
  }

  @Test
  public void caSignatureVerifiesWithRn() throws Exception {
    byte[] data = "data".getBytes();
    // ca.sign gives SHA1withRSA signatures that rn's certificate key verifies, so they are made
    // with the rn private key.
    Signature s = Signature.getInstance( "SHA1withRSA" );
    s.initVerify( x509( ca.getRn() ).getPublicKey() );
    s.update( data );
    assertTrue( s.verify( ca.sign( data ) ) );
  }

  @Test
  public void customExtensionIsCarried() throws Exception {
    CertificateHandler ch = new CertificateHandler();
    ch.setName( "BE", null, null, "Ext", null );
    ch.generateKeyPair( 1024 );
    // CertificatExt takes an OID, a hex value and a critical flag.
    ch.extensions.add( new CertificatExt( "1.2.3.4", "0A0B", true ) );
    ch.extensions.add( new CertificatExt( "1.2.3.5", "0C", false ) );
    // The extensions are added before the CA handler signs the certificate.
    ch.createCertificate( ca.getCaHandler(), 7 );
    X509Certificate cert = x509( ch.getByteArrayCert() );
    assertTrue( cert.getCriticalExtensionOIDs().contains( "1.2.3.4" ) );
    assertTrue( cert.getNonCriticalExtensionOIDs().contains( "1.2.3.5" ) );
    // Hex 0A0B becomes two bytes wrapped in an OCTET STRING (tag 4, length 2) inside extnValue.
    assertArrayEquals( new byte[] { 4, 2, 0x0A, 0x0B }, extension( cert, "1.2.3.4" ) );
  }
}
