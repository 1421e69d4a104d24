package cec.util.crypto;

import com.cec.util.logger.ZsLogger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Verschluesseln von Daten.
 */
public class CipherHelper2 {

  /** Initialization Vector all 0 */
  public static final byte[] IV00 = new byte[8];
  static ZsLogger logger = ZsLogger.getLogger( CipherHelper2.class );
  
  /**
   * 
   * @param key 
   * <p>DESede (Triple-DES) is accepted for algorithms implemented by JDK.</p>
   * <p>JDK requires a 24 byte key for DESede.</p>
   * <p>In this implementation, 16 byte will be accepted and implicitly convert to 24 byte by copying first 8 byte to end.</p>
   * @param data must be 8 byte aligned (no padding is applied).
   * @throws Exception
   */
  public static byte[] encryptDESede_ECB_NoPadding ( byte[] key, byte[] data ) throws Exception {
    byte[] k = key;
    // A 16-byte key K1|K2 is expanded to K1|K2|K1. For example, bytes 0..15 become 0..15 followed
    // by 0..7. Keys of any other length are passed on unchanged.
    if ( key.length == 16 ) {
      k = new byte[24];
      System.arraycopy(key, 0, k, 0, 16);
      System.arraycopy(key, 0, k, 16, 8);
    }
    // With NoPadding, data whose length is not a multiple of 8 is rejected by doFinal. For
    // example, 24 bytes are accepted and 20 are rejected.
    return cipher( Cipher.ENCRYPT_MODE, "DESede", "DESede/ECB/NoPadding", k, data, null );
  }




  /**
   * Input data shall be (8 byte aligned) non-padded cleartext.
   * 
   * @param key
   * @param data
   */
  public static byte[] encryptDES_ECB_NoPadding ( byte[] key, byte[] data ) throws Exception {
    return cipher( Cipher.ENCRYPT_MODE, "DES", "DES/ECB/NoPadding", key, data, null );
  }




  /**
   * Input data shall be (8 byte aligned) non-padded ciphertext.
   * 
   * @param key
   * @param data
   */
  public static byte[] decryptDES_ECB_NoPadding ( byte[] key, byte[] data ) throws Exception {
    return cipher( Cipher.DECRYPT_MODE, "DES", "DES/ECB/NoPadding", key, data, null );
  }




  /**
   * DES/CBC/PKCS5Padding with an all-zero IV.
   * 
   * @param key
   * @param data
   */
  public static byte[] encryptDES_CBC_PKCS5Padding ( byte[] key, byte[] data ) throws Exception {
    // Decryption must use the same IV; the counterpart below also uses IV00.
    return encryptDES_CBC_PKCS5Padding( key, data, IV00 );
  }




  /**
   * DES/CBC/PKCS5Padding with an all-zero IV.
   * 
   * @param key
   * @param data
   */
  public static byte[] decryptDES_CBC_PKCS5Padding ( byte[] key, byte[] data ) throws Exception {
    return decryptDES_CBC_PKCS5Padding( key, data, IV00 );
  }




  /**
   * DES/CBC/PKCS5Padding.
   *
   * javax.crypto.spec.SecretKeySpec is used, the key is not checked.
   * 
   * @param key
   * @param data
   * @param iv
   */
  public static byte[] encryptDES_CBC_PKCS5Padding ( byte[] key, byte[] data, byte[] iv ) throws Exception {
    // PKCS5 padding always adds 1 to 8 bytes, so 8 bytes of input give 16 bytes of output.
    return cipher( Cipher.ENCRYPT_MODE, "DES", "DES/CBC/PKCS5Padding", key, data, iv );
  }




  /**
   * DES/CBC/PKCS5Padding.
   *
   * javax.crypto.spec.SecretKeySpec is used, the key is not checked.
   * 
   * @param key
   * @param data
   * @param iv
   */
  public static byte[] decryptDES_CBC_PKCS5Padding ( byte[] key, byte[] data, byte[] iv ) throws Exception {
    return cipher( Cipher.DECRYPT_MODE, "DES", "DES/CBC/PKCS5Padding", key, data, iv );
  }




  /**
   * Runs the given JCE cipher; <code>iv</code> may be null for modes without IV.
   */
  static byte[] cipher ( int opmode, String keyAlgorithm, String algorithm, byte[] key, byte[] data, byte[] iv ) throws Exception {
    System.out.println ( "opmode:" + opmode + ", keyAlgorithm:" + keyAlgorithm + ", algorithm:" + algorithm );
    SecretKey skey = new SecretKeySpec(key, keyAlgorithm);
    // Resolved through the registered provider order, not a named provider.
    Cipher cipher = Cipher.getInstance(algorithm);
    IvParameterSpec param = null;
    // For the ECB methods iv is null, and init then receives null parameters.
    if ( iv != null ) {
      param = new IvParameterSpec ( iv );
    }
    cipher.init( opmode, skey, param );
    return cipher.doFinal( data );
  }
}
