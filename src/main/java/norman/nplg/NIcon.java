package norman.nplg;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;

/**
 * A plugin's icon. It is never added to a container: IconPanel sets its bounds and paints it with
 * the grid's Graphics, so paint draws at the bounds' x and y.
 */
public class NIcon extends Component
{
	private Image myImage;

	public NIcon( String szName, Image myImage )
	{
		setName( szName );
		this.myImage = myImage;
		if ( myImage != null )
		{
			// Nothing repaints the icon itself, so the image must be complete before it is drawn.
			MediaTracker myTracker = new MediaTracker( this );
			myTracker.addImage( myImage, 0 );
			try
			{
				myTracker.waitForID( 0 );
			}
			catch ( InterruptedException ie )
			{
			}
		}
	}

	public Dimension getPreferredSize()
	{
		return new Dimension( 32, 32 );
	}

	public void paint( Graphics g )
	{
		Rectangle r = getBounds();

		if ( myImage != null ) g.drawImage( myImage, r.x, r.y, 32, 32, null );
		g.drawString( getName(), r.x + 37, r.y + ( r.height + g.getFontMetrics().getAscent() ) / 2 );
	}
}
