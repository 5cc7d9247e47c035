package norman.nplg;

import java.awt.Panel;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base class of every plugin: a panel that NPluginHost shows as a card. initPlugin and the pre and
 * post phases are hooks that a plugin may override.
 */
public abstract class NPlugin extends Panel
{
	protected NPluginHost host;

	public abstract int getPluginType();
	public abstract int getLoadOrder();
	public abstract NIcon getIcon();
	public abstract boolean getModified();
	public abstract void newFile();
	public abstract void openFile( File file, InputStream is );
	public abstract void saveFile( File file, OutputStream os );

	public void createPlugin( NPluginHost host )
	{
		this.host = host;
	}

	public void initPlugin() { }
	public void preOpenFile() { }
	public void postOpenFile() { }
	public void preSaveFile() { }
	public void postSaveFile() { }
}
