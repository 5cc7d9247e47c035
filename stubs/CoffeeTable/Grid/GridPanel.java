// Stand-in for the CoffeeTable grid library, which no registry serves: a panel of cells addressed
// (column, row), where row 0 and column 0 are the headers and data starts at 1.
package CoffeeTable.Grid;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.util.Vector;

public class GridPanel extends Panel
{
	static final int DEFAULT_COL_WIDTH = 100, DEFAULT_ROW_HEIGHT = 20;

	private Vector rowData = new Vector(), rowHeights = new Vector(), listeners = new Vector();
	private int nCols, nColHeaderHeight = DEFAULT_ROW_HEIGHT, nRowHeaderWidth = DEFAULT_COL_WIDTH;
	private int nSelRow;
	private boolean bAutoResize;
	private Point cellInset = new Point( 0, 0 );

	public GridPanel()
	{
		enableEvents( AWTEvent.MOUSE_EVENT_MASK );
	}

	public void setNumCols( int nCols ) { this.nCols = nCols; }
	// This grid has no flags and no scrollbars, so these settings change nothing.
	public void setFlags( int nFlags ) { }
	public void setHScrollbarDisplayPolicy( int nPolicy ) { }
	public void setAutoResizeColumns( boolean bAutoResize ) { this.bAutoResize = bAutoResize; }
	public void setCellInset( Point cellInset ) { this.cellInset = cellInset; }
	public Point getCellInset() { return cellInset; }
	public int getFirstSelectedRow() { return nSelRow; }
	public void addGridListener( GridAdapter l ) { listeners.addElement( l ); }

	public Color getHighlightColor() { return SystemColor.textHighlight; }
	public Color getHighlightTextColor() { return SystemColor.textHighlightText; }
	public Color getGridBackground() { return SystemColor.window; }
	public Color getGridTextColor() { return SystemColor.windowText; }

	public void setColHeaderHeight( int nHeight, boolean bRepaint )
	{
		nColHeaderHeight = nHeight;
		repaint();
	}

	public void setRowHeaderWidth( int nWidth, boolean bRepaint )
	{
		nRowHeaderWidth = nWidth;
		repaint();
	}

	public void insertRow( int nRow )
	{
		rowData.insertElementAt( new Object[ nCols + 1 ], nRow - 1 );
		rowHeights.insertElementAt( Integer.valueOf( DEFAULT_ROW_HEIGHT ), nRow - 1 );
		repaint();
	}

	public void setRowHeight( int nRow, int nHeight, boolean bRepaint, boolean bAdjust )
	{
		rowHeights.setElementAt( Integer.valueOf( nHeight ), nRow - 1 );
		repaint();
	}

	public void setCellData( int nCol, int nRow, Object data, boolean bRepaint )
	{
		( ( Object[] ) rowData.elementAt( nRow - 1 ) )[ nCol ] = data;
		repaint();
	}

	public Object getCellData( int nCol, int nRow )
	{
		if ( nRow < 1 || nRow > rowData.size() || nCol < 1 || nCol > nCols ) return null;
		return ( ( Object[] ) rowData.elementAt( nRow - 1 ) )[ nCol ];
	}

	/**
	 * With auto-resize the columns share the panel's width.
	 */
	public int getColWidth( int nCol )
	{
		if ( bAutoResize && getWidth() > nRowHeaderWidth ) return ( getWidth() - nRowHeaderWidth ) / nCols;
		return DEFAULT_COL_WIDTH;
	}

	private int getRowHeight( int nRow )
	{
		return ( ( Integer ) rowHeights.elementAt( nRow - 1 ) ).intValue();
	}

	/**
	 * Selects one row and tells the listeners; a row the grid does not have is ignored.
	 */
	public void selectRow( int nRow, boolean bAdd )
	{
		if ( nRow < 1 || nRow > rowData.size() ) return;
		nSelRow = nRow;
		repaint();
		for ( int i = 0; i < listeners.size(); i++ )
		{
			( ( GridAdapter ) listeners.elementAt( i ) ).gridSelChanged( new GridEvent( this ) );
		}
	}

	protected void processMouseEvent( MouseEvent e )
	{
		int y = nColHeaderHeight;

		if ( e.getID() == MouseEvent.MOUSE_PRESSED )
		{
			for ( int nRow = 1; nRow <= rowData.size(); nRow++ )
			{
				y += getRowHeight( nRow );
				if ( e.getY() < y )
				{
					selectRow( nRow, false );
					break;
				}
			}
		}
		super.processMouseEvent( e );
	}

	public Dimension getPreferredSize()
	{
		int nHeight = nColHeaderHeight;

		for ( int nRow = 1; nRow <= rowData.size(); nRow++ ) nHeight += getRowHeight( nRow );
		return new Dimension( nRowHeaderWidth + nCols * DEFAULT_COL_WIDTH, nHeight );
	}

	public void paint( Graphics g )
	{
		int x, y = nColHeaderHeight;

		for ( int nRow = 1; nRow <= rowData.size(); nRow++ )
		{
			x = nRowHeaderWidth;
			for ( int nCol = 1; nCol <= nCols; nCol++ )
			{
				drawCell( g, new Point( nCol, nRow ), new Rectangle( x, y, getColWidth( nCol ), getRowHeight( nRow ) ), nRow == nSelRow );
				x += getColWidth( nCol );
			}
			y += getRowHeight( nRow );
		}
	}

	public void drawCell( Graphics g, Point cell, Rectangle aRect, boolean bSelected )
	{
		Object data = getCellData( cell.x, cell.y );

		g.setColor( bSelected ? getHighlightTextColor() : getGridTextColor() );
		if ( data != null ) g.drawString( data.toString(), aRect.x + cellInset.x, aRect.y + aRect.height - cellInset.y );
	}
}
