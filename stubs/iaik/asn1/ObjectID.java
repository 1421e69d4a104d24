// Stand-in for IAIK-JCE: an ASN.1 OBJECT IDENTIFIER, with the name attribute types in use.
package iaik.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class ObjectID extends ASN1Object {

  public static final ObjectID commonName = new ObjectID( "2.5.4.3" );
  public static final ObjectID serialNumber = new ObjectID( "2.5.4.5" );
  public static final ObjectID country = new ObjectID( "2.5.4.6" );
  public static final ObjectID organization = new ObjectID( "2.5.4.10" );
  public static final ObjectID organizationalUnit = new ObjectID( "2.5.4.11" );

  public ObjectID( String oid ) {
    super( new ASN1ObjectIdentifier( oid ) );
  }
}
