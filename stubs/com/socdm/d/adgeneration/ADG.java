// Stand-in for the second ad network's banner (not served by any registry): a view that shows no
// ad; stop() ends it.
package com.socdm.d.adgeneration;

import android.content.Context;
import android.view.View;

public class ADG extends View {
    public ADG(Context context) {
        super(context);
    }

    public void stop() {}
}
