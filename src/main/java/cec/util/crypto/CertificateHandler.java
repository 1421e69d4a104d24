/*
 * Holds one participant's RSA key pair, X.509 certificate and subject name, and issues that
 * certificate signed with an issuer's private key. The subject name comes from setName, from a
 * PKCS#10 request, or from an import; the key pair comes from generateKeyPair or an import.
 * Extensions gathered by the addExt methods sit in a shared list that createCertificate copies
 * into the certificate just before signing, so they must be added first. The results can be
 * written as DER files, PEM, PKCS#12 or a PEM certificate request, and the held keys also sign,
 * verify, encrypt and decrypt. Because the name is transient, Java deserialization leaves it null.
 */
package cec.util.crypto;

import com.cec.util.DERFormatHelper;
import com.cec.util.FileHelper;
import com.cec.util.HexString;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.DistributionPoint;
import iaik.asn1.structures.GeneralName;
import iaik.asn1.structures.GeneralNames;
import iaik.asn1.structures.Name;
import iaik.pkcs.pkcs10.CertificateRequest;
import iaik.pkcs.pkcs12.CertificateBag;
import iaik.pkcs.pkcs12.KeyBag;
import iaik.pkcs.pkcs12.PKCS12;
import iaik.security.provider.IAIK;
import iaik.security.rsa.RSAPrivateKey;
import iaik.security.rsa.RSAPublicKey;
import iaik.utils.Base64InputStream;
import iaik.utils.Base64OutputStream;
import iaik.utils.SSLeayPrivateKey;
import iaik.x509.V3Extension;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.AuthorityKeyIdentifier;
import iaik.x509.extensions.BasicConstraints;
import iaik.x509.extensions.CRLDistributionPoints;
import iaik.x509.extensions.KeyUsage;
import iaik.x509.extensions.SubjectKeyIdentifier;
import iaik.x509.extensions.netscape.NetscapeCertType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.LineNumberReader;
import java.io.Serializable;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateEncodingException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;

/**
 * Beinhaltet die notwendigen Daten eines Zertifikatsteilnehmers, inkl. der 
 * X.509-Zertifikats und des dazugehoerigen Schlüsselpaars. Kann in Form von DER/PEM exportiert werden.
 * Generiert das Zertifikat des Teilnehmers, signiert mit dem privaten Schlüssel
 * eines Zertifikatsherausgebers.
 */
public class CertificateHandler implements Serializable {

  public static final long serialVersionUID = 1L;
  
  static transient Logger logger = Logger.getLogger ( CertificateHandler.class );

  /** Name of the system property that holds the PKCS#12 password of saveP12. */
  public static final String P12_PASSWORD = "cec.util.crypto.p12.password";

  /** Zertifikat */
  protected X509Certificate cert = null;
  /** Schluesselpaar */
  protected KeyPair keys = null;
  
  /** x509 Name */
  protected transient Name name = null; // dieses Objekt ist ohnehin reines ASN.1, daher wird es per toByte[] importiert

  /**
   * Pending V3 extensions, filled only by the addExt methods and read by getV3Extension. Nothing
   * in the class clears the list, so a second createCertificate adds them all again, and adding
   * the same kind twice gives duplicates.
   */
  protected Vector<Object> extensions = new Vector<Object>();

  /** Erzeugt das Zertifikat aus einem PKCS#10-Request (DER oder PEM). */
  public void createCertificate ( CertificateHandler issuer, int serialNumber, String requestFileName, boolean requestInDer ) throws Exception {
    // With requestInDer false the file goes through pemToDer, which reads the output of
    // saveCertificateRequest. The request's subject replaces this.name, but the key pair is left
    // untouched and may stay null, a case exportObj allows for.
    CertificateRequest request = new CertificateRequest ( requestInDer ? FileHelper.readFile(requestFileName) : pemToDer(requestFileName) );
    this.name = request.getSubject();
    System.out.println ( "createCertificate " + this.name + " " + requestInDer );
    System.out.println ( "createCertificate " + HexString.dump(request.getPublicKey().getEncoded()) );
    // The certificate binds the request's public key, not this handler's own keys.
    createCertificate ( issuer, request.getPublicKey(), AlgorithmID.sha256WithRSAEncryption, serialNumber );
  }

  /** Erzeugt das Zertifikat fuer das eigene Schluesselpaar. */
  public void createCertificate ( CertificateHandler issuer, int serialNumber ) throws Exception {
    // Needs keys and name set beforehand, or a NullPointerException follows.
    createCertificate ( issuer, keys.getPublic(), AlgorithmID.sha256WithRSAEncryption, serialNumber );
  }

  /**
   *   Daten, die vorab gebraucht werden:
   *   - Name des Teilnehmers
   *   - oeffentlicher/privater Schluessel
   *   - Zertifikatsherausgeber, der zertifiziert
   */
  public void createCertificate ( CertificateHandler issuer, PublicKey pubKey, AlgorithmID algorithm, int serialNumber ) throws Exception {
	  // Any earlier certificate is discarded.
	  cert = new X509Certificate();
	  // The serial is 0x1 followed by 30 hex zeros (2^120), plus serialNumber, plus the current
	  // milliseconds times 2^40. For example, serial 5 at time t gives 2^120 + t*2^40 + 5. A
	  // non-negative int stays below 2^31, so it cannot reach the time part, and present-day
	  // millisecond values times 2^40 stay far below 2^120.
	  cert.setSerialNumber( new BigInteger ( "1000000000000000000000000000000", 16 ).add(BigInteger.valueOf(serialNumber)).add( BigInteger.valueOf((new Date()).getTime()).multiply( new BigInteger ( "010000000000", 16 ) ) ) );
	  cert.setSubjectDN ( name );
	  cert.setPublicKey ( pubKey );
	  // ISSUER
	  cert.setIssuerDN ( issuer.getName() );
	  // NOT BEFORE
	  GregorianCalendar date = new GregorianCalendar();
	  // Not-before is backdated one day, so a verifier whose clock runs up to a day behind already
	  // accepts the certificate.
	  date.add ( GregorianCalendar.DAY_OF_MONTH, -1 );
	  cert.setValidNotBefore ( date.getTime() );
	  // NOT AFTER
	  date.add ( GregorianCalendar.YEAR, 5 );
	  // The date was already moved back one day, so not-after lands five years minus one day from
	  // now.
	  cert.setValidNotAfter ( date.getTime() );
	  // EXTENSIONS
	  V3Extension[] extensionsV3 = getV3Extension();
	  // getV3Extension returns null for an empty list, so no extensions are added.
	  if ( extensionsV3 != null ) {
		  for ( int i=0; i<extensionsV3.length; i++ ) {
			  cert.addExtension ( extensionsV3[i] );
		  }
	  }
	  // SIGN
	  cert.sign ( algorithm, issuer.keys.getPrivate() );
  }


  /**
   * A "SHA" (SHA-1) digest over the certificate, name, public key and private key, in that order,
   * so a change in any of them changes the result. All four must be non-null.
   */
  public byte[] getHash() throws Exception {
	MessageDigest md = MessageDigest.getInstance("SHA");
	md.update ( cert.getEncoded() );
	md.update ( name.getEncoded() );
	md.update ( keys.getPublic().getEncoded() );
	md.update ( keys.getPrivate().getEncoded() );
    return md.digest();
  }

  public void generateKeyPair ( int keySize ) throws Exception {
	// Requests the IAIK provider by name, so the provider must be registered first, as main does.
	KeyPairGenerator generator = KeyPairGenerator.getInstance ( "RSA", "IAIK" );
    generator.initialize ( keySize );
    keys = generator.generateKeyPair();
  }

  /**
   * dir is joined directly to the file names, so it needs a trailing separator.
   */
  public void exportObj ( String dir, String oname ) throws Exception {
    (new File(dir)).mkdirs();
    
    FileHelper.writeFile ( ( dir + oname + "Cert.cer" ), cert.getEncoded() );
    FileHelper.writeFile ( ( dir + oname + "name.der" ), name.getEncoded() );
    // A handler made from a certificate request holds no key pair: there are no key files to write.
    if ( keys == null ) {
      return;
    }

    // The suffix comes from getFormat(). importObj expects exactly "PubKey.X.509" and
    // "PrivKey.PKCS#8", so the round trip depends on these format strings.
    FileHelper.writeFile ( ( dir + oname + "PubKey." + keys.getPublic().getFormat() ), keys.getPublic().getEncoded() );
    // The PKCS#1 copies (.p1) are written only for outside use. No import method here reads them.
    FileHelper.writeFile ( ( dir + oname + "PubKey.p1" ), DERFormatHelper.publicKeyX509ToPkcs1 ( keys.getPublic().getEncoded() ) );
    
    FileHelper.writeFile ( ( dir + oname + "PrivKey." + keys.getPrivate().getFormat() ), keys.getPrivate().getEncoded() );
    
    SSLeayPrivateKey ssleayPrivateKey = new SSLeayPrivateKey ( keys.getPrivate() );
    FileHelper.writeFile ( ( dir + oname + "PrivKey.p1" ), ssleayPrivateKey.getEncoded() );
  }
  
  /**
   * Importieren von Zertifikat und privatem Schluessel aus PEM-Dateien
   * (<code>oname + "Cert.pem"</code> und <code>oname + "Priv.pem"</code>).
   */
  public void importPem ( String dir, String oname ) throws Exception {
	// The public key comes from the certificate, and the subject name is taken from its subject
	// DN. Each PEM file must hold a single block, as pemToDer requires.
	cert = new X509Certificate( pemToDer( dir + oname + "Cert.pem" ) );
	PublicKey pubKey = cert.getPublicKey();
	PrivateKey privKey = new RSAPrivateKey( pemToDer( dir + oname + "Priv.pem" ) );
	keys = new KeyPair ( pubKey, privKey );
	name = (Name)cert.getSubjectDN();
  }

  /** DER-Format. */
  public void importObj ( String dir, String oname ) throws Exception {
	// Reads the files exportObj writes. An export from a request-based handler has no key files,
	// so this throws for it.
	cert = new X509Certificate ( FileHelper.readFile ( ( dir + oname + "Cert.cer" ) ) );
    PublicKey pubKey = new RSAPublicKey ( FileHelper.readFile ( ( dir + oname + "PubKey.X.509" ) ) );
	PrivateKey privKey = new RSAPrivateKey ( FileHelper.readFile ( ( dir + oname + "PrivKey.PKCS#8" ) ) );
	keys = new KeyPair ( pubKey, privKey );
	name = new Name ( FileHelper.readFile ( ( dir + oname + "name.der" ) ) );
  }

  /**
   * The parameter name hides the name field. The same alias and its bytes are used for both bags
   * as friendly name and local key ID, which pairs the key with its certificate.
   */
  public void saveP12 ( String path, String name ) throws Exception {
    KeyBag keyBag = new KeyBag( keys.getPrivate(), name, name.getBytes() );
    CertificateBag[] certificateBagArr = new CertificateBag[1];
    certificateBagArr[0] = new CertificateBag ( getCert(), name, name.getBytes() );
    
    PKCS12 p12 = new PKCS12 ( keyBag, certificateBagArr, false );
    // encrypt with the password from the system property P12_PASSWORD, "test" if it is not set
    p12.encrypt ( System.getProperty ( P12_PASSWORD, "test" ).toCharArray() );
    FileOutputStream fos = new FileOutputStream(path);
    p12.writeTo(fos);
    fos.close();
  }
  
  /** inkl. Zert-Chain WICHTIG!!! Root muss sein wie IMMER als letztes */
  public void saveP12 ( String path, String name, CertificateHandler ca, CertificateHandler root ) throws Exception {
    KeyBag keyBag = new KeyBag( keys.getPrivate(), name, name.getBytes() );
    CertificateBag[] certificateBagArr = new CertificateBag[3];
    certificateBagArr[0] = new CertificateBag ( getCert(), name, name.getBytes() );
    // The CA and root bags carry no alias or key ID, so only the first certificate is paired with
    // the key. The order is own, CA, then root.
    certificateBagArr[1] = new CertificateBag ( ca.getCert() );
    certificateBagArr[2] = new CertificateBag ( root.getCert() );
    PKCS12 p12 = new PKCS12 ( keyBag, certificateBagArr, false );
    // encrypt with the password from the system property P12_PASSWORD, "test" if it is not set
    p12.encrypt ( System.getProperty ( P12_PASSWORD, "test" ).toCharArray(), AlgorithmID.pbeWithSHAAnd3_KeyTripleDES_CBC, AlgorithmID.pbeWithSHAAnd40BitRC2_CBC );
    FileOutputStream fos = new FileOutputStream(path);
    p12.writeTo(fos);
    fos.close();
  }
  
  @Override
  public String toString() {
	// Expects keys and cert to be set. Only a CertificateEncodingException is turned into text.
	StringBuffer sb = new StringBuffer();
    try {
      sb.append ( name );
      sb.append ( "\npriv:\n" + HexString.dump(keys.getPrivate().getEncoded()) );
      sb.append ( "\npub:\n" + HexString.dump(keys.getPublic().getEncoded()) );
      sb.append ( "\ncert:\n" + HexString.dump(cert.getEncoded()) );
    } catch ( CertificateEncodingException cee ) {
      sb.append ( cee.getMessage() );
    }
    return sb.toString();
  }

  public byte[] sign ( byte[] data, AlgorithmID algID ) throws Exception {
	// The AlgorithmID must yield a Signature instance, or the cast fails.
	Signature s = (Signature)algID.getInstance();
	logger.debug ( algID );
	s.initSign( keys.getPrivate() );
	s.update( data );
	return s.sign();
  }

  public boolean verify ( byte[] data, byte[] signature, AlgorithmID algID ) throws Exception {
    Signature s = (Signature)algID.getInstance();
	logger.debug ( algID );
    // Verifies against this handler's own public key, so only signatures made with the matching
    // private key pass.
    s.initVerify( keys.getPublic() );
    s.update( data );    
    return s.verify( signature );
  }

  public byte[] encrypt ( byte[] data, AlgorithmID algID ) throws Exception {
    // Encrypts with the public key, so only decrypt on a handler holding the matching private key
    // can reverse it.
    Cipher cipher = (Cipher)algID.getInstance();
    cipher.init(Cipher.ENCRYPT_MODE, keys.getPublic());
	return cipher.doFinal(data);
  }

  public byte[] decrypt ( byte[] data, AlgorithmID algID ) throws Exception {
    Cipher cipher = (Cipher)algID.getInstance();
    cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
	return cipher.doFinal(data);
  }

  public Name getName() throws Exception {
	return this.name;
  }

  public void setName ( Name name ) {
	this.name = name;
  }

  public void setName ( String country, String organization, String organizationalUnit, String commonName, String serialNumber ) {
	// RDNs are added in the order serialNumber, country, organization, organizational unit, common
	// name, skipping nulls. For example, setName("DE", "Example", null, "host", null) gives C=DE,
	// O=Example, CN=host.
	name = new Name();
    if (serialNumber!=null) {
      name.addRDN ( ObjectID.serialNumber, serialNumber );
    }
	if (country!=null) {
	  name.addRDN ( ObjectID.country, country );
	}
	if (organization!=null) {
	  name.addRDN ( ObjectID.organization, organization );
	}
	if (organizationalUnit!=null) {
	  name.addRDN ( ObjectID.organizationalUnit, organizationalUnit );
	}
	if (commonName!=null) {
	  name.addRDN ( ObjectID.commonName, commonName );
	}
  }

  public byte[] getModulus() throws Exception {
    // The RSA getters cast to the IAIK RSA key classes, so keys from another provider throw a
    // ClassCastException. Each value passes through toByteArray.
    return toByteArray ( ((RSAPrivateKey)(keys.getPrivate())).getModulus() );
  }

  public byte[] getPublicExponent() throws Exception {
    return toByteArray ( ((RSAPublicKey)(keys.getPublic())).getPublicExponent() );
  }

  public byte[] getPrivateExponent() throws Exception {
    return toByteArray ( ((RSAPrivateKey)(keys.getPrivate())).getPrivateExponent() );
  }

  public byte[] getPrimeP() throws Exception {
    return toByteArray ( ((RSAPrivateKey)(keys.getPrivate())).getPrimeP() );
  }

  public byte[] getPrimeQ() throws Exception {
    return toByteArray ( ((RSAPrivateKey)(keys.getPrivate())).getPrimeQ() );
  }

  public byte[] getCrtCoefficient() throws Exception {
    return toByteArray ( ((RSAPrivateKey)(keys.getPrivate())).getCrtCoefficient() );
  }

  public byte[] getPrimeExponentP() throws Exception {
    return toByteArray ( ((RSAPrivateKey)(keys.getPrivate())).getPrimeExponentP() );
  }

  public byte[] getPrimeExponentQ() throws Exception {
    return toByteArray ( ((RSAPrivateKey)(keys.getPrivate())).getPrimeExponentQ() );
  }

  /**
   * BigInteger.toByteArray adds a 0x00 sign byte when the top bit is set. It is stripped only when
   * the length is not a multiple of 16. Example: a 2048-bit modulus with its top bit set gives 257
   * bytes, and 257 % 16 = 1, so it becomes 256 bytes. A 16-byte raw value that starts with 0x00
   * keeps that byte.
   */
  private byte[] toByteArray ( BigInteger bi ) throws Exception {
    byte[] raw = bi.toByteArray();
    byte[] formated=raw;
    
    // fuehrendes Vorzeichen-Byte (0x00) entfernen, falls die Laenge nicht auf 16 Byte ausgerichtet ist
    if (raw.length%16!=0) {
	  if (raw[0]==0) {
		formated = new byte[raw.length-1];
		System.arraycopy( raw, 1, formated, 0, formated.length );
	  }
    }
    return formated;
  }

  public X509Certificate getCert() throws Exception {
	return cert;
  }

  public byte[] getByteArrayCert() throws Exception {
	return cert.getEncoded();
  }

  public void setCert ( X509Certificate cert ) throws Exception {
	this.cert = cert;
  }
  
  
  
  
  
  
  
  public byte[] getSubjectKeyIdentifier() throws Exception {
	// Derived from this handler's public key, so keys must be set.
	SubjectKeyIdentifier subjectKeyIdentifier = new SubjectKeyIdentifier( keys.getPublic() );
	return subjectKeyIdentifier.get();
  }
  
  /**
   * Each call adds a separate CRLDistributionPoints extension holding one URI.
   */
  public void addExtCRLDistributionPoints ( String url ) {
      GeneralNames distName  = new GeneralNames();
      // 6 = uniformResourceIdentifier
  	  distName.addName ( new GeneralName( 6, url) );
      DistributionPoint distributionPoint = new DistributionPoint( distName );
      extensions.add(new CRLDistributionPoints(distributionPoint));
  }
  
  public void addExtKeyUsage ( int usage ) {
	// usage: Bitmaske der KeyUsage-Flags
    KeyUsage keyUsage = new KeyUsage( usage );
    extensions.add(keyUsage);
  }

  public void addExtBasicConstraints ( boolean ca, int pathLenConstraint, boolean critical ) {
	// Only this extension takes its criticality from the caller. The others keep the library's
	// defaults.
	BasicConstraints basicConstraints = new BasicConstraints( ca, pathLenConstraint );
	basicConstraints.setCritical( critical );
	extensions.add(basicConstraints);
  }
  
  public void addExtSubjectKeyIdentifier() throws Exception {
	SubjectKeyIdentifier subjectKeyIdentifier = new SubjectKeyIdentifier( keys.getPublic() );
	extensions.add(subjectKeyIdentifier);
  }
  
  public void addExtAuthorityKeyIdentifier(PublicKey publicKey) throws Exception {
    // The key ID is built from the issuer's public key with the same SubjectKeyIdentifier code
    // that addExtSubjectKeyIdentifier uses, so it matches the SKI in the issuer's certificate if
    // that certificate was made by this class.
    extensions.add(new AuthorityKeyIdentifier((getSubjectKeyIdentifier(publicKey)).get()));
  }
  
  public void addExtNetscapeCertType ( int type ) throws Exception {
	extensions.add ( new NetscapeCertType ( type ) );
  }
  
  
  private SubjectKeyIdentifier getSubjectKeyIdentifier(PublicKey issuerKey) throws Exception {
	return new SubjectKeyIdentifier( issuerKey );
  }

  /**
   * copyInto needs every element to be a V3Extension. The addExt methods add only such objects.
   */
  private V3Extension[] getV3Extension() {
    V3Extension[] extensionsV3 = null;
    if ( this.extensions != null && this.extensions.size()>0 ) {
      extensionsV3 = new V3Extension[this.extensions.size()];
      this.extensions.copyInto(extensionsV3);
    }
    return extensionsV3;
  }
  
  
  
  

  
  
  
  
  
  
  public void saveCertificateRequest ( String fileName ) throws Exception {
	FileHelper.writeFile ( fileName, getCertificateRequest() );
  }
  
  /**
   * The request pairs this handler's public key and name and is signed with its own private key.
   * The DER is Base64-encoded and wrapped in BEGIN/END CERTIFICATE REQUEST lines, the form that
   * createCertificate reads back through pemToDer.
   */
  public byte[] getCertificateRequest() throws Exception {
	CertificateRequest request = new CertificateRequest ( keys.getPublic(), getName() );
	request.sign ( AlgorithmID.sha256WithRSAEncryption, keys.getPrivate() );
	System.out.println ( "Request generated:" );
	System.out.println ( request );
	System.out.println();
	System.out.println ( "PubKey from request:\n" + HexString.dump(request.getPublicKey().getEncoded()) );
    
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
    Base64OutputStream base64os = new Base64OutputStream(bos);
	request.writeTo( base64os );
	base64os.flush();
	base64os.close();
	
	ByteArrayOutputStream fos = new ByteArrayOutputStream ();
	fos.write( "-----BEGIN CERTIFICATE REQUEST-----\n".getBytes() );
	fos.write( bos.toByteArray() );
	fos.write( "\n-----END CERTIFICATE REQUEST-----".getBytes() );
	return fos.toByteArray();
  }

  /**
   * opening and closing are the full labels, such as "BEGIN CERTIFICATE". No newline follows the
   * closing marker.
   */
  public static byte[] derToB64 ( String opening, byte[] der, String closing ) throws Exception {
	ByteArrayOutputStream bos = new ByteArrayOutputStream();
    Base64OutputStream base64os = new Base64OutputStream(bos);
	base64os.write ( der );
	base64os.flush();
	base64os.close();
	
	ByteArrayOutputStream fos = new ByteArrayOutputStream ();
	fos.write( "-----".getBytes() );
	fos.write( opening.getBytes() );
	fos.write( "-----\n".getBytes() );
	fos.write( bos.toByteArray() );
	fos.write( "\n-----".getBytes() );
	fos.write( closing.getBytes() );
	fos.write( "-----".getBytes() );
	return fos.toByteArray();
  }

  /**
   * Only one certificate is supported.
   * @param fileName the PEM file to convert to DER
   * @return the content of the file in DER fromat
   * @throws Exception if the <code>fileName</code> does not exists or it's not PEM file.
   */

  public static byte[] pemToDer ( String fileName ) throws Exception {
    
    // The first line is discarded, and the loop writes each line one step late, so the last line
    // is dropped. Example: BEGIN, A, B, END gives prevLine=A, then B writes A, END writes B, and
    // null stops, leaving "AB". The last line must therefore be the END marker.
    LineNumberReader reader = new LineNumberReader( new FileReader(fileName) );
    StringWriter writer = new StringWriter();
    
    // first line (BEGIN) is skipped, the last line (END) is never written
    String curLine = reader.readLine();
    String prevLine = reader.readLine();
    while ((curLine = reader.readLine()) != null) {
      writer.write( prevLine );
      prevLine = curLine;
    }
    // end of file reached now ...
    reader.close();
    
    StringBuffer b64 = writer.getBuffer();

    ByteArrayInputStream is = new ByteArrayInputStream ( b64.toString().getBytes() );
	Base64InputStream base64is = new Base64InputStream(is);

	ByteArrayOutputStream fos = new ByteArrayOutputStream ();
	int r;
	// The decoded bytes are read in 2048-byte chunks until the Base64 stream ends.
	byte[] data = new byte[2048];
	while ( (r = base64is.read(data)) != -1 ) {
      fos.write ( data, 0, r );
    }
    return fos.toByteArray();
  }
  
  public KeyPair getKeys() {
	return keys;
  }
  
  public static void main ( String[] args ) {
    // Registers IAIK at position 2 before any call that uses it, then converts one fixed PEM file
    // to DER.
    Security.insertProviderAt(new IAIK(), 2);

    try {
      FileHelper.writeFile ( "X:/Temp/certificate/vsftpd.der", pemToDer ( "X:/Temp/certificate/vsftpd.pem" ) );
    } catch ( Exception e ) {
      e.printStackTrace();
    }
  }
}
