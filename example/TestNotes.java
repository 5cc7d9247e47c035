// An example plugin: one text field of notes, kept in a file as a field of 256 bytes.
import java.awt.BorderLayout;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import norman.NSystem;
import norman.ndf.NDFOutputStream;
import norman.nplg.NIcon;
import norman.nplg.NPlugin;

public class TestNotes extends NPlugin
{
	private TextField notesField = new TextField();
	// The text as last reset, opened or saved
	private String szSaved = "";

	public TestNotes()
	{
		setLayout( new BorderLayout() );
		add( notesField, BorderLayout.NORTH );
	}

	public int getPluginType() { return 1; }
	public int getLoadOrder() { return 1; }
	public NIcon getIcon() { return new NIcon( "Notes", null ); }

	public boolean getModified()
	{
		// The notes count as modified whenever the field differs from the text last reset, opened
		// or saved, so typing and then deleting back to that text reads as unmodified.
		return !notesField.getText().equals( szSaved );
	}

	public void newFile()
	{
		szSaved = "";
		notesField.setText( szSaved );
	}

	public void openFile( File file, InputStream is )
	{
		// The file holds exactly one 256-byte field; readFully throws on a shorter stream, and the
		// error path leaves both the field and szSaved as they were.
		byte[] aField = new byte[ 256 ];

		try
		{
			InputStream myStream = ( is != null ) ? is : new FileInputStream( file );
			new DataInputStream( myStream ).readFully( aField );
			// A stream passed in belongs to the caller and stays open; only the stream opened here
			// is closed.
			if ( is == null ) myStream.close();
			// ISO-8859-1 maps each byte to one char, and dropping every NUL removes the zero
			// padding that saveFile writes after the text.
			szSaved = new String( aField, StandardCharsets.ISO_8859_1 ).replace( "\0", "" );
			notesField.setText( szSaved );
		}
		catch ( Exception e )
		{
			NSystem.showError( host, this, "openFile", e );
		}
	}

	public void saveFile( File file, OutputStream os )
	{
		try
		{
			NDFOutputStream myStream = new NDFOutputStream( ( os != null ) ? os : new FileOutputStream( file ) );
			// The text is padded to 256 bytes, and a longer text throws StringTooLongException, so
			// szSaved keeps its old value and getModified stays true.
			myStream.writeString( notesField.getText(), 256 );
			if ( os == null ) myStream.close();
			else myStream.flush();
			szSaved = notesField.getText();
		}
		catch ( Exception e )
		{
			NSystem.showError( host, this, "saveFile", e );
		}
	}
}
