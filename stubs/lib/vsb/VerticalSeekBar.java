// Stand-in for the lib.vsb vertical seek bar: a plain SeekBar; the layout turns it upright.
package lib.vsb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
