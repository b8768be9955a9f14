/*
 * Supplies spinner rows that each pair a text label with an image resource. The closed spinner and
 * its drop-down list use the same row builder. Labels and images are matched by position, so the
 * image array must be at least as long as the label array.
 */
package com.fenvezo.socialheadermaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ImageSpinnerAdapter extends ArrayAdapter<String>{
    private Context context;
    private Integer[] images;
    private String[] labels;

    /**
     * The textViewResourceId argument is not used; the layout and text view ids passed to the
     * superclass are fixed.
     */
    public ImageSpinnerAdapter(Context context, int textViewResourceId, String[] objects, Integer[] images) {
        super(context, R.layout.spinner_value_layout, R.id.spinnerTextView, objects);
        this.context = context;
        this.labels = objects;
        this.images = images;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildRow(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildRow(position, convertView, parent);
    }

    public View buildRow(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is never reused, so each row
        // always shows the label and image for its position.
        View row = inflater.inflate(R.layout.spinner_value_layout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.spinnerTextView);
        label.setText(labels[position]);
        ImageView icon = (ImageView) row.findViewById(R.id.spinnerImages);
        icon.setImageResource(images[position]);
        return row;
    }

}
