// Stand-in for the datarep message box, which no registry serves: a modal box over a frame, shown by
// its constructor, which returns when the box closes.
package datarep.common;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

public class MessageBox extends Dialog implements ActionListener
{
	private String[] aButtons;

	public MessageBox( Frame parent, String szTitle, String szText )
	{
		this( parent, szTitle, szText, new String[] { "", "OK" } );
	}

	/**
	 * A button for each of aButtons[1..]; the label of the one pressed is written into aButtons[0].
	 */
	public MessageBox( Frame parent, String szTitle, String szText, String[] aButtons )
	{
		super( parent, szTitle, true );
		this.aButtons = aButtons;

		Panel textPanel = new Panel( new GridLayout( 0, 1 ) );
		String[] aLines = szText.split( "\n" );
		for ( int i = 0; i < aLines.length; i++ ) textPanel.add( new Label( aLines[ i ] ) );

		Panel buttonPanel = new Panel();
		for ( int i = 1; i < aButtons.length; i++ )
		{
			Button myButton = new Button( aButtons[ i ] );
			myButton.addActionListener( this );
			buttonPanel.add( myButton );
		}
		add( textPanel, BorderLayout.CENTER );
		add( buttonPanel, BorderLayout.SOUTH );
		enableEvents( AWTEvent.WINDOW_EVENT_MASK );
		pack();
		setLocationRelativeTo( parent );
		setVisible( true );
	}

	public void actionPerformed( ActionEvent e )
	{
		aButtons[ 0 ] = ( ( Button ) e.getSource() ).getLabel();
		dispose();
	}

	protected void processWindowEvent( WindowEvent e )
	{
		super.processWindowEvent( e );
		if ( e.getID() == WindowEvent.WINDOW_CLOSING ) dispose();
	}
}
