// Stand-in for IAIK-JCE: a sequence of GeneralName.
package iaik.asn1.structures;

import iaik.asn1.ASN1Object;

import java.util.Arrays;

public class GeneralNames extends ASN1Object {

  public GeneralNames() {
    super( new org.bouncycastle.asn1.x509.GeneralNames( new org.bouncycastle.asn1.x509.GeneralName[0] ) );
  }

  public void addName( GeneralName name ) {
    org.bouncycastle.asn1.x509.GeneralName[] names = ( (org.bouncycastle.asn1.x509.GeneralNames) value ).getNames();
    names = Arrays.copyOf( names, names.length + 1 );
    names[names.length - 1] = (org.bouncycastle.asn1.x509.GeneralName) name.toBC();
    value = new org.bouncycastle.asn1.x509.GeneralNames( names );
  }
}
