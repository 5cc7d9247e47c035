/*
 * Writes strings as fixed-width fields. writeString trims the text, rejects it if it is longer
 * than nMaxLen, writes it, and pads with zero bytes to exactly nMaxLen bytes, so "AB " with a
 * width of 5 becomes A, B and three zeros.
 */
package norman.ndf;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import norman.StringTooLongException;

public class NDFOutputStream extends DataOutputStream {
    public NDFOutputStream( OutputStream out ) {
        super( out );
    }

    public void writeString( String theString, int nMaxLen  ) throws IOException, StringTooLongException {
        int nLen;

        theString = theString.trim();
        nLen = theString.length();
        if ( nLen > nMaxLen ) {
            throw new StringTooLongException();
        }
        // writeBytes keeps only the low eight bits of each char.
        writeBytes( theString );

        nLen = nMaxLen - nLen;

        // Pad the rest of the fixed-size field with zero bytes
        if ( nLen > 0 ) {
            byte[] aBuf = new byte[ nLen ];
            write( aBuf );
        }
    }
}
