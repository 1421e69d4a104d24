/*
 * Carries a certificate extension given as an OID string and a hex-encoded value, with no
 * dedicated extension class. toASN1Object wraps the decoded bytes in an OCTET STRING.
 */
package cec.util.crypto;

import com.cec.util.HexString;

import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.x509.V3Extension;

public class
CertificatExt
    extends V3Extension
{
    String extId;
    String value;
    
    public
    CertificatExt (String extId, String value, boolean critical)
    {
        this.extId = extId;
        this.value = value;
        setCritical (critical);
    }
    
    public ASN1Object
    toASN1Object()
    {
        return new OCTET_STRING (HexString.parseHexString (value));
    }
    
    public void
    init (ASN1Object asn1Object)
    {
        System.out.println ("init"+asn1Object.toString());
    }
    
    /**
     * Instances with the same extId hash alike whatever their value; a null extId hashes to 0.
     */
    public int
    hashCode()
    {
        return extId == null ? 0 : extId.hashCode();
    }
    
    public ObjectID
    getObjectID()
    {
        return new ObjectID (extId);
    }
}
