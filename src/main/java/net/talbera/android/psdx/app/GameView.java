/*
 * A plain RelativeLayout; the activity adds the renderer view, and a banner joins it while ads
 * show.
 */
package net.talbera.android.psdx.app;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The container the activity shows: the renderer view and, while ads show, the banner.
 */
public class GameView extends RelativeLayout
{
	public GameView(Context context)
	{
		super(context);
	}
}
