/*
 * Checks NDFOutputStream.writeString on an in-memory stream: a short string is padded with zero
 * bytes to the field width, and a longer one throws StringTooLongException.
 */
package norman.ndf;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import norman.StringTooLongException;

import org.junit.Test;

public class NDFOutputStreamTest
{
	@Test
	public void writeStringPadsTheFieldAndRefusesTooLongAString() throws Exception
	{
		ByteArrayOutputStream myBytes = new ByteArrayOutputStream();
		NDFOutputStream myStream = new NDFOutputStream( myBytes );

		myStream.writeString( "abc", 8 );
		assertArrayEquals( new byte[] { 'a', 'b', 'c', 0, 0, 0, 0, 0 }, myBytes.toByteArray() );
		try
		{
			myStream.writeString( "abcdefghi", 8 );
			fail();
		}
		catch ( StringTooLongException e )
		{
		}
		// The refused string wrote nothing, so only the first 8-byte field is in the stream.
		assertEquals( 8, myBytes.size() );
		// Spaces around the string are trimmed, so the rest fits the field.
		myStream.writeString( " abc ", 3 );
		assertEquals( "abc", myBytes.toString().substring( 8 ) );
	}
}
