/*
 * Grid adapter for logo thumbnails named by logoNames: the first 50 positions load
 * logos/svg/<name>.svg from the app assets, and later ones load <name>.svg from the app cache
 * directory. The image tag records the name and which source was used, and every cell is sized
 * from columnSize.
 */
package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.PictureDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SvgLogoAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Static, so all instances share it and each constructor replaces it.
     */
    private static LayoutInflater inflater = null;
    AssetManager assets;
    Context context;
    Boolean paid;
    SVG svgDrawable = null;
    private String[] logoNames;
    int columnSize;

    public SvgLogoAdapter(Activity a, Context mContext, String[] img, int size) {
        activity = a;
        context = mContext;
        columnSize = size;
        paid = paid;
        logoNames = img;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only prints each name, and both lines print the same value.
        for (int i = 0; i < logoNames.length; i++) {
            System.out.println("tags inside galleryGridView: " + i + " "
                    + logoNames[i]);
            System.out.println("tags inside galleryGridView: " + i + " "
                    + logoNames[i]);
        }
    }

    public int getCount() {
        return logoNames.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi;
        ImageView imageView;

        // A fresh cell is made on every call, so no image or tag carries over from another
        // position.
        vi = inflater.inflate(R.layout.gallery_dialog_adapter, null);
        imageView = (ImageView) vi.findViewById(R.id.imageView1);
        RelativeLayout container = (RelativeLayout) vi.findViewById(R.id.SVGcont);

        assets = context.getAssets();

        // Positions 0 to 49 come from assets and position 50 onward from the cache, so those
        // cached files must already exist.
        if (position < 50) {
            // The tag is the name plus &fromLocal, for example star&fromLocal.
            imageView.setTag(logoNames[position] + "&fromLocal");
            try {
                svgDrawable = SVG.getFromAsset(assets, "logos/svg/" + logoNames[position] + ".svg");
                imageView.setImageDrawable(new PictureDrawable(svgDrawable.renderToPicture()));
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (IOException | SVGParseException e) {
                e.printStackTrace();
            }
        } else {
            imageView.setTag(logoNames[position] + "&fromCache");
            String cache = context.getCacheDir().toString();
            File svgFileFromCache = new File(cache + "/" + logoNames[position] + ".svg");
            // try-with-resources closes the stream even when parsing fails; a missing file or
            // parse error is only printed, and the cell stays blank.
            try (FileInputStream in = new FileInputStream(svgFileFromCache)) {
                PictureDrawable cacheDrawable = new PictureDrawable(SVG.getFromInputStream(in).renderToPicture());
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                imageView.setImageDrawable(cacheDrawable);
            } catch (IOException | SVGParseException e) {
                e.printStackTrace();
            }
        }
        // The cell is a square a quarter of columnSize wide and the image is 15 px smaller: a
        // columnSize of 400 gives 100 and 85.
        container.setLayoutParams(new RelativeLayout.LayoutParams(columnSize / 4, columnSize / 4));
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(columnSize / 4 - 15, columnSize / 4 - 15));
        return vi;
    }
}
