/*
 * Checks NSystem against a real file system rooted at the NPATH_ROOT environment variable. It
 * covers the Norman paths, log appending, folder listing, empty-file tests, the drive list, and
 * byte swapping and hex formatting. It assumes a Linux host, reading /proc for the machine name
 * and expecting a drive at /.
 */
package norman;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

public class NSystemTest
{
	static final String szRoot = System.getenv( "NPATH_ROOT" );

	static String read( String szPath ) throws Exception
	{
		return new String( Files.readAllBytes( new File( szPath ).toPath() ) );
	}

	@Test
	public void queryNormanPathAnswersTheFoldersUnderTheRoot() throws Exception
	{
		assertEquals( szRoot, NSystem.queryNormanPath( NSystem.NPATH_ROOT ) );
		assertEquals( szRoot + "/nvc/bin", NSystem.queryNormanPath( NSystem.NPATH_NVC_BIN ) );
		assertEquals( read( "/proc/sys/kernel/hostname" ).trim(), NSystem.queryNormanPath( NSystem.NPATH_SYSTEM_MACHINENAME ) );
		// An unknown path id gives null rather than throwing.
		assertNull( NSystem.queryNormanPath( 99 ) );
	}

	@Test
	public void logAppendsLinesInOrder() throws Exception
	{
		File myFile = new File( szRoot + "/nvc/log.txt" );

		myFile.getParentFile().mkdirs();
		// Log appends, so deleting first keeps the expected content independent of earlier runs.
		myFile.delete();
		assertEquals( 0, NSystem.log( "first" ) );
		assertEquals( 0, NSystem.log( "second" ) );
		assertEquals( "first\nsecond\n", read( myFile.getPath() ) );
	}

	@Test
	public void foldersAndFiles() throws Exception
	{
		File myDir = new File( szRoot, "folders" );

		new File( myDir, "a" ).mkdirs();
		new File( myDir, "b" ).mkdirs();
		new File( myDir, "empty" ).createNewFile();
		Files.write( new File( myDir, "full" ).toPath(), new byte[] { 1 } );
		String[] aszFolders = NSystem.getFolders( myDir.getPath() );
		Arrays.sort( aszFolders );
		assertArrayEquals( new String[] { "a", "b" }, aszFolders );
		assertTrue( NSystem.isEmpty( myDir + "/empty" ) );
		assertFalse( NSystem.isEmpty( myDir + "/full" ) );
		// A missing file counts as not empty, like one with content.
		assertFalse( NSystem.isEmpty( myDir + "/missing" ) );
	}

	@Test
	public void getDriveInfoHasTheRoot()
	{
		boolean bFound = false;

		for ( DriveInfo myDrive : NSystem.getDriveInfo() ) bFound |= myDrive.szPath.equals( "/" );
		assertTrue( bFound );
	}

	@Test
	public void btolAndLongToHex()
	{
		assertEquals( ( short ) 0x3412, NSystem.btol( ( short ) 0x1234 ) );
		// 0x9234 is a negative short, and the expected 0x3492 shows that its sign bits do not
		// spread into the swapped result; the int case below checks the same.
		assertEquals( ( short ) 0x3492, NSystem.btol( ( short ) 0x9234 ) );
		assertEquals( 0x44332211, NSystem.btol( 0x11223344 ) );
		assertEquals( 0x44332291, NSystem.btol( 0x91223344 ) );
		// 255 is padded to 4 lowercase digits, and a width of 0 gives an empty string.
		assertEquals( "00ff", NSystem.longToHex( 255, 4 ) );
		assertEquals( "", NSystem.longToHex( 255, 0 ) );
	}
}
