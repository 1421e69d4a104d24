/*
 * Checks the symmetric helpers against known values and round trips: CipherHelper, which takes an
 * algorithm ID, key algorithm name, key, IV and data, and CipherHelper2's fixed DES and Triple-DES
 * modes. Expected cipher texts come from well-known test vectors or from the JDK's own DESede
 * cipher. Padding is checked through output lengths and through the exceptions thrown for
 * unaligned data.
 */
package cec.util.crypto;

import static org.junit.Assert.*;

import com.cec.util.HexString;

import iaik.asn1.structures.AlgorithmID;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CipherHelperTest {

  /**
   * 20 bytes is not a multiple of the 8-byte block, so padded modes give 24 bytes and unpadded
   * modes fail.
   */
  static final byte[] DATA = "twenty bytes of data".getBytes();

  @Test
  public void tripleDesCbcAndRc4() throws Exception {
    byte[] key = HexString.parseHexString( "0123456789ABCDEF23456789ABCDEF01456789ABCDEF0123" );
    byte[] iv = HexString.parseHexString( "1122334455667788" );
    // Triple-DES CBC with PKCS#5 padding pads 20 bytes to the next full block, 24.
    byte[] encrypted = CipherHelper.encrypt( AlgorithmID.des_EDE3_CBC, "DESede", key, iv, DATA );
    assertEquals( 24, encrypted.length );
    assertArrayEquals( DATA, CipherHelper.decrypt( AlgorithmID.des_EDE3_CBC, "DESede", key, iv, encrypted ) );
    // RC4 test vector: key "Secret", plaintext "Attack at dawn"
    byte[] rc4 = CipherHelper.encrypt( AlgorithmID.rc4, "RC4", "Secret".getBytes(), null, "Attack at dawn".getBytes() );
    assertEquals( "45A01F645FC35B383552544B9BF5", HexString.hexifyC( rc4 ) );
    assertArrayEquals( "Attack at dawn".getBytes(), CipherHelper.decrypt( AlgorithmID.rc4, "RC4", "Secret".getBytes(), null, rc4 ) );
  }

  @Test
  public void desAndTripleDes() throws Exception {
    byte[] key = HexString.parseHexString( "133457799BBCDFF1" );
    byte[] block = HexString.parseHexString( "0123456789ABCDEF" );
    // the classic DES worked example
    byte[] encrypted = CipherHelper2.encryptDES_ECB_NoPadding( key, block );
    assertEquals( "85E813540F0AB405", HexString.hexifyC( encrypted ) );
    assertArrayEquals( block, CipherHelper2.decryptDES_ECB_NoPadding( key, encrypted ) );

    // A 16-byte key holds two DES keys; the helper must match the JDK cipher given the 24-byte key
    // formed by appending the first 8 bytes again (K1, K2, K1).
    byte[] key16 = HexString.parseHexString( "0123456789ABCDEFFEDCBA9876543210" );
    Cipher k1k2k1 = Cipher.getInstance( "DESede/ECB/NoPadding" );
    k1k2k1.init( Cipher.ENCRYPT_MODE, new SecretKeySpec( HexString.parseHexString( "0123456789ABCDEFFEDCBA98765432100123456789ABCDEF" ), "DESede" ) );
    // Exactly 24 bytes, three blocks, because no padding is added.
    byte[] data24 = "twenty-four bytes of dat".getBytes();
    assertArrayEquals( k1k2k1.doFinal( data24 ), CipherHelper2.encryptDESede_ECB_NoPadding( key16, data24 ) );

    // DES CBC with PKCS#5 padding also turns 20 bytes into 24.
    byte[] cbc = CipherHelper2.encryptDES_CBC_PKCS5Padding( key, DATA );
    assertEquals( 24, cbc.length );
    assertArrayEquals( DATA, CipherHelper2.decryptDES_CBC_PKCS5Padding( key, cbc ) );
    byte[] iv = HexString.parseHexString( "0102030405060708" );
    byte[] cbcIv = CipherHelper2.encryptDES_CBC_PKCS5Padding( key, DATA, iv );
    // An explicit IV changes the cipher text, so the form without an IV uses a different one;
    // decryption needs the same IV.
    assertFalse( java.util.Arrays.equals( cbc, cbcIv ) );
    assertArrayEquals( DATA, CipherHelper2.decryptDES_CBC_PKCS5Padding( key, cbcIv, iv ) );
  }

  @Test
  public void noPaddingRefusesUnalignedData() throws Exception {
    try {
      // 20 bytes without padding fail in both Triple-DES and DES; the check is on data length, so
      // the key bytes do not matter.
      CipherHelper2.encryptDESede_ECB_NoPadding( new byte[16], DATA );
      fail();
    } catch ( IllegalBlockSizeException expected ) {
    }
    try {
      CipherHelper2.encryptDES_ECB_NoPadding( new byte[8], DATA );
      fail();
    } catch ( IllegalBlockSizeException expected ) {
    }
  }
}
