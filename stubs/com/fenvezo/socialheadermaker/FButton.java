// Stand-in for the FButton library's flat button: a plain Button.
package com.fenvezo.socialheadermaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FButton extends Button {

    public FButton(Context context) {
        super(context);
    }

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
