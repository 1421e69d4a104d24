// Stand-in for IAIK-JCE: KeyUsage; bit i of usage is KeyUsage bit i (1 = digitalSignature,
// 2 = nonRepudiation, 0x100 = decipherOnly).
package iaik.x509.extensions;

public class KeyUsage extends StandInExtension {

  public KeyUsage( int usage ) {
    // BouncyCastle counts bits from the first byte's high bit: bit i < 8 is 0x80 >> i, bit 8 is 0x8000
    super( "2.5.29.15", new org.bouncycastle.asn1.x509.KeyUsage( ( Integer.reverse( usage ) >>> 24 ) | ( usage & 0x100 ) << 7 ) );
  }
}
