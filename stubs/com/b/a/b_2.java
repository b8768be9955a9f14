// Stand-in for the SVG library's parsed SVG (short name b_2): a() draws it as a PictureDrawable.
package com.b.a;

import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;

public class b_2 {
    private final SVG svg;

    b_2(SVG svg) {
        this.svg = svg;
    }

    // createPictureDrawable.
    public PictureDrawable a() {
        return new PictureDrawable(svg.renderToPicture());
    }
}
