// Stand-in for the app's obfuscated copy of GridViewWithHeaderAndFooter: the served library
// class, with addFooterView under its short name a().
package com.fenvezo.socialheadermaker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // addFooterView.
    public void a(View view) {
        addFooterView(view);
    }
}
