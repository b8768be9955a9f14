// Stand-in for the CircularProgressView library's spinner: an indeterminate ProgressBar.
package com.fenvezo.socialheadermaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Spinner forced indeterminate, overriding any XML indeterminate setting.
 */
public class CircularProgressView extends ProgressBar {

    public CircularProgressView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
