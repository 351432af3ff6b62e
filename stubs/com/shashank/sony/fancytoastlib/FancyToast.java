// Stand-in for the FancyToast library (io.github.shashank02051997:FancyToast, class
// com.shashank.sony.fancytoastlib.FancyToast), which is not served here. Only the members the app
// calls: makeText(context, message, duration, type, androidIcon) and the duration/type constants.
// It shows a plain Toast with the message; the type's colour and icon are not drawn.
package com.shashank.sony.fancytoastlib;

import android.content.Context;
import android.widget.Toast;

public class FancyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int INFO = 4;
    public static final int DEFAULT = 5;
    public static final int CONFUSING = 6;

    public static Toast makeText(Context context, String message, int duration, int type, boolean androidIcon) {
        return Toast.makeText(context, message, duration);
    }
}
