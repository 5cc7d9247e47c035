/*
 * Colours under CLR_ keys and English texts under IDS_ keys, looked up by key through
 * ResourceBundle.
 */
package norman.nplg;

import java.awt.Color;
import java.util.ListResourceBundle;

/**
 * Colours and texts of NPluginHost.
 */
public class NplgRes extends ListResourceBundle
{
	protected Object[][] getContents()
	{
		return new Object[][]
		{
			{ "CLR_BACKGROUND", Color.lightGray },
			{ "CLR_TEXT", Color.black },
			{ "IDS_CLOSE", "Close" },
			{ "IDS_SAVE", "Save" },
			{ "IDS_HELP", "Help" },
			{ "IDS_OPEN", "Open" },
			{ "IDS_NEW", "New" },
			{ "IDS_SAVE_FILE", "Save file" },
			{ "IDS_OPEN_FILE", "Open file" },
			{ "IDS_COPYRIGHT", "Copyright (c) 1999. All rights reserved." }
		};
	}
}
