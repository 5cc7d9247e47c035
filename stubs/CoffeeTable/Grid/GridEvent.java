// Stand-in for the CoffeeTable grid library, which no registry serves: the event of a changed selection.
package CoffeeTable.Grid;

import java.util.EventObject;

public class GridEvent extends EventObject
{
	public GridEvent( Object source )
	{
		super( source );
	}
}
