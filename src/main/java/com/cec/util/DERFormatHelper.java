package com.cec.util;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

/**
 * Umformen von DER-kodierten Schluesseln.
 */
public class DERFormatHelper {

  /**
   * X.509 SubjectPublicKeyInfo ::= SEQUENCE { AlgorithmIdentifier, BIT STRING }; the BIT STRING
   * holds the PKCS#1 RSAPublicKey, which is returned.
   */
  public static byte[] publicKeyX509ToPkcs1 ( byte[] x509 ) {
    return SubjectPublicKeyInfo.getInstance( x509 ).getPublicKeyData().getBytes();
  }
}
