// Stand-in for IAIK-JCE: a certificate for a PKCS#12 file, with optional friendly name and local key ID.
package iaik.pkcs.pkcs12;

import iaik.x509.X509Certificate;

public class CertificateBag {

  final X509Certificate certificate;
  final String friendlyName;
  final byte[] localKeyId;

  public CertificateBag( X509Certificate certificate ) {
    this( certificate, null, null );
  }

  public CertificateBag( X509Certificate certificate, String friendlyName, byte[] localKeyId ) {
    this.certificate = certificate;
    this.friendlyName = friendlyName;
    this.localKeyId = localKeyId;
  }
}
