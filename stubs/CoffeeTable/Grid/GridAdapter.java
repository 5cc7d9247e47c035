// Stand-in for the CoffeeTable grid library, which no registry serves: the grid's listener.
package CoffeeTable.Grid;

public class GridAdapter
{
	public void gridSelChanged( GridEvent e ) { }
}
