/*
 * Drives NPluginHost end to end with real plugin classes compiled before the tests and stored as
 * .plg files in the NVC bin folder. Each test starts a host through main with a name stem and
 * checks loading and its order, card selection, the open and save phases, the new-file prompt, the
 * save dialog and closing. Modal dialogs block their caller, so those tests run the host call on a
 * second thread and find the dialog by polling the open windows.
 */
package norman.nplg;

import static org.junit.Assert.*;

import datarep.common.MessageBox;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import javax.tools.ToolProvider;

import norman.NSystem;

import org.junit.BeforeClass;
import org.junit.Test;

public class NPluginHostTest
{
	/**
	 * Base of the test plugins, which NClassLoader reads from .plg files: records what the host calls.
	 */
	public static abstract class RecPlugin extends NPlugin
	{
		/**
		 * Shared by every plugin instance and every test, and cleared before the calls under test;
		 * StringBuffer is synchronized, which matters because newFile can run on a second thread.
		 */
		static StringBuffer calls = new StringBuffer();

		void record( String szCall ) { calls.append( szCall + getClass().getName() + " " ); }

		public NIcon getIcon() { return new NIcon( getClass().getName(), null ); }
		public boolean getModified() { return false; }
		public void newFile() { record( "new" ); }
		public void preOpenFile() { record( "preOpen" ); }
		public void openFile( File file, InputStream is ) { record( "open" ); }
		public void postOpenFile() { record( "postOpen" ); }
		public void preSaveFile() { record( "preSave" ); }
		public void saveFile( File file, OutputStream os ) { record( "save" ); }
		public void postSaveFile() { record( "postSave" ); }
	}

	/**
	 * TestB is loaded with the lower order; TestC has another type, Other lacks the stem, TestJunk is
	 * no class file.
	 */
	@BeforeClass
	public static void writePlugins() throws Exception
	{
		File myBin = new File( NSystem.queryNormanPath( NSystem.NPATH_NVC_BIN ) );
		Path mySrc = Files.createTempDirectory( "plg" );
		String[][] aPlugins = { { "TestA", "1", "5" }, { "TestB", "1", "1" }, { "TestC", "2", "0" }, { "Other", "1", "0" } };

		myBin.mkdirs();
		for ( String[] aPlugin : aPlugins )
		{
			Path myFile = mySrc.resolve( aPlugin[ 0 ] + ".java" );
			Files.writeString( myFile, "public class " + aPlugin[ 0 ] + " extends norman.nplg.NPluginHostTest.RecPlugin {"
				+ " public int getPluginType() { return " + aPlugin[ 1 ] + "; }"
				+ " public int getLoadOrder() { return " + aPlugin[ 2 ] + "; } }" );
			// The relative classpath of compiled main and test classes lets RecPlugin resolve, so
			// the tests must run from the project folder; a return of 0 means compilation
			// succeeded.
			assertEquals( 0, ToolProvider.getSystemJavaCompiler().run( null, null, null,
				"-cp", "target/classes" + File.pathSeparator + "target/test-classes", "-d", mySrc.toString(), myFile.toString() ) );
			Files.move( mySrc.resolve( aPlugin[ 0 ] + ".class" ), new File( myBin, aPlugin[ 0 ] + ".plg" ).toPath(),
				StandardCopyOption.REPLACE_EXISTING );
		}
		Files.writeString( new File( myBin, "TestJunk.plg" ).toPath(), "no class" );
	}

	static NPluginHost start( String szStem )
	{
		NPluginHost.main( new String[] { szStem } );
		// The newest frame is taken as the one main opened, and clearing calls afterwards drops
		// whatever loading recorded.
		Frame[] aFrames = Frame.getFrames();
		RecPlugin.calls.setLength( 0 );
		return ( NPluginHost ) aFrames[ aFrames.length - 1 ];
	}

	@Test
	public void loadPluginsKeepsTheStemAndTypeInLoadOrder()
	{
		NPluginHost myHost = start( "Test" );

		// Only TestA and TestB match both the stem and type 1, and TestJunk must be skipped
		// without failing the load.
		assertEquals( 2, myHost.getNumberOfPlugins() );
		assertEquals( "TestB", myHost.getPlugin( 0 ).getClass().getName() );
		assertEquals( "TestA", myHost.getPlugin( 1 ).getClass().getName() );
	}

	@Test
	public void createPluginsShowsTheCardOfTheSelectedIcon()
	{
		NPluginHost myHost = start( "Test" );

		// The grid has an icon at row 2 but none at row 3, and selecting row 2 must show TestA's
		// card and hide TestB's.
		assertNotNull( myHost.iconPanel.getCellData( 1, 2 ) );
		assertNull( myHost.iconPanel.getCellData( 1, 3 ) );
		myHost.iconPanel.selectRow( 2, false );
		assertTrue( myHost.getPlugin( 1 ).isVisible() );
		assertFalse( myHost.getPlugin( 0 ).isVisible() );
		// With the stem TestA only one plugin loads, and the host is expected to leave the icon
		// panel out of its layout.
		assertNull( start( "TestA" ).iconPanel.getParent() );
	}

	@Test
	public void openAndSaveRunInPhases() throws Exception
	{
		NPluginHost myHost = start( "Test" );
		File myFile = File.createTempFile( "nplg", ".cfg" );

		myHost.openFile( myFile, null );
		myHost.saveFile( myFile, null );
		myFile.delete();
		myHost.openFile( myFile, null );
		// Each phase runs for every plugin in load order before the next phase starts, and opening
		// a file that no longer exists calls newFile instead.
		assertEquals( "preOpenTestB preOpenTestA openTestB openTestA postOpenTestB postOpenTestA "
			+ "preSaveTestB preSaveTestA saveTestB saveTestA postSaveTestB postSaveTestA newTestB newTestA ",
			RecPlugin.calls.toString() );
	}

	@Test
	public void newFileResetsOnlyOnYes() throws Exception
	{
		NPluginHost myHost = start( "Test" );

		// No must leave the plugins untouched, and only Yes resets each one in load order.
		assertEquals( "", answer( myHost, "No" ) );
		assertEquals( "newTestB newTestA ", answer( myHost, "Yes" ) );
	}

	static String answer( NPluginHost myHost, String szButton ) throws Exception
	{
		Thread myThread = new Thread( myHost::newFile );
		Button myButton = null;

		RecPlugin.calls.setLength( 0 );
		myThread.start();
		// Component 1 of the message box is its button panel, the second one added.
		for ( Component myComp : ( ( Container ) showing( MessageBox.class ).getComponent( 1 ) ).getComponents() )
		{
			if ( ( ( Button ) myComp ).getLabel().equals( szButton ) ) myButton = ( Button ) myComp;
		}
		// Dispatching the action event acts as a click, so the box closes and newFile returns,
		// letting join end.
		myButton.dispatchEvent( new ActionEvent( myButton, ActionEvent.ACTION_PERFORMED, szButton ) );
		myThread.join();
		return RecPlugin.calls.toString();
	}

	static Window showing( Class myType ) throws Exception
	{
		while ( true )
		{
			// Polls every 50 ms with no time limit, so a dialog that never shows hangs the test.
			Thread.sleep( 50 );
			for ( Window myWindow : Window.getWindows() )
			{
				if ( myType.isInstance( myWindow ) && myWindow.isShowing() ) return myWindow;
			}
		}
	}

	@Test
	public void saveAsksForTheFileInSaveMode() throws Exception
	{
		NPluginHost myHost = start( "Test" );
		Thread myThread = new Thread( () -> myHost.queryFileName( true ) );
		FileDialog myDialog;
		int nMode;

		myThread.start();
		myDialog = ( FileDialog ) showing( FileDialog.class );
		nMode = myDialog.getMode();
		// Hiding the modal dialog releases queryFileName on the other thread.
		myDialog.setVisible( false );
		myThread.join();
		assertEquals( FileDialog.SAVE, nMode );
	}

	@Test
	public void closeEmptiesThePluginsAndDisposesTheFrame()
	{
		NPluginHost myHost = start( "Test" );

		// Without the host's own listener, windowClosed does not end the test's JVM.
		myHost.removeWindowListener( myHost );
		myHost.destroyPlugins();
		assertEquals( 0, myHost.getNumberOfPlugins() );
		assertFalse( myHost.isDisplayable() );
	}
}
