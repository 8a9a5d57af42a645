package net.talbera.android.psdx;

import net.talbera.android.psdx.app.OptionMenu;

public class OptionSelector extends OptionMenu{

	public OptionSelector(String[][] names, String opts[][], int language) {
		super(names, opts, language);
	}
	
	/**
	 * options[row] must be non-null, because next and previous leave null rows untouched.
	 */
	public String getLabel(int row)
    {
        return options[row][selection[row]];
    }
	
	// cycles the selection of the current row, wrapping around
	public void next()
    {
        if(options == null || options[cursor] == null)
            return;
        selection[cursor]++;
        if(selection[cursor] >= options[cursor].length)
            selection[cursor] = 0;
    }
	
	/**
	 * Steps back, wrapping from the first option to the last.
	 */
	public void previous()
    {
        if(options == null || options[cursor] == null)
            return;
        selection[cursor]--;
        if(selection[cursor] < 0)
            selection[cursor] = options[cursor].length - 1;
    }
}
