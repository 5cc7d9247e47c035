/*
 * Stacks a container's children top to bottom inside its insets, each at its preferred height. The
 * preferred and minimum sizes both fit that stack exactly. Children are read from the container on
 * every call, so the add and remove hooks need no state.
 */
package norman.nplg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays components top to bottom at their preferred heights, nGap pixels apart; with bFill each is
 * as wide as the container.
 */
public class NStackedLayout implements LayoutManager
{
	private int nGap;
	private boolean bFill;

	public NStackedLayout( int nGap, boolean bFill )
	{
		this.nGap = nGap;
		this.bFill = bFill;
	}

	public void addLayoutComponent( String szName, Component comp ) { }
	public void removeLayoutComponent( Component comp ) { }

	public Dimension preferredLayoutSize( Container parent )
	{
		Insets myInsets = parent.getInsets();
		Dimension d = new Dimension( 0, 0 ), dComp;

		for ( int i = 0; i < parent.getComponentCount(); i++ )
		{
			dComp = parent.getComponent( i ).getPreferredSize();
			d.width = Math.max( d.width, dComp.width );
			// The gap goes only between neighbours: three children 20 high with nGap 5 give
			// 20+25+25 = 70 before insets.
			d.height += dComp.height + ( i > 0 ? nGap : 0 );
		}
		d.width += myInsets.left + myInsets.right;
		d.height += myInsets.top + myInsets.bottom;
		return d;
	}

	public Dimension minimumLayoutSize( Container parent )
	{
		return preferredLayoutSize( parent );
	}

	public void layoutContainer( Container parent )
	{
		Insets myInsets = parent.getInsets();
		int y = myInsets.top;
		Dimension dComp;

		for ( int i = 0; i < parent.getComponentCount(); i++ )
		{
			dComp = parent.getComponent( i ).getPreferredSize();
			// Without bFill a child keeps its preferred width; with bFill it spans the width
			// between the insets.
			parent.getComponent( i ).setBounds( myInsets.left, y,
				bFill ? parent.getWidth() - myInsets.left - myInsets.right : dComp.width, dComp.height );
			y += dComp.height + nGap;
		}
	}
}
