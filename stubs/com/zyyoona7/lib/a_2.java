// Stand-in for EasyPopup (com.zyyoona7.lib), under the short name part of the app uses.
package com.zyyoona7.lib;

import android.content.Context;

public class a_2 extends EasyPopup {
    public a_2(Context context) {
        super(context);
    }
}
