package com.cec.util;

import java.util.Arrays;

/**
 * Umformen von DER-kodierten Schluesseln.
 */
public class DERFormatHelper {

  /**
   * X.509 SubjectPublicKeyInfo ::= SEQUENCE { AlgorithmIdentifier, BIT STRING }; the BIT STRING
   * holds the PKCS#1 RSAPublicKey, which is returned.
   */
  public static byte[] publicKeyX509ToPkcs1 ( byte[] x509 ) {
    int[] pos = { 0 };
    readHeader( x509, pos );              // SEQUENCE SubjectPublicKeyInfo
    int algorithmLength = readHeader( x509, pos );
    pos[0] += algorithmLength;            // AlgorithmIdentifier wird uebersprungen
    int length = readHeader( x509, pos ); // BIT STRING
    // das erste Byte gibt die ungenutzten Bits an (0) und gehoert nicht zum Schluessel
    return Arrays.copyOfRange( x509, pos[0] + 1, pos[0] + length );
  }

  /** Reads tag and length at pos[0], leaves pos[0] at the content and returns its length. */
  private static int readHeader ( byte[] der, int[] pos ) {
    int p = pos[0] + 1;
    int length = der[p++] & 0xff;
    if ( length > 0x80 ) {
      int n = length & 0x7f;
      for ( length = 0; n > 0; n-- ) {
        length = ( length << 8 ) | ( der[p++] & 0xff );
      }
    }
    pos[0] = p;
    return length;
  }
}
