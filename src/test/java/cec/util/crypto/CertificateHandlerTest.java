/*
 * Tests one self-signed CertificateHandler built before all tests: export and import in DER and
 * PEM, signing, RSA encryption, key parts as unsigned bytes, PKCS#10 requests, the PEM-to-DER main
 * and toString. The handler is static and shared by every test. Files go to a class-wide temporary
 * folder, except in pemToDerAndMain, which uses main's fixed paths. assertSameHandler is the
 * round-trip check: certificate, both keys, name and hash must all match byte for byte.
 */
package cec.util.crypto;

import static org.junit.Assert.*;

import com.cec.util.FileHelper;
import com.cec.util.HexString;

import iaik.asn1.structures.AlgorithmID;

import java.io.File;
import java.math.BigInteger;
import java.security.interfaces.RSAPrivateCrtKey;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CertificateHandlerTest {

  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  static String dir;
  static CertificateHandler ch;

  @BeforeClass
  public static void selfSigned() throws Exception {
    dir = folder.getRoot() + "/";
    ch = new CertificateHandler();
    // Argument order: country, organization, unit, common name, serial number.
    ch.setName( "BE", "Org", "Unit", "Holder", "42" );
    ch.generateKeyPair( 1024 );
    // Passing the handler as its own issuer makes the certificate self-signed.
    ch.createCertificate( ch, 1 );
  }

  static void assertSameHandler( CertificateHandler expected, CertificateHandler actual ) throws Exception {
    assertArrayEquals( expected.getByteArrayCert(), actual.getByteArrayCert() );
    assertArrayEquals( expected.getKeys().getPublic().getEncoded(), actual.getKeys().getPublic().getEncoded() );
    assertArrayEquals( expected.getKeys().getPrivate().getEncoded(), actual.getKeys().getPrivate().getEncoded() );
    assertArrayEquals( expected.getName().getEncoded(), actual.getName().getEncoded() );
    assertArrayEquals( expected.getHash(), actual.getHash() );
  }

  @Test
  public void exportThenImportDer() throws Exception {
    // Writes the handler's files with prefix h into der/, which importObj then reads back.
    ch.exportObj( dir + "der/", "h" );
    CertificateHandler imported = new CertificateHandler();
    imported.importObj( dir + "der/", "h" );
    assertSameHandler( ch, imported );
  }

  @Test
  public void importPem() throws Exception {
    // Only the certificate and the PKCS#8 private key are written as PEM, yet importPem must
    // rebuild a handler equal in public key, name and hash as well.
    FileHelper.writeFile( dir + "hCert.pem", CertificateHandler.derToB64( "BEGIN CERTIFICATE", ch.getByteArrayCert(), "END CERTIFICATE" ) );
    FileHelper.writeFile( dir + "hPriv.pem", CertificateHandler.derToB64( "BEGIN PRIVATE KEY", ch.getKeys().getPrivate().getEncoded(), "END PRIVATE KEY" ) );
    CertificateHandler imported = new CertificateHandler();
    imported.importPem( dir, "h" );
    assertSameHandler( ch, imported );
  }

  @Test
  public void signAndVerify() throws Exception {
    byte[] data = "data".getBytes();
    byte[] signature = ch.sign( data, AlgorithmID.sha1WithRSAEncryption );
    assertTrue( ch.verify( data, signature, AlgorithmID.sha1WithRSAEncryption ) );
    // A single changed letter makes verify return false rather than throw.
    assertFalse( ch.verify( "Data".getBytes(), signature, AlgorithmID.sha1WithRSAEncryption ) );
  }

  @Test
  public void encryptAndDecrypt() throws Exception {
    byte[] data = "secret".getBytes();
    byte[] encrypted = ch.encrypt( data, AlgorithmID.rsaEncryption );
    // PKCS#1 RSA output always has the modulus length, 128 bytes for 1024 bits, whatever the input
    // length.
    assertEquals( 128, encrypted.length );
    assertArrayEquals( data, ch.decrypt( encrypted, AlgorithmID.rsaEncryption ) );
  }

  @Test
  public void keyPartsDropTheSignByte() throws Exception {
    RSAPrivateCrtKey key = (RSAPrivateCrtKey) ch.getKeys().getPrivate();
    // BigInteger.toByteArray of a 1024-bit modulus gives 129 bytes with a leading zero sign byte;
    // the handler's getter drops that byte, leaving 128.
    assertEquals( 128, ch.getModulus().length );
    assertEquals( key.getModulus(), new BigInteger( 1, ch.getModulus() ) );
    // The public exponent is 65537, whose bytes are 01 00 01.
    assertArrayEquals( new byte[] { 1, 0, 1 }, ch.getPublicExponent() );
    BigInteger[] parts = { key.getPrivateExponent(), key.getPrimeP(), key.getPrimeQ(), key.getPrimeExponentP(), key.getPrimeExponentQ(), key.getCrtCoefficient() };
    byte[][] got = { ch.getPrivateExponent(), ch.getPrimeP(), ch.getPrimeQ(), ch.getPrimeExponentP(), ch.getPrimeExponentQ(), ch.getCrtCoefficient() };
    for ( int i = 0; i < parts.length; i++ ) {
      // Each part is read back as unsigned and must equal the key's value.
      assertEquals( parts[i], new BigInteger( 1, got[i] ) );
    }
  }

  @Test
  public void certificateRequestIsSignedPem() throws Exception {
    String pem = new String( ch.getCertificateRequest() );
    // The PEM text has a newline after the header line and none after the footer.
    assertTrue( pem.startsWith( "-----BEGIN CERTIFICATE REQUEST-----\n" ) );
    assertTrue( pem.endsWith( "\n-----END CERTIFICATE REQUEST-----" ) );
    ch.saveCertificateRequest( dir + "h.req" );
    // pemToDer removes the PEM armour so that BouncyCastle can parse the DER request.
    PKCS10CertificationRequest request = new PKCS10CertificationRequest( CertificateHandler.pemToDer( dir + "h.req" ) );
    // The request is signed with the handler's private key and checked with the public key it
    // carries.
    assertTrue( request.isSignatureValid( new JcaContentVerifierProviderBuilder().build( request.getSubjectPublicKeyInfo() ) ) );
    assertArrayEquals( ch.getName().getEncoded(), request.getSubject().getEncoded() );
    assertEquals( PKCSObjectIdentifiers.sha256WithRSAEncryption, request.getSignatureAlgorithm().getAlgorithm() );
  }

  @Test
  public void pemToDerAndMain() throws Exception {
    // surefire runs in target/, where main's fixed paths are folders
    new File( "X:/Temp/certificate" ).mkdirs();
    // main reads this fixed PEM path and writes vsftpd.der next to it.
    FileHelper.writeFile( "X:/Temp/certificate/vsftpd.pem", CertificateHandler.derToB64( "BEGIN CERTIFICATE", ch.getByteArrayCert(), "END CERTIFICATE" ) );
    assertArrayEquals( ch.getByteArrayCert(), CertificateHandler.pemToDer( "X:/Temp/certificate/vsftpd.pem" ) );
    // Deleting any earlier output first proves that main writes the file anew.
    new File( "X:/Temp/certificate/vsftpd.der" ).delete();
    CertificateHandler.main( null );
    assertArrayEquals( ch.getByteArrayCert(), FileHelper.readFile( "X:/Temp/certificate/vsftpd.der" ) );
  }

  @Test
  public void toStringShowsNameAndDumps() throws Exception {
    String s = ch.toString();
    assertTrue( s.startsWith( ch.getName() + "\npriv:\n" ) );
    // The name string lists SERIALNUMBER first and CN last.
    assertTrue( s.startsWith( "SERIALNUMBER=42,C=BE,O=Org,OU=Unit,CN=Holder" ) );
    // The keys and the certificate are shown with HexString.dump, and the certificate dump ends
    // the string.
    assertTrue( s.contains( "\npub:\n" + HexString.dump( ch.getKeys().getPublic().getEncoded() ) ) );
    assertTrue( s.endsWith( "\ncert:\n" + HexString.dump( ch.getByteArrayCert() ) ) );
  }
}
