package com.cec.util;

import java.util.HexFormat;

/**
 * Hex-Darstellung von Bytes.
 */
public class HexString {

  /** Kompakte Hex-Darstellung ohne Trennzeichen, z.B. "0A1B". */
  public static String hexifyC ( byte[] data ) {
    return HexFormat.of().withUpperCase().formatHex( data );
  }

  /** Umkehrung von hexifyC. */
  public static byte[] parseHexString ( String hex ) {
    return HexFormat.of().parseHex( hex );
  }

  /** Lesbarer Hex-Dump, 16 Bytes pro Zeile mit Offset. */
  public static String dump ( byte[] data ) {
    StringBuffer sb = new StringBuffer();
    for ( int i=0; i<data.length; i+=16 ) {
      sb.append( String.format( "%04X: ", i ) );
      sb.append( HexFormat.ofDelimiter( " " ).withUpperCase().formatHex( data, i, Math.min( i+16, data.length ) ) );
      sb.append( '\n' );
    }
    return sb.toString();
  }
}
