// Stand-in for a hook the host calls first in onCreate; nothing says what it shows, so it does nothing.
package com.ck732093061.Util;

import android.app.Activity;

public class Utils {
    public static void Show(Activity activity) {}
}
