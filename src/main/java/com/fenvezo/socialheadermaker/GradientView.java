package com.fenvezo.socialheadermaker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plain view that the studio's colour panels hold.
 */
public class GradientView extends View {

    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
