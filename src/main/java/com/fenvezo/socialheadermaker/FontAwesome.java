package com.fenvezo.socialheadermaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text icon of the studio (the colour-menu toggle and the back arrow).
 */
public class FontAwesome extends TextView {

    public FontAwesome(Context context) {
        super(context);
    }

    public FontAwesome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
