/*
 * Static helpers shared by the program, split between native calls and plain Java. Path, log,
 * folder, file and drive queries are native methods backed by the NJNI library, which is loaded
 * when the class is initialised. Byte swapping, hex formatting and error boxes are done in Java.
 * Callers pass one of the NPATH_ codes to queryNormanPath to get a directory, as NPluginHost does
 * with the bin path to find plugins and help.
 */
package norman;

import datarep.common.MessageBox;

import norman.nplg.NPluginHost;

public class NSystem {
    public static int NSZE_MAXPATH              = 260;

    /**
     * Codes for queryNormanPath; the host passes NPATH_NVC_BIN to locate plugin files and the help
     * file.
     */
    public static int NPATH_ROOT                = 0;
    public static int NPATH_NVC_ROOT            = 1;
    public static int NPATH_NVC_BIN             = 2;
    public static int NPATH_NVC_CONFIG          = 3;
    public static int NPATH_NVC_QUARANTINE      = 4;
    public static int NPATH_NVC_TASKS           = 5;
    public static int NPATH_TEMP                = 6;
    public static int NPATH_NVC_NSE             = 7;
    public static int NPATH_DOWNLOAD            = 8;
    public static int NPATH_PACKAGES            = 9;
    public static int NPATH_DISTRIB             = 10;
    public static int NPATH_MESSAGING           = 11;
    public static int NPATH_SYSTEM_MACHINENAME  = 12;
    public static int NPATH_SYSTEM_USERNAME     = 13;

    /**
     * The drive type values are distinct single bits: 1, 2, 4, 8 and 16.
     */
    public static int DRTYP_FLOPPY              = 1;
    public static int DRTYP_HD                  = 2;
    public static int DRTYP_CD                  = 4;
    public static int DRTYP_NETW                = 8;
    public static int DRTYP_OTHER               = 0x10;
    
    static {
        // Runs once when the class is initialised, so every native method below is linked before
        // its first use; if the library cannot be found, initialising the class fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("NJNI");
    }

    public static native String queryNormanPath( int nPath );

    // ************** Byte order swapping *****************

	public static short btol( short sWord )
	{
		short sResult;

		// Swaps the two bytes, so 0x1234 becomes 0x3412; the masks drop the sign bits added when
		// the short widens to int, and the cast keeps the low 16 bits.
		sResult = ( short ) ( ( ( sWord & 0x00FF ) << 8 ) | ( ( sWord & 0xFF00 ) >>> 8 ) );

		return sResult;
	}

	public static int btol( int iWord )
	{
		int iResult;

		// Reverses all four bytes, so 0x12345678 becomes 0x78563412; the unsigned shifts stop a
		// set top bit from spreading into the lower bytes.
		iResult = ( iWord & 0x000000FF ) << 24;
		iResult |= ( iWord & 0x0000FF00 ) << 8;
		iResult |= ( iWord & 0x00FF0000 ) >>> 8;
		iResult |= ( iWord & 0xFF000000 ) >>> 24;

		return iResult;
	}

	public static String longToHex( long lValue, int nDigits )
	{
		long lShift = 0, lMask = 0;
		byte bHex = 0;
		String szResult = "";

		// Builds the string from the most significant requested digit downward, four bits per
		// step. longToHex(255, 4) gives "00ff" and longToHex(0x1234, 2) gives "34", because digits
		// above nDigits are dropped; nDigits of zero or less gives an empty string.
		while( nDigits > 0 )
		{
			nDigits--;
			lShift = nDigits * 4;
			lMask = lValue >> lShift;
			bHex = ( byte ) ( lMask & 0x0000000F );

			// forDigit gives lowercase letters for the values 10 to 15.
			szResult += Character.forDigit(bHex, 16);
		}

		return szResult;
	}

    // ************** Logging *****************

    public static native int log( String szLog );

    // ************** Folder functions *****************
    public static native String[] getFolders( String szPath );

    // ************** File functions *****************
    public static native boolean isEmpty( String szPath );

    // ************** Drive functions *****************
    public static native DriveInfo[] getDriveInfo();

    //************** Error handling **************************/
    public static void showError( NPluginHost pHost, Object pObject, String szContext, String szError ) {
        MessageBox myBox;

        // The text names the runtime class of pObject and the caller's context; pHost supplies the
        // parent frame, so it must not be null.
        myBox = new MessageBox( pHost.getFrame(),
                                "Norman Virus Control - Unexpected error:",
                                "An unexpected error occured at:\nClass:   " + pObject.getClass().getName() +
                                    "\n" +
                                "Context: " + szContext + "\n\n" +
                                "Detail message:\n" + szError );
    }

    public static void showError( NPluginHost pHost, Object pObject, String szContext, Exception pError ) {
        // toString gives the exception's class name followed by its message, if it has one.
        NSystem.showError( pHost, pObject, szContext, pError.toString() );
    }
}
