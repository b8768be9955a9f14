// Stand-in for the SVG library's parser (short name d): reads an SVG with AndroidSVG.
package com.b.a;

import android.content.res.AssetManager;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class d {

    // From an asset; a file that does not parse is reported as an IOException.
    public static b_2 a(AssetManager assets, String path) throws IOException {
        try {
            return new b_2(SVG.getFromAsset(assets, path));
        } catch (SVGParseException e) {
            throw new IOException("Cannot parse SVG asset " + path, e);
        }
    }

    // From a stream, left open; a stream that does not parse is a RuntimeException.
    public static b_2 a(InputStream in) {
        try {
            return new b_2(SVG.getFromInputStream(in));
        } catch (SVGParseException e) {
            throw new RuntimeException("Cannot parse SVG", e);
        }
    }
}
