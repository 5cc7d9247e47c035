package norman.nplg;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import norman.NSystem;

/**
 * Loads a plugin class from the file <name>.plg in the NVC bin folder.
 */
public class NClassLoader extends ClassLoader
{
	protected Class findClass( String szName ) throws ClassNotFoundException
	{
		byte[] aBytes;

		try
		{
			aBytes = Files.readAllBytes( new File( NSystem.queryNormanPath( NSystem.NPATH_NVC_BIN ), szName + ".plg" ).toPath() );
			return defineClass( szName, aBytes, 0, aBytes.length );
		}
		catch ( IOException | ClassFormatError e )
		{
			throw new ClassNotFoundException( szName, e );
		}
	}
}
