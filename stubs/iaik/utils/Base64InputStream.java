// Stand-in for IAIK-JCE: reads the bytes that the Base64 text of the stream beneath stands for.
package iaik.utils;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Base64;

public class Base64InputStream extends FilterInputStream {

  public Base64InputStream( InputStream is ) {
    super( Base64.getMimeDecoder().wrap( is ) );
  }
}
