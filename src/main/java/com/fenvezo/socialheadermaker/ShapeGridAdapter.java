/*
 * Grid adapter that draws each shape SVG from the app assets into a fresh cell and tags the image
 * with the shape's id. paths and ids are parallel arrays; the count follows paths, so ids must be
 * at least as long.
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

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;

public class ShapeGridAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Static, so all instances share it and each constructor replaces it.
     */
    private static LayoutInflater inflater = null;
    AssetManager assets;
    Context context;
    Boolean paid;
    SVG svgDrawable = null;
    private String[] paths, ids;

    public ShapeGridAdapter(Activity a, Context mContext, String[] shapesPath, String[] id) {
        activity = a;
        context = mContext;
        paid = paid;
        paths = shapesPath;
        ids = id;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return paths.length;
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

        // A new cell is inflated on every call, and convertView is never reused.
        vi = inflater.inflate(R.layout.shapes_dialog_adapter, null);
        imageView = (ImageView) vi.findViewById(R.id.imageView1);

        imageView.setTag(ids[position]);
        assets = context.getAssets();

        try {
            // The path is trimmed first; a missing or unparsable asset is only printed, and the
            // cell stays blank.
            svgDrawable = SVG.getFromAsset(assets, paths[position].trim());
            imageView.setImageDrawable(new PictureDrawable(svgDrawable.renderToPicture()));
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (IOException | SVGParseException e) {
            e.printStackTrace();
        }
        return vi;
    }
}
