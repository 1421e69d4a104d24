/*
 * Builds and stores a three-part certificate authority: a self-signed root, an intermediate CA
 * certificate and an "rn" client certificate, both signed by the root. It then issues end-entity
 * certificates signed by the intermediate. Each part is a CertificateHandler. The public
 * constructors either generate all three and export them, or reload them from a directory. Export
 * writes each handler's files plus two properties files holding a version, the creation day and a
 * SHA digest over the three handler hashes. The rn key is also the signer used by sign.
 */
package cec.util.crypto;

import com.cec.util.HexString;

import iaik.asn1.structures.AlgorithmID;
import iaik.security.provider.IAIK;
import iaik.x509.extensions.netscape.NetscapeCertType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.apache.log4j.Logger;

public class
CA
    implements Serializable
{
    public static final long serialVersionUID = -1;

    public static final int VERSION = 0x100;
    protected static transient Logger logger = Logger.getLogger(CA.class);
    protected CertificateHandler root = new CertificateHandler();
    protected CertificateHandler ca = new CertificateHandler();
    protected CertificateHandler rn = new CertificateHandler();
    protected Date creationDate = null;
    protected String algorithm = "RSA";
    protected String country = "BE";
    protected String organization = "EXAMPLEORG";
    protected String organizationUnit = "EXAMPLEUNIT";
    
    /**
     * Installs the IAIK provider at preference position 2 when the class loads, so its algorithms
     * are chosen ahead of every provider after the first.
     */
    static
    {
        Security.insertProviderAt (new IAIK(), 2);
    }
    
    public 
    CA (String dir)
        throws Exception
    {
        this (dir, false, 0, null);
    }
    
    public
    CA (String dir,
        int keySize, 
        String country)
        throws Exception
    {
        this (dir, true, keySize, country);
    }
    
    /**
     * Country must be set before makeAllCert, because every subject name built there reads
     * this.country; the import path keeps the default country, as importObj never reads it.
     */
    private
    CA (String dir,
        boolean create,
        int keySize, 
        String country)
        throws Exception
    {
        if (create)
        {
            this.country = country;
            makeAllCert (keySize);
            exportObj (dir);
        }
        else
        {
            importObj (dir);
        }
    }
    
    public void
    exportObj (String dir)
        throws Exception
    {
        // dir is joined directly with file names below, so it must end with a path separator;
        // mkdirs also creates any missing parent directories.
        new File(dir).mkdirs();
        
        root.exportObj (dir, "root");
        ca.exportObj (dir, "ca");
        rn.exportObj (dir, "rn");
        
        // The digest depends on order: the root, ca and rn hashes are fed in that sequence, so
        // swapping them changes the stored value.
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(root.getHash());
        md.update(ca.getHash());
        md.update(rn.getHash());
        byte[] hash = md.digest();
        
        SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy");
        Properties p = new Properties ();
        // VERSION 0x100 is written as the hex text "100".
        p.setProperty ("version", Integer.toHexString(VERSION));
        p.setProperty ("creationDate", sdf.format (creationDate));
        p.setProperty ("hash", HexString.hexifyC (hash));
        FileOutputStream fos = new FileOutputStream (dir + "ca digest.properties");
        p.store (fos, "CA");
        fos.close();
        
        // The same Properties object is reused, so ca.properties gets the three digest entries
        // plus the three per-handler hashes, while the digest file written above holds only the
        // first three.
        p.setProperty ("rootHash", HexString.hexifyC (root.getHash()));
        p.setProperty ("caHash", HexString.hexifyC (ca.getHash()));
        p.setProperty ("rnHash", HexString.hexifyC (rn.getHash()));
        
        fos = new FileOutputStream (dir + "ca.properties");
        p.store (fos, "CA");
        fos.close();
    }
    
    void
    importObj (String dir)
        throws Exception
    {
        // Only creationDate is read back from ca.properties; the stored hashes and version are not
        // consulted here.
        root.importObj (dir, "root");
        ca.importObj (dir, "ca");
        rn.importObj (dir, "rn");
        
        SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy");
        Properties p = new Properties ();
        FileInputStream fis = new FileInputStream(dir + "ca.properties");
        p.load(fis);
        fis.close();
        
        // The date was saved as day/month/year, so the reloaded value is midnight of that day in
        // the default time zone, not the original instant.
        creationDate = sdf.parse (p.getProperty ("creationDate"));
    }
    
    public void
    makeAllCert (int keySize)
        throws Exception
    {
        // The root key and certificate must exist first, because makeCaCert and makeRnCert sign
        // with root; creationDate is set only after all three succeed.
        makeRoot (keySize);
        makeCa (keySize);
        makeRn (keySize);
        
        creationDate = new Date ();
    }
    
    public void
    makeRoot (int keySize)
        throws Exception
    {
        root.generateKeyPair (keySize);
        makeRootCert();
    }
    
    public void
    makeRootCert()
        throws Exception
    {
        root.setName (country, organization, organizationUnit, "root CA", null);
        // Passing root as its own issuer makes the root certificate self-signed.
        root.createCertificate (root, 0xCEC000);
    }
    
    public void
    makeCa (int keySize)
        throws Exception
    {
        ca.generateKeyPair (keySize);
        makeCaCert();
    }
    
    public void
    makeCaCert ()
        throws Exception
    {
        ca.setName (country, organization, organizationUnit, "CA", null);
        
        ca.addExtSubjectKeyIdentifier();
        ca.addExtCRLDistributionPoints("http://pki.example/demo/rootca.crl");
        ca.addExtBasicConstraints (true, -1, false);
        
        ca.createCertificate (root, 0xCEC001);
    }
    
    public void
    makeRn (int keySize)
        throws Exception
    {
        rn.generateKeyPair (keySize);
        makeRnCert();
    }
    
    public void
    makeRnCert ()
        throws Exception
    {
        rn.setName (country, organization, organizationUnit, "National Register", null);
        
        rn.addExtSubjectKeyIdentifier();
        rn.addExtCRLDistributionPoints("http://pki.example/demo/rootca.crl");
        rn.addExtNetscapeCertType (NetscapeCertType.SSL_CLIENT);
        rn.addExtBasicConstraints (false, -1, true);
        
        rn.createCertificate (root, 0xCEC002);
    }
    
    /**
     * Creates a fresh 1024-bit key pair and a client-authentication certificate signed by the
     * intermediate, so ca.keys must already be set. The common name joins both names and a suffix:
     * name "X" and gName "Y" give "X Y (Authentication)".
     */
    public CertificateHandler
    getCHAuth (String country, String name, String gName)
        throws Exception
    {
        CertificateHandler ch = new CertificateHandler();
        ch.generateKeyPair (1024);
        
        ch.setName (country, null, null, name + " " + gName + " (Authentication)", null);
        
        ch.addExtAuthorityKeyIdentifier(ca.keys.getPublic());
        ch.addExtSubjectKeyIdentifier();
        ch.addExtCRLDistributionPoints("http://pki.example/demo/citizenca.crl");
        ch.addExtNetscapeCertType (NetscapeCertType.SSL_CLIENT);
        ch.addExtKeyUsage (1); // bit 0
        ch.addExtBasicConstraints (false, -1, true);
        
        ch.createCertificate (ca, 0xCEC003);
        
        return ch;
    }
    
    /**
     * Same steps as getCHAuth except for the name suffix, the S_MIME type, key usage value 2 and
     * the number passed to createCertificate; each call makes its own new key pair.
     */
    public CertificateHandler
    getCHNonRep (String country, String name, String gName)
        throws Exception
    {
        CertificateHandler ch = new CertificateHandler();
        ch.generateKeyPair (1024);
        
        ch.setName (country, null, null, name + " " + gName + " (Signature)", null);
        
        ch.addExtAuthorityKeyIdentifier(ca.keys.getPublic());
        ch.addExtSubjectKeyIdentifier();
        ch.addExtCRLDistributionPoints("http://pki.example/demo/citizenca.crl");
        ch.addExtNetscapeCertType (NetscapeCertType.S_MIME);
        ch.addExtKeyUsage (2); // bit 1
        ch.addExtBasicConstraints (false, -1, true);
        
        ch.createCertificate (ca, 0xCEC004);
        
        return ch;
    }
    
    /**
     * Only the authority key identifier is added here. The request file and its DER flag go to
     * createCertificate, and the same number as getCHAuth is passed.
     */
    public CertificateHandler
    getCHFromCertifcateRequest (String requestFileName, boolean requestInDer)
        throws Exception
    {
        System.out.println("getCHFromCertifcateRequest " + requestFileName + " " + requestInDer);
        CertificateHandler ch = new CertificateHandler();
        
        ch.addExtAuthorityKeyIdentifier(ca.keys.getPublic());
        
        ch.createCertificate (ca, 0xCEC003, requestFileName, requestInDer);
        
        return ch;
    }
    
    /**
     * getRn, getRoot and getCa return the encoded form of the stored certificate, so the matching
     * handler must already hold one.
     */
    public byte[] getRn ()
        throws Exception
    {
        return rn.getCert().getEncoded();
    }
    
    public byte[] getRoot ()
        throws Exception
    {
        return root.getCert().getEncoded();
    }
    
    public CertificateHandler
    getCaHandler()
        throws Exception
    {
        return ca;
    }
    
    public byte[] getCa ()
        throws Exception
    {
        return ca.getCert().getEncoded();
    }
    
    public String
    toString()
    {
        return "RSA";
    }
    
    /**
     * Signs with the rn key using SHA-1 with RSA, not with the root or intermediate key.
     */
    public byte[]
    sign (byte[] data)
        throws Exception
    {
        return rn.sign (data, AlgorithmID.sha1WithRSAEncryption);
    }
    
    public static void
    main (String[] args)
    {
        // Generates a new authority into the directory, overwriting its properties files, then
        // certifies a request file and exports the result under the name c2007.
        try
        {
            CA ca = new CA ("n:/data/vpn/ca/", 1024, "BE");
            
            CertificateHandler ch = ca.getCHFromCertifcateRequest ("n:/data/vpn/request2007.req", false);
            
            ch.exportObj ("n:/data/vpn/", "c2007");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
