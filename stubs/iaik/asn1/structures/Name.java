// Stand-in for IAIK-JCE: an X.500 distinguished name, its RDNs in the order added.
package iaik.asn1.structures;

import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;

import java.io.IOException;
import java.security.Principal;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;

public class Name extends ASN1Object implements Principal {

  public Name() {
    super( new X500Name( new RDN[0] ) );
  }

  public Name( byte[] der ) {
    super( X500Name.getInstance( der ) );
  }

  public void addRDN( ObjectID type, String value ) {
    X500NameBuilder builder = new X500NameBuilder();
    for ( RDN rdn : ( (X500Name) this.value ).getRDNs() ) {
      builder.addMultiValuedRDN( rdn.getTypesAndValues() );
    }
    this.value = builder.addRDN( (ASN1ObjectIdentifier) type.toBC(), value ).build();
  }

  public byte[] getEncoded() throws IOException {
    return value.toASN1Primitive().getEncoded( ASN1Encoding.DER );
  }

  public String getName() {
    return toString();
  }
}
