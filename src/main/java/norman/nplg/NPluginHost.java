/*
 * Hosts configuration plugins in one window. loadPlugins finds .plg class files in the bin path
 * and keeps those of the wanted type in a list ordered by load order. createPlugins then builds
 * each plugin and fills an icon column and a card panel keyed by icon name; selecting an icon row
 * flips to that plugin's card. The New, Open and Save buttons are routed through the host, which
 * calls every plugin in list order, with separate pre, main and post passes for open and save.
 */
package norman.nplg;

import CoffeeTable.Grid.GridAdapter;
import CoffeeTable.Grid.GridEvent;
import CoffeeTable.Grid.GridPanel;

import datarep.common.MessageBox;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import norman.NSystem;

public class NPluginHost extends Frame
implements WindowListener, FilenameFilter, ActionListener
{
	Button closeButton, saveButton, helpButton, openButton, newButton;
	Panel buttonPanel, cardPanel;
	IconPanel iconPanel;
	Vector pluginList;
	File file;
	/**
	 * Substring that plugin file names must contain; loadPlugins replaces it with the stem it is
	 * given.
	 */
	String pluginMask = "Test";
	Window splash;
	/**
	 * Plugin type that main asks for; only plugins that report this type are added.
	 */
	int pluginType = 1;
	// Used for internationalization
	private ListResourceBundle myRes;

	/**
	 * Single-column grid whose cells hold NIcon components, which drawCell paints directly.
	 */
	static class IconPanel extends GridPanel
	{
		private NPluginHost host;

		public IconPanel( NPluginHost host )
		{
			this.host = host;
			setFlags( 2 );

			// Hide headers and use a single column
			setColHeaderHeight( 0, false );
			setRowHeaderWidth( 0, false );
			setNumCols( 1 );
			setHScrollbarDisplayPolicy( ScrollPane.SCROLLBARS_NEVER );
			setCellInset( new Point( 5, 5 ) );
			setAutoResizeColumns( true );
		}
		
		/**
		 * Custom render icons
		 */
		public void drawCell( Graphics g, Point cell, Rectangle aRect, boolean bSelected )
		{
			// Each row's data is an NIcon, because createPlugins fills the rows that way.
			NIcon myComp = ( NIcon ) getCellData( cell.x, cell.y );
			Point inset = getCellInset();

			// Draw the selected cell highlighted
			if ( bSelected )
			{
				g.setColor( getHighlightColor() );
				g.fillRect( aRect.x, aRect.y, aRect.width, aRect.height );
				g.setColor( getHighlightTextColor() );
			}
			else
			{
				g.setColor( getGridBackground() );
				g.fillRect( aRect.x, aRect.y, aRect.width, aRect.height );
				g.setColor( getGridTextColor() );
			}

			// Shrinks the rectangle by the vertical inset at the top and bottom before the icon
			// paints into it. A 40-pixel row with an inset of 5 leaves 30 pixels starting 5 down;
			// the rectangle passed in is changed in place.
			aRect.y += inset.y;
			aRect.height -= ( 2 * inset.y );

			myComp.setBounds( aRect );
			myComp.paint( g );
		}
	}

	class GridHandler extends GridAdapter
	{
		public void gridSelChanged( GridEvent e )
		{
			GridPanel myGrid;
			int row;
			NIcon myIcon;
			CardLayout myLayout;

			myGrid = ( GridPanel ) e.getSource();
			row = myGrid.getFirstSelectedRow();
			// createPlugins fills icon rows starting at 1, so 0 is not treated as an icon row.
			if ( row != 0 )
			{
				myIcon = ( NIcon ) iconPanel.getCellData( 1, row );
				if ( myIcon != null )
				{
					myLayout = ( CardLayout ) cardPanel.getLayout();
					// createPlugins adds each card under its icon's name, so this name picks the
					// matching plugin panel.
					myLayout.show( cardPanel, myIcon.getName() );
				}
			}
		}
	}

	public NPluginHost( String title )
	{
		super( title );

		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension screenDim = tk.getScreenSize();
		// Strings and colours come from the NplgRes bundle for the default locale; the cast
		// requires that bundle to be a ListResourceBundle.
		myRes = ( ListResourceBundle ) ResourceBundle.getBundle( "norman.nplg.NplgRes",
															 Locale.getDefault() );

		// Show splash
		splash = new Window( this );
		splash.setBackground( ( Color ) myRes.getObject( "CLR_BACKGROUND" ) );
		splash.setForeground( ( Color ) myRes.getObject( "CLR_TEXT" ) );
		splash.add( new Label( "Loading, please wait...", Label.CENTER ), BorderLayout.CENTER );
		// Centres a 150 by 50 splash, for example at 437, 359 on a 1024 by 768 screen; it stays up
		// until createPlugins disposes it.
		splash.setBounds( new Rectangle( ( screenDim.width - 150 ) / 2, ( screenDim.height - 50 ) / 2, 150, 50 ) );
		splash.setVisible( true );

		file = null;
		// Size the window
		setSize( 600, 500 );
		setResizable( false );
		setBackground( ( Color ) myRes.getObject( "CLR_BACKGROUND" ) );
		setForeground( ( Color ) myRes.getObject( "CLR_TEXT" ) );
		// Create and align child components
		buttonPanel = new Panel( new NStackedLayout( 2, true ) );
		iconPanel = new IconPanel( this );
		iconPanel.addGridListener( new GridHandler() );
		cardPanel = new Panel( new CardLayout() );
		cardPanel.setBackground( SystemColor.control );

		closeButton = new Button( myRes.getString("IDS_CLOSE") );
		saveButton = new Button( myRes.getString("IDS_SAVE") );
		helpButton = new Button( myRes.getString("IDS_HELP") );
		openButton = new Button( myRes.getString("IDS_OPEN") );
		newButton = new Button( myRes.getString("IDS_NEW") );

		buttonPanel.add( helpButton );
		buttonPanel.add( closeButton );
		buttonPanel.add( saveButton );
		buttonPanel.add( openButton );
		buttonPanel.add( newButton );

		buttonPanel.setForeground( SystemColor.controlText );

		this.add( buttonPanel, BorderLayout.EAST );
		this.add( iconPanel, BorderLayout.WEST );
		this.add( cardPanel, BorderLayout.CENTER );
		this.add( new Label( myRes.getString("IDS_COPYRIGHT") ), BorderLayout.SOUTH );

		// Add listeners
		addWindowListener( this );
		closeButton.addActionListener( this );
		saveButton.addActionListener( this );
		helpButton.addActionListener( this );
		openButton.addActionListener( this );
		newButton.addActionListener( this );

		// Initialize plugin list
		pluginList = new Vector();

		// Position window nicely in the centre of the screen
		Rectangle myRect = getBounds();
		// Centres the 600 by 500 frame, for example at 212, 134 on a 1024 by 768 screen.
		myRect.x = ( screenDim.width - myRect.width ) / 2;
		myRect.y = ( screenDim.height - myRect.height ) / 2;
		setBounds( myRect );
	}

	public static void main( String[] args )
	{
		NPluginHost myHost = new NPluginHost( "Configuration editor" );

		// The first argument, if given, replaces the default mask "Test". Loading must come before
		// creating, and both before showing, because createPlugins fills the panels and closes the
		// splash.
		myHost.loadPlugins( args.length > 0 ? args[ 0 ] : myHost.pluginMask, myHost.pluginType );
		myHost.createPlugins();
		myHost.setVisible( true );
	}

	public void loadPlugins( java.lang.String fileStem, int pluginType )
	{
		NClassLoader myLoader = new NClassLoader();
		Class pluginClass = null;
		NPlugin newPlugin = null;
		String[] fileList;

		pluginMask = fileStem;
		// Plugins are searched for only in the bin directory; list returns null if the path is not
		// a readable directory, and then no plugins load.
		File myDirectory = new File( NSystem.queryNormanPath( NSystem.NPATH_NVC_BIN ) + File.separator );
		fileList = myDirectory.list( this );
		if ( fileList == null ) return;
		for( int i = 0; i < fileList.length; i++ )
		{
			// Cuts the name at the first ".plg" to get the class name, so "TestNet.plg" gives
			// "TestNet"; accept has already made sure the text is present.
			fileList[ i ] = fileList[ i ].substring( 0, fileList[ i ].indexOf( ".plg" ) );
			// A file that cannot be loaded, is not an NPlugin, or cannot be created through an
			// accessible no-argument constructor is skipped without notice, because every catch
			// below is empty.
			try
			{
				// Make the Java classloader load the file
				pluginClass = myLoader.loadClass( fileList[ i ] );
				// Since we know it's supposed to be a plugin we can create a new instance
				newPlugin = ( NPlugin ) pluginClass.newInstance();
				// We found a new plugin, lets see if the type matches
				if ( newPlugin.getPluginType() == pluginType )
				{
					addPlugin( newPlugin );
				}
			}
			catch( ClassNotFoundException cnfe )
			{
			}
			catch( ClassCastException cce )
			{
			}
			catch( InstantiationException ie )
			{
			}
			catch( IllegalAccessException iae )
			{
			}
			catch( NoClassDefFoundError ncdfe )
			{
			}
			catch( NoSuchMethodError nsme )
			{
			}
		}
	}
	public void createPlugins()
	{
		NPlugin myPlugin;
		int i;
		NIcon myIcon;


		// Every plugin gets createPlugin with the host before any plugin gets initPlugin.
		for( i = 0; i < pluginList.size(); i++ )
		{
			myPlugin = ( NPlugin ) pluginList.elementAt( i );
			myPlugin.createPlugin( this );
		}

		// With a single plugin the icon column is removed and only that plugin's card shows.
		if ( pluginList.size() == 1 )
		{
			remove( iconPanel );
		}

		for( i = 0; i < pluginList.size(); i++ )
		{
			myPlugin = ( NPlugin ) pluginList.elementAt( i );
			myPlugin.initPlugin();
			// Add the icon row if there is more than one plugin
			myIcon = myPlugin.getIcon();
			if ( pluginList.size() > 1 )
			{
				// Row i + 1 holds plugin i because rows are numbered from 1; the row height is the
				// icon's preferred height plus the cell inset above and below.
				iconPanel.insertRow( i + 1 );
				iconPanel.setCellData( 1, i + 1, myIcon, true );
				iconPanel.setRowHeight( i + 1, myIcon.getPreferredSize().height + 2 * iconPanel.getCellInset().y, true, false );
			}
			// Every plugin, including a lone one, becomes a card named after its icon; CardLayout
			// shows the first card added, which belongs to the plugin with the lowest load order.
			cardPanel.add( myPlugin, myIcon.getName() );
		}
		// Narrows the icon panel to the width of its single column.
		iconPanel.setSize( iconPanel.getColWidth( 1 ), iconPanel.getSize().height );
		iconPanel.selectRow( 1, false );

		// Finally, close the splash window
		splash.dispose();
	}

	public void destroyPlugins()
	{
		pluginList.removeAllElements();
		// Disposing the frame reaches windowClosed, which ends the program.
		dispose();
	}

	public void addPlugin( NPlugin plugin )
	{
		// Keeps the list sorted by load order by inserting before the first entry with a strictly
		// greater order, so equal orders keep their arrival order. With orders 1 and 3, a new 2
		// gives 1, 2, 3, and a new 3 goes after the existing 3.
		int nPlugins = pluginList.size();
		boolean bDone = false;
		NPlugin entry;

		// Insert new entry in the ordered list
		for ( int i = 0; i < nPlugins && !bDone; i++ )
		{
			entry = ( NPlugin ) pluginList.elementAt( i );
			if ( entry.getLoadOrder() > plugin.getLoadOrder() )
			{
				pluginList.insertElementAt( plugin, i );
				bDone = true;
			}
		}
		if ( !bDone ) pluginList.addElement( plugin );
	}

	public int getNumberOfPlugins()
	{
		return pluginList.size();
	}

	public NPlugin getPlugin( int n )
	{
		// Throws ArrayIndexOutOfBoundsException when n is outside 0 to size minus one.
		return ( NPlugin ) pluginList.elementAt( n );
	}

	public Insets getInsets()
	{
		// Adds a 5-pixel margin on the left, right and top of the frame's own insets, but none at
		// the bottom.
		Insets myInsets = super.getInsets();

		myInsets.left += 5;
		myInsets.right += 5;
		myInsets.top += 5;

		return myInsets;
	}

	public Dimension getPreferredSize()
	{
		NPlugin myPlugin;
		Dimension d;
		int cx = 0, cy = 0;

		// The width is the widest plugin plus the icon and button columns; the height is only that
		// of the tallest plugin.
		for( int i = 0; i < pluginList.size(); i++ )
		{
			myPlugin = ( NPlugin ) pluginList.elementAt( i );
			d = myPlugin.getPreferredSize();
			if ( d.width > cx ) cx = d.width;
			if ( d.height > cy ) cy = d.height;
		}

		Dimension iconSize = iconPanel.getSize();
		Dimension buttonSize = buttonPanel.getPreferredSize();
		return new Dimension( cx + iconSize.width + buttonSize.width, cy );
	}

	public Frame getFrame()
	{
		return this;
	}

	public boolean getModified()
	{
		NPlugin myPlugin;

		for ( int i = 0; i < pluginList.size(); i++ )
		{
			myPlugin = ( NPlugin ) pluginList.elementAt( i );
			// Returns true at the first plugin that reports a change, without asking the plugins
			// after it.
			if ( myPlugin.getModified() ) return true;
		}

		return false;
	}

	public void newFile()
	{
		String[] buttonArray={"", "Yes", "No"};
		NPlugin myPlugin;

		MessageBox messageBox = new MessageBox( getFrame(),
												"New file?",
												"Are you sure you want to reset the file to it's defaults?",
												buttonArray );
		// Element 0 starts empty, and plugins are reset only if it reads "Yes" once the box has
		// been built.
		if (buttonArray[0].compareTo("Yes") == 0) {
			for( int i = 0; i < pluginList.size(); i++ )
			{
				myPlugin = (NPlugin) pluginList.elementAt(i);
				myPlugin.newFile();
			}
		}
	}

	public void openFile( File file, InputStream is )
	{
		NPlugin myPlugin;
		int numberOfPlugins;
		int i;

		numberOfPlugins = getNumberOfPlugins();
		// If the file is missing, every plugin is reset to its defaults instead of being opened.
		if ( file.exists() )
		{
			// prepare to load each plugin with the selected data item
			for ( i = 0; i < numberOfPlugins; i++ )
			{
				myPlugin = getPlugin( i );
				myPlugin.preOpenFile();
			}
			// Load each plugin from the selected data item
			for ( i = 0; i < numberOfPlugins; i++ )
			{
				// All plugins have had preOpenFile before any of them reads, and all have read
				// before any gets postOpenFile.
				myPlugin = getPlugin( i );
				myPlugin.openFile( file, is );
			}
			// Notify each plugin that it may now display it's widgets to the user
			for ( i = 0; i < numberOfPlugins; i++ )
			{
				myPlugin = getPlugin( i );
				myPlugin.postOpenFile();
			}
		}
		else
		{
			// Reset each plugin to its defaults
			for ( i = 0; i < numberOfPlugins; i++ )
			{
				myPlugin = getPlugin( i );
				myPlugin.newFile();
			}
		}
	}

	public void saveFile( File file, OutputStream os )
	{

		// Make the plugins save their configuration
		int pluginCount = getNumberOfPlugins();
		NPlugin myPlugin;
		int i;

		// Uses the same three passes as openFile, in load order: all plugins prepare, then all
		// write, then all finish.
		for ( i = 0; i < pluginCount; i++ )
		{
			myPlugin = ( NPlugin ) pluginList.elementAt( i );
			myPlugin.preSaveFile();
		}
		for ( i = 0; i < pluginCount; i++ )
		{
			myPlugin = ( NPlugin ) pluginList.elementAt( i );
			myPlugin.saveFile( file, os );
		}
		for ( i = 0; i < pluginCount; i++ )
		{
			myPlugin = ( NPlugin ) pluginList.elementAt( i );
			myPlugin.postSaveFile();
		}
	}

	public String getDirectory()
	{
		// Both file dialogs start in this bin directory.
		return NSystem.queryNormanPath( NSystem.NPATH_NVC_BIN );
	}

	public String queryFileName( boolean bSaveDialog )
	{
		Frame f = getFrame();
		Point p = f.getLocationOnScreen();
		Rectangle r = f.getBounds();
		FileDialog myFileDialog = new FileDialog( f );

		// Offsets the dialog from the frame's corner by a fifth of the frame's size, so a 600 by
		// 500 frame at 100, 50 puts it at 220, 150.
		p.x += r.width/5;
		p.y += r.height/5;

		if ( bSaveDialog )
		{
			myFileDialog.setTitle( myRes.getString("IDS_SAVE_FILE") );
			myFileDialog.setMode( FileDialog.SAVE );
			myFileDialog.setDirectory( getDirectory() );
		}
		else
		{
			myFileDialog.setTitle( myRes.getString("IDS_OPEN_FILE") );
			// The mode is left at FileDialog's default, LOAD.
			myFileDialog.setDirectory( getDirectory() );
		}

		myFileDialog.setLocation( p );
		// show blocks until the modal dialog is closed.
		myFileDialog.show();
		myFileDialog.dispose();

		// Dialog was cancelled
		if ( myFileDialog.getFile() == null ) return null;

		// The directory string from the dialog is joined straight to the file name.
		return ( myFileDialog.getDirectory() + myFileDialog.getFile() );
	}

	public void windowOpened( WindowEvent e ) { }
	public void windowActivated( WindowEvent e ) { }
	public void windowDeactivated( WindowEvent e ) { }
	public void windowIconified( WindowEvent e ) { }
	public void windowDeiconified( WindowEvent e ) { }

	public void windowClosing( WindowEvent e )
	{
		destroyPlugins();
	}

	public void windowClosed( WindowEvent e )
	{
		// Reached after destroyPlugins disposes the frame, and exits with status 0.
		System.exit( 0 );
	}

	public void actionPerformed( ActionEvent e )
	{
		Object src = e.getSource();
		String sFile;
		Runtime rt;

		if ( src == closeButton )
		{
			// Close ends the program the same way as closing the window does.
			destroyPlugins();
		}
		else if ( src == helpButton )
		{
			rt = Runtime.getRuntime();
			try
			{
				// Starts view.exe on nvcecs.inf in the bin directory; only a failure to start it,
				// reported as an IOException, brings up the no-help box.
				rt.exec( "view.exe " +
						 NSystem.queryNormanPath( NSystem.NPATH_NVC_BIN ) + File.separator + "nvcecs.inf" +
						 " Configuration editor" );
			}
			catch ( IOException ex )
			{
				MessageBox messageBox = new MessageBox( getFrame(),
														"No help",
														"Help is not available for this application." );

			}
		}
		else if ( src == saveButton )
		{
			sFile = queryFileName( true );
			// The stream argument is null here, so plugins receive only the chosen File.
			if (sFile != null) saveFile( new File( sFile ), null );
		}
		else if ( src == openButton )
		{
			sFile = queryFileName( false );
			if (sFile != null) openFile( new File( sFile ), null );
		}
		else if ( src == newButton )
		{
			newFile();
		}
	}

	//************* FilenameFilter method ***************//

	public boolean accept( File dir, String name )
	{
		// Accepts names that contain the mask anywhere and ".plg" after the first character, such
		// as "MyTestA.plg" with the mask "Test"; ".plg" alone is rejected because its index is 0.
		if ( ( name.indexOf( pluginMask ) >= 0 ) &&
			 ( name.indexOf( ".plg" ) > 0 ) ) return true;

		return false;
	}
}
