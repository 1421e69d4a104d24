// Stand-in for IAIK-JCE: writes the Base64 of what is written to it, in lines of 64 characters;
// close() writes the last group.
package iaik.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

public class Base64OutputStream extends FilterOutputStream {

  public Base64OutputStream( OutputStream os ) {
    super( Base64.getMimeEncoder( 64, new byte[] { '\n' } ).wrap( os ) );
  }

  public void write( byte[] b, int off, int len ) throws IOException {
    out.write( b, off, len );
  }
}
