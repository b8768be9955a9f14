/*
 * Drives a grid from two parallel arrays: paths[i] is a PNG file and names[i] its label. The item
 * count is paths.length, so names must be at least as long. getView reuses a recycled cell when
 * one is given and decodes the full bitmap again on every bind. The width and height passed in are
 * applied only in portrait.
 */
package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * My Designs' grid: each cell shows a saved PNG and its file name, sized like the gallery's cells.
 */
public class DesignGridAdapter extends BaseAdapter {

    Fragment fragment;
    Activity activity;
    LayoutInflater inflater;
    String[] paths, names;
    int width, height;

    public DesignGridAdapter(Fragment fragment, Activity activity, String[] paths, String[] names, int width, int height) {
        this.fragment = fragment;
        this.activity = activity;
        this.paths = paths;
        this.names = names;
        this.width = width;
        this.height = height;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return paths.length;
    }

    public Object getItem(int position) {
        // The position itself is returned, not the path, so callers index paths themselves.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView == null ? inflater.inflate(R.layout.my_designs_gridview, null) : convertView;
        RelativeLayout container = (RelativeLayout) cell.findViewById(R.id.designContainer);
        ImageView image = (ImageView) cell.findViewById(R.id.designImage);
        TextView name = (TextView) cell.findViewById(R.id.designName);
        // A null path skips binding, and the cell keeps whatever its inflated or recycled views
        // already show.
        if (paths[position] != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(paths[position]));
            name.setText(names[position]);
        }
        // In portrait each cell gets the full width and a third of the height; for example 1080 by
        // 1800 gives 1080 by 600. In landscape the layout's own parameters stay.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            container.setLayoutParams(new RelativeLayout.LayoutParams(width, height / 3));
        return cell;
    }
}
