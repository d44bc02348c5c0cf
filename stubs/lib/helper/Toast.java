// Stand-in for the lib.helper toast helper: hands each message on to android.widget.Toast.
package lib.helper;

import android.content.Context;

public class Toast {
    public static android.widget.Toast makeText(Context context, CharSequence text, int duration) {
        return android.widget.Toast.makeText(context, text, duration);
    }
}
