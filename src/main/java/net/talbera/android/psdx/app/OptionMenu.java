/*
 * A settings screen's rows and choices, read by row through getValue; language picks which label
 * set shows.
 */
package net.talbera.android.psdx.app;

/**
 * Rows of options, each with a label per language. selection and values are one array: the
 * chosen option of each row; cursor is the row being changed.
 */
public class OptionMenu
{
	public String[][] labels;
	public String[][] options;
	public int[] selection;
	public int[] values;
	public int cursor;
	public int language;

	public OptionMenu(String[][] labels, String[][] options, int language)
	{
		this.labels = labels;
		this.options = options;
		this.language = language;
		// Every row starts at option 0, and writing selection[i] changes getValue(i).
		selection = values = new int[options.length];
	}

	public void setLanguage(int language)
	{
		this.language = language;
	}

	public int getValue(int row)
	{
		return values[row];
	}
}
