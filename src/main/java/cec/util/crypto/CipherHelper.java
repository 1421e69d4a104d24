package cec.util.crypto;

import iaik.asn1.structures.AlgorithmID;
import iaik.security.cipher.SecretKey;
import iaik.security.provider.IAIK;

import java.security.Key;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * Verschluesseln von Daten.
 */
public class CipherHelper {

	static {
		// Runs once when the class is loaded, and registers IAIK at preference position 2 for the
		// whole JVM.
		Security.insertProviderAt ( new IAIK(), 2 );
	}

	/** Initialization Vector all 0 */
	public static final byte[] IV00 = new byte[8];

	/**
	 * Verschluesseln von Daten.
	 * 
	 * @param algorithm
	 *            e.g. AlgorithmID.pbeWithSHAAnd2_KeyRC4
	 * @param keyType
	 *            e.g. "RC4"
	 * @param key
	 *            Gehieme Schluessel
	 * @param iv
	 *            Inititalization Vector, "null" for algorithm without IV.
	 * @param data
	 *            Daten die verschluesselt werden sollen
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] encrypt ( AlgorithmID algorithm, String keyType, byte[] key, byte[] iv, byte[] data ) throws Exception {
		return cipher ( Cipher.ENCRYPT_MODE, algorithm, keyType, key, iv, data );
	}

	/**
	 * Entschluesseln von Daten.
	 * 
	 * @param algorithm
	 *            e.g. AlgorithmID.pbeWithSHAAnd2_KeyRC4
	 * @param keyType
	 *            e.g. "RC4"
	 * @param key
	 *            Gehieme Schluessel
	 * @param iv
	 *            Inititalization Vector, "null" for algorithm without IV.
	 * @param data
	 *            Daten die entschluesselt werden sollen
	 * @return byte[]
	 * @throws Exception
	 */
	public static byte[] decrypt ( AlgorithmID algorithm, String keyType, byte[] key, byte[] iv, byte[] data ) throws Exception {
		return cipher ( Cipher.DECRYPT_MODE, algorithm, keyType, key, iv, data );
	}

	static byte[] cipher ( int opmode, AlgorithmID algorithm, String keyType, byte[] key, byte[] iv, byte[] data ) throws Exception {
		System.out.println ( algorithm );
		System.out.println ( keyType );
		System.out.println ( "key.length:" + key.length );
		Cipher cipher = (Cipher) algorithm.getInstance();
		// keyType is used as the algorithm name of the secret key. The key bytes are used as
		// given.
		Key cipherKey = new SecretKey ( key, keyType );
		IvParameterSpec param = null;
		// With a null iv, init receives null parameters, which suits algorithms without an IV.
		if ( iv != null ) {
			param = new IvParameterSpec ( iv );
		}
		cipher.init( opmode, cipherKey, param );
		return cipher.doFinal( data );
	}

	public static void main ( String[] args ) {
	}
}
