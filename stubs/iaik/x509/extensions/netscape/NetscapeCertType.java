// Stand-in for IAIK-JCE: the Netscape certificate type extension.
package iaik.x509.extensions.netscape;

import iaik.x509.extensions.StandInExtension;

public class NetscapeCertType extends StandInExtension {

  public static final int SSL_CLIENT = org.bouncycastle.asn1.misc.NetscapeCertType.sslClient;
  public static final int S_MIME = org.bouncycastle.asn1.misc.NetscapeCertType.smime;

  public NetscapeCertType( int type ) {
    super( "2.16.840.1.113730.1.1", new org.bouncycastle.asn1.misc.NetscapeCertType( type ) );
  }
}
